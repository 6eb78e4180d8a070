/**
 * What RunExec gives back: the return code, 0 until it is set, and the captured outputs.
 */
public class RunExecResult {
	/**
	 * Outputs start as empty strings, so callers can read them before anything is captured.
	 */
	public int rc = 0;
	public String stdOut = "";
	public String stdErr = "";
}
