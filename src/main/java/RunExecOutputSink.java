import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Reads a started process's standard output and standard error at the same time, so the process
 * never blocks on a full pipe. Mode 0 discards both, mode 2 prints them to System.out and
 * System.err as they arrive, and mode 4 keeps them for getStdOutBuffer and getStdErrBuffer. The
 * thread ends when both streams have ended.
 */
public class RunExecOutputSink extends Thread {
	private Process process;
	private int mode;
	private boolean stopped = false;
	private StringBuffer stdOut = new StringBuffer();
	private StringBuffer stdErr = new StringBuffer();

	public RunExecOutputSink(Process process, int mode) {
		this.process = process;
		this.mode = mode;
	}

	public void run() {
		// Standard error is read on its own thread and standard output on this one, so neither
		// pipe fills.
		Thread errorReader = new Thread() {
			public void run() {
				drain(process.getErrorStream(), System.err, stdErr);
			}
		};
		errorReader.start();
		drain(process.getInputStream(), System.out, stdOut);
		boolean joined = false;
		// Retries after an interrupt, so this thread never ends before standard error has been
		// fully read.
		while (!joined) {
			try {
				errorReader.join();
				joined = true;
			} catch (InterruptedException ignore) {
			}
		}
	}

	private void drain(InputStream in, PrintStream print, StringBuffer buffer) {
		char[] buf = new char[1024];
		int n;
		try {
			// Decoded with the platform's default charset.
			InputStreamReader reader = new InputStreamReader(in);
			while (!stopped && (n = reader.read(buf)) != -1) {
				// Any mode other than 2 or 4 reads and discards.
				if (mode == 2) {
					print.print(new String(buf, 0, n));
					print.flush();
				} else if (mode == 4)
					buffer.append(buf, 0, n);
			}
			// An IOException ends reading of that stream without a message.
			reader.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Stops reading; output that arrives later is not read.
	 */
	public void stopit() {
		stopped = true;
	}

	/**
	 * Complete only after this thread has ended, for example after a join.
	 */
	public String getStdOutBuffer() {
		return stdOut.toString();
	}

	public String getStdErrBuffer() {
		return stdErr.toString();
	}
}
