/*
 * Runs the Unix platform classes against the real system: environment lookups through three
 * classes, free space for a folder whose name has a space, and AIX's file set start when the VPD
 * holds no LPP id, which runs only as administrator and must fail without storing an lppId.
 */
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CppUnixTest {

	@TempDir
	Path tmp;

	@Test
	void environmentLookupsRunTheShellBuiltin() {
		assertNotNull(new CPPAIX().getEnvironmentVariable("PATH"));
		assertNotNull(new CPPHPUX().getEnvironmentVariable("PATH"));
		assertNotNull(new CPPDefault().getEnvironmentVariable("PATH"));
	}

	@Test
	void freeSpaceIsReadForAFolderWithASpace() throws Exception {
		Path dir = Files.createDirectory(tmp.resolve("my disk"));
		// The path ends with a slash and contains a space, and must still give a positive free
		// space.
		assertTrue(new CPPLIN().getDiskFreeSpace(dir + "/") > 0);
	}

	@Test
	void aFileSetStartsWhenTheVpdHasNoLppId() {
		CPPAIX aix = new CPPAIX();
		assumeTrue(aix.isAdministrator());
		BaseInstaller installer = new BaseInstaller() {
			public boolean getScriptPlay() { return true; }
			public java.awt.Frame getFrame() { return null; }
			public void notifyCopy(String message, String file, int count) { }
		};
		FileSet fs = new FileSet(installer, "Prog", "1.0", "Prog", tmp.toString(), "", "Core", "1.0", "Core",
				"src.zip", false, null);
		assertFalse(aix.install("FS INIT", null, fs));
		assertNull(fs.temp.get("lppId"));
	}
}
