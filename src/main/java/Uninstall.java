/**
 * The project's uninstall handler. The install copies its class into the log directory as
 * Uninst.cla, and the Uninstaller loads it from there and calls it. Each method returns false, so
 * the Uninstaller's own flow runs; make one return true to do that part here instead. Only the
 * classes the uninstaller carries (uinstall.jar) are there when it runs.
 */
public class Uninstall implements BaseUninstall {

	public Uninstall() {
	}

	public boolean init(Uninstaller uninstaller) {
		return false;
	}

	public boolean start() {
		return false;
	}

	/**
	 * Returning false leaves the closing step to the Uninstaller, whatever complete says.
	 */
	public boolean complete(boolean complete) {
		return false;
	}
}
