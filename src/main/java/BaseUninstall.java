/**
 * A project's own uninstall handler (its Uninstall class, kept as Uninst.cla in the log directory).
 * Each method returns true when it has done the work itself, so the Uninstaller skips its own.
 */
public interface BaseUninstall {
	/**
	 * After the logs are read, before the script or the dialog runs.
	 */
	public boolean init(Uninstaller uninstaller);

	/**
	 * At the start of the uninstall, before any file set is removed.
	 */
	public boolean start();

	/**
	 * After the file sets are removed; complete is true when every one of them was chosen. True
	 * skips removing the registry entries and the uninstall files.
	 */
	public boolean complete(boolean complete);
}
