/*
 * Launches external programs through Runtime.exec, either from a single command line or from an
 * argument array, after an optional delay, and reports the outcome as a RunExecResult. Each launch
 * starts a RunExecOutputSink thread on the process, with a mode chosen from the print and wait
 * flags. When waiting, the call blocks until the process ends, reads its exit code, joins the sink
 * and copies its stdout and stderr buffers into the result; otherwise it returns right after the
 * launch. The public methods reduce the result to a boolean (true only for rc 0), the stdout text
 * or the whole result. m_sink is replaced on each launch, so overlapping calls on one instance
 * share it.
 */
import java.io.IOException;

public class RunExec {
	/**
	 * Delay in milliseconds applied before every launch; zero or less means no delay.
	 */
	private int timeout = 0;

	private String ls = System.getProperty("line.separator");

	private RunExecOutputSink m_sink = null;

	/**
	 * Runs the command-line arguments as one argument array and prints the exit code and both
	 * streams, with exec events also logged to the screen.
	 */
	public static void main(String[] args) {
		Jfile.enableLog(true);
		Jfile.enableLogToScreen(true);
		Jfile.addLogEvent("exec");
		Jfile.logEvent("exec", "Running program...");
		RunExec run = new RunExec();
		System.out.println("Main DEBUG:  calling exec()");
		RunExecResult result = run.execGetResults(args);
		System.out.println("Main RC=" + result.rc);
		System.out.println("Main DEBUG: stdout=" + result.stdOut);
		System.out.println("Main DEBUG: stderr=" + result.stdErr);
	}

