import java.awt.Frame;

/**
 * What the install runtime asks of the program that runs it: the Wizard, or a project's Installer.
 */
public interface BaseInstaller {
	/**
	 * True while a recorded script plays back; the install then never prompts.
	 */
	public boolean getScriptPlay();

	/**
	 * The parent frame of the prompts the install shows.
	 */
	public Frame getFrame();

	/**
	 * Copy progress: the file being copied (or ""), its destination or a status text, and the
	 * overall percent.
	 */
	public void notifyCopy(String message, String file, int count);
}
