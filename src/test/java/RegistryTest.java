/*
 * Exercises the file-backed registry and file dependencies. The first test points RegistryDB's
 * static file name and properties at a temporary file. It writes, reads, enumerates and deletes
 * keys through RegistryObject, then restores both statics. The second test checks that
 * FileSet.checkDependencies returns only the file dependency whose file is absent.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegistryTest {

	@TempDir
	Path tmp;

	/**
	 * Reads whatever RegistryDB.fileName names at the time of the call. Inside the first test,
	 * that is the temporary file.
	 */
	private Properties file() throws Exception {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(RegistryDB.fileName);
		p.load(in);
		in.close();
		return p;
	}

	@Test
	void theRegistryFileKeepsEachKeyUntilItIsDeleted() throws Exception {
		// the file normally lies in the uninstall directory under $HOME
		String fileName = RegistryDB.fileName;
		InstallProperties properties = RegistryDB.properties;
		RegistryDB.fileName = tmp.resolve("jitk.db").toString();
		RegistryDB.properties = new InstallProperties();
		RegistryDB.properties.setSubstitution(false);
		try {
			RegistryObject path = new RegistryObject();
			path.setKeyRoot(0x80000002);
			path.setKeyName("Software\\Acme\\App\\Path");
			path.setKeyValue("/opt/app");
			assertTrue(path.setValue());
			RegistryObject count = new RegistryObject();
			count.setKeyName("Software\\Acme\\App\\Count");
			count.setTypeInt();
			count.setKeyValue(Integer.valueOf(7));
			assertTrue(count.setValue());

			RegistryObject zeta = new RegistryObject();
			zeta.setKeyName("Software\\Zeta");
			zeta.setKeyValue("/opt/zeta");
			assertTrue(zeta.setValue());

			assertEquals("/opt/app", file().getProperty("Software/Acme/App/Path"));
			assertEquals(Integer.valueOf(7), count.getValue());
			// the names of the keys directly under it, once each; no other key's value
			RegistryObject acme = new RegistryObject();
			acme.setKeyName("Software\\Acme");
			assertEquals(List.of("App"), acme.enumerate());

			assertTrue(path.delete());
			// The key is already gone, so a second delete of it reports false.
			assertFalse(path.delete());
			// a key named for this system alone
			RegistryObject os = new RegistryObject();
			// This key is given with os.name as its first argument. The test expects it to be set
			// and then deleted like any other key.
			os.setKeyName(System.getProperty("os.name"), "Software\\Acme\\Os");
			os.setKeyValue("x");
			assertTrue(os.setValue());
			assertTrue(os.delete());
			assertNull(path.getValue());
			// Count was set as Integer 7, but Properties holds text, so the file has the string 7.
			assertEquals("7", file().getProperty("Software/Acme/App/Count"));
			// Four keys were written and Path and Os were deleted, which leaves Count and Zeta.
			assertEquals(2, file().size());
		} finally {
			RegistryDB.fileName = fileName;
			RegistryDB.properties = properties;
		}
	}

	@Test
	void aDependencyOnAMissingFileFails() throws Exception {
		BaseInstaller installer = new BaseInstaller() {
			public boolean getScriptPlay() { return true; }
			public java.awt.Frame getFrame() { return null; }
			public void notifyCopy(String message, String file, int count) { }
		};
		Path present = Files.writeString(tmp.resolve("present"), "");
		FileSet fs = new FileSet(installer, "Prog", "1.0", "Prog", tmp.toString(), "", "Core", "1.0", "Core", "src.zip",
				false, null);
		DependencyObject ok = fs.addDependency(DependencyObject.FILE, "Other", present.toString());
		DependencyObject missing = fs.addDependency(DependencyObject.FILE, "Other", tmp.resolve("missing").toString());

		// The returned vector holds only the failures. Each checked dependency's state is also
		// set, PASSED or FAILED, as asserted below.
		Vector failed = fs.checkDependencies();

		assertEquals(1, failed.size());
		assertSame(missing, failed.elementAt(0));
		assertEquals(DependencyObject.FAILED, missing.getState());
		assertEquals(DependencyObject.PASSED, ok.getState());
	}
}