	/**
	 * This call does not wait, so rc is set only when the launch fails (99 or 111) and otherwise
	 * keeps RunExecResult's initial value. Any exception, such as an empty command, gives false.
	 */
	public boolean exec(String program) {
		boolean ret = true;
		try {
			if (exec(program, false, false).rc != 0)
				ret = false;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	public boolean exec(String[] args) {
		boolean ret = true;
		try {
			if (exec(args, false, false).rc != 0)
				ret = false;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * This call waits for the process, so true means it started and then exited with code 0.
	 */
	public boolean execWait(String program) {
		boolean ret = true;
		try {
			if (exec(program, false, true).rc != 0)
				ret = false;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	public boolean execWait(String[] args) {
		boolean ret = true;
		try {
			if (exec(args, false, true).rc != 0)
				ret = false;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	public boolean execPrint(String program) {
		boolean ret = true;
		try {
			if (exec(program, true, false).rc != 0)
				ret = false;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	public boolean execPrint(String[] args) {
		boolean ret = true;
		try {
			if (exec(args, true, false).rc != 0)
				ret = false;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Returns "" when the launch fails or throws; otherwise it returns the captured stdout after
	 * the process has ended.
	 */
	public String execGetOutput(String program) {
		String ret;
		ret = "";
		try {
			ret = exec(program, false, true).stdOut;
		} catch (Exception e) {
			;
		}
		return ret;
	}

	public String execGetOutput(String[] args) {
		String ret;
		ret = "";
		try {
			ret = exec(args, false, true).stdOut;
		} catch (Exception e) {
			;
		}
		return ret;
	}

	public RunExecResult execGetResults(String program) {
		RunExecResult ret;
		ret = new RunExecResult();
		try {
			ret = exec(program, false, true);
		} catch (Exception e) {
			// an exception (e.g. an empty command) fails like a launch error, not with rc 0
			ret.rc = 99;
		}
		return ret;
	}

	public RunExecResult execGetResults(String[] args) {
		RunExecResult ret;
		ret = new RunExecResult();
		try {
			ret = exec(args, false, true);
		} catch (Exception e) {
			// an exception (e.g. an empty command) fails like a launch error, not with rc 0
			ret.rc = 99;
		}
		return ret;
	}

	public void setTimeout(int ms) {
		this.timeout = ms;
	}

	// Called directly when running a program (not arguments array)
	private RunExecResult exec(String program, boolean printResults,
			boolean bWaitForExit) throws Exception {
		RunExecResult ret_results = new RunExecResult();
		Jfile.logEvent("exec", TEXT.get("RunExec.Executing") + " \"" + program
				+ "\"");
		boolean exec_success = true;
		ret_results.stdOut = null;
		ret_results.stdErr = null;
		if (timeout > 0) {
			// Sleeps in full timeout-sized steps until the deadline passes. An interrupt cuts one
			// sleep short and starts another, so a 500 ms timeout interrupted after 100 ms waits
			// about 600 ms.
			long t = System.currentTimeMillis() + timeout;
			do {
				try {
					Thread.sleep(timeout);
				} catch (InterruptedException ex) {
				}
			} while (System.currentTimeMillis() < t);
		}
		// output handling mode of the sink
		int mode;
		// Neither flag gives mode 0, waiting gives mode 4 whether or not printing is asked, and
		// printing without waiting gives mode 2.
		if (false == (bWaitForExit) && false == (printResults))
			mode = 0;
		else if (true == (bWaitForExit))
			mode = 4;
		else
			mode = 2;
		// exitCode is stored only after exitValue has succeeded, so this initial value never
		// reaches the result.
		int exitCode = 1313;
		Process process = null;
		try {
			// Will execute the command
			// Output is collected in a separate thread
			process = Runtime.getRuntime().exec(program);
			m_sink = new RunExecOutputSink(process, mode);
			m_sink.start();
		} catch (IOException io) {
			printError(program, io);
			ret_results.stdErr = io.getLocalizedMessage();
			ret_results.stdOut = "";
			ret_results.rc = 99;
			exec_success = false;
		} catch (SecurityException security) {
			printError(program, security);
			ret_results.stdErr = security.getLocalizedMessage();
			ret_results.stdOut = "";
			ret_results.rc = 111;
			exec_success = false;
		}
		// ////////////////////////////
		// Thread has been spawned
		// ///////////////////////////
		try {
			// only do this if we are waiting to exit
			if (exec_success && null != process) {
				if (bWaitForExit) {
					// wait for execution to finish
					boolean bWaitForCommandToFinish = false;
					while (!bWaitForCommandToFinish) {
						try {
							// Interrupts are swallowed and the wait is retried, so interrupting
							// the thread cannot cut this call short.
							process.waitFor();
							bWaitForCommandToFinish = true;
						} catch (InterruptedException ignore) {
						}
					}
					boolean bGetExitProgramCode = false;
					while (!bGetExitProgramCode) {
						try {
							// exitValue() throws while the process is still
							// running, so retry until it succeeds
							exitCode = process.exitValue();
							bGetExitProgramCode = true;
						} catch (IllegalThreadStateException stillRunning) {
						}
					}
					boolean bRetrieveBuffers = false;
					while (!bRetrieveBuffers) {
						try {
							// Joining the sink before reading its buffers makes sure all output
							// the process wrote has been collected.
							m_sink.join();
							bRetrieveBuffers = true;
							m_sink.stopit();
						} catch (InterruptedException ignore) {
						}
					}
					// after thread done, print output and return code to this
					// class
					if (printResults) {
						// Output is printed here only for a waiting call.
						System.out.println(m_sink.getStdOutBuffer());
						System.err.println(m_sink.getStdErrBuffer());
					}
					ret_results.rc = exitCode;
					ret_results.stdOut = m_sink.getStdOutBuffer();
					ret_results.stdErr = m_sink.getStdErrBuffer();
				}
			}
		} catch (Exception e) {
			// Errors after the launch are logged with the command and rethrown, so the public
			// wrappers turn them into false, "" or rc 99.
			printError(program, e);
			throw e;
		}
		return ret_results;
	}

	// Called when running a program with arguments
	private RunExecResult exec(String[] prog, boolean printResults,
			boolean bWaitForExit) throws Exception {
		RunExecResult ret_results = new RunExecResult();
		Jfile.logEvent("exec", TEXT.get("RunExec.Executing") + " \""

		+ arrayToString(prog) + "\"");
		boolean exec_success = true;
		ret_results.stdOut = null;
		ret_results.stdErr = null;
		if (timeout > 0) {
			long t = System.currentTimeMillis() + timeout;
			do {
				try {
					Thread.sleep(timeout);
				} catch (InterruptedException ex) {
				}
			} while (System.currentTimeMillis() < t);
		}
		// output handling mode of the sink
		int mode;
		if (false == (bWaitForExit) && false == (printResults))
			mode = 0;
		else if (true == (bWaitForExit))
			mode = 4;
		else
			mode = 2;
		int exitCode = 1313;
		Process process = null;
		// Will execute the command
		// Output is collected in a separate thread
		try {
			// Each array element is passed as one argument, so no splitting at spaces happens
			// here.
			process = Runtime.getRuntime().exec(prog);
			m_sink = new RunExecOutputSink(process, mode);
			m_sink.start();
		} catch (IOException io) {
			printError(prog, io);
			ret_results.stdErr = io.getLocalizedMessage();
			ret_results.stdOut = "";
			ret_results.rc = 99;
			exec_success = false;
		} catch (SecurityException security) {
			printError(prog, security);
			ret_results.stdErr = security.getLocalizedMessage();
			ret_results.stdOut = "";
			ret_results.rc = 111;
			exec_success = false;
		}
		// ////////////////////////////
		// Thread has been spawned
		// ///////////////////////////
		try {
			// only do this if we are waiting to exit
			if (exec_success && null != process) {
				if (bWaitForExit) {
					// wait for execution to finish
					boolean bWaitForCommandToFinish = false;
					while (!bWaitForCommandToFinish) {
						try {
							process.waitFor();
							bWaitForCommandToFinish = true;
						} catch (InterruptedException ignore) {
						}
					}
					boolean bGetExitProgramCode = false;
					while (!bGetExitProgramCode) {
						try {
							exitCode = process.exitValue();
							bGetExitProgramCode = true;
						} catch (IllegalThreadStateException stillRunning) {
						}
					}
					boolean bRetrieveBuffers = false;
					while (!bRetrieveBuffers) {
						try {
							m_sink.join();
							bRetrieveBuffers = true;
							m_sink.stopit();
						} catch (InterruptedException ignore) {
						}
					}
					if (printResults) {
						System.out.println(m_sink.getStdOutBuffer());
						System.err.println(m_sink.getStdErrBuffer());
					}
					ret_results.rc = exitCode;
					ret_results.stdOut = m_sink.getStdOutBuffer();
					ret_results.stdErr = m_sink.getStdErrBuffer();
				}
			}
		} catch (Exception e) {
			printError(prog, e);
			throw e;
		}
		return ret_results;
	}

	private void printError(String program, Exception e) {
		Jfile.logEvent("exec", "  " + TEXT.get("RunExec.ErrorExec") + " \""
				+ program + "\" : " + e.toString());
	}

	private void printError(String[] prog, Exception e) {
		Jfile.logEvent("exec", "  " + TEXT.get("RunExec.ErrorExec") + " \""

		+ arrayToString(prog) + "\" : " + e.toString());
	}

	private void printError(String program) {
		Jfile.logEvent("exec", "  " + TEXT.get("RunExec.ErrorExec") + " \""
				+ program + "\"");
	}

	private void printError(String[] prog) {
		Jfile.logEvent("exec", "  " + TEXT.get("RunExec.ErrorExec") + " \""

		+ arrayToString(prog) + "\"");
	}

	private String arrayToString(String[] s) {
		// Reading s[0] throws ArrayIndexOutOfBoundsException for an empty array. For example,
		// {"ls", "-l"} gives "ls -l".
		String s_ret = s[0];
		for (int i = 1; i < s.length; i++) {
			s_ret += " " + s[i];
		}
		return s_ret.trim();
	}

}
