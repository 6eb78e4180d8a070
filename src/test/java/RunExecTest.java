/*
 * Runs shell commands through RunExec. It checks the return code and both captured streams of the
 * waiting call, and the results of the calls that start a program without collecting its output.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class RunExecTest {

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void waitingCallsGiveTheReturnCodeAndBothOutputs() {
		// more on each stream than a pipe holds: one read after the other would never end
		RunExecResult r = new RunExec().execGetResults(new String[] { "sh", "-c",
				"head -c 300000 /dev/zero | tr '\\0' o; head -c 300000 /dev/zero | tr '\\0' e >&2; exit 3" });
		// The return code is the shell's own exit 3.
		assertEquals(3, r.rc);
		assertEquals("o".repeat(300000), r.stdOut);
		assertEquals("e".repeat(300000), r.stdErr);
	}

	@Test
	void callsThatDoNotWaitFailOnlyWhenTheProgramCannotStart() throws Exception {
		RunExec run = new RunExec();
		assertTrue(run.exec(new String[] { "sh", "-c", "exit 3" }));
		// Unlike exec, which only starts the command, execWait is expected to report false for the
		// exit status 3.
		assertFalse(run.execWait(new String[] { "sh", "-c", "exit 3" }));
		assertFalse(run.exec("no-such-program-here"));
		// A program that cannot start is reported through execGetResults as return code 99.
		assertEquals(99, run.execGetResults("no-such-program-here").rc);

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The printed text may arrive after execPrint returns. The test therefore polls for up to
		// 30 seconds before putting System.out back.
		System.setOut(new PrintStream(printed, true));
		try {
			assertTrue(run.execPrint("echo printed"));
			for (long end = System.currentTimeMillis() + 30000; !printed.toString().contains("printed")
					&& System.currentTimeMillis() < end;)
				Thread.sleep(20);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("printed"));
	}
}
