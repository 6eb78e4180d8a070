/*
 * Checks how getVersion.isSupportedOS matches a comma-separated mask of names, optionally followed
 * by a version, against the os.name and os.version system properties, which the test overrides for
 * each case.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GetVersionTest {

	@Test
	void maskEntriesMatchWholeNamesAndVersions() {
		String name = System.getProperty("os.name");
		String version = System.getProperty("os.version");
		// These properties are shared by the whole JVM, so the finally block puts the real values
		// back even when an assertion fails.
		try {
			System.setProperty("os.name", "Windows NT");
			System.setProperty("os.version", "4.0");
			assertTrue(getVersion.isSupportedOS("Windows 95,Windows NT 4.0"));
			assertTrue(getVersion.isSupportedOS("Windows"));
			assertFalse(getVersion.isSupportedOS("Windows NT 5.0,Windows 9X"));

			System.setProperty("os.name", "Windows 98");
			assertTrue(getVersion.isSupportedOS("Windows 9X"));
			assertFalse(getVersion.isSupportedOS("Windows NT"));

			System.setProperty("os.name", "Linux");
			assertTrue(getVersion.isSupportedOS(""));
			assertTrue(getVersion.isSupportedOS("ALL"));
			assertFalse(getVersion.isSupportedOS("Windows"));
		}
		finally {
			System.setProperty("os.name", name);
			System.setProperty("os.version", version);
		}
	}
}
