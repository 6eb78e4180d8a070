/*
 * Swaps RegistryDB's static file name and properties for a temporary file before each test and
 * puts the saved values back after, so registry writes never reach the real file and later tests
 * see the original state. The dependency test writes uninstall entries whose DisplayName holds
 * program, version and component, then expects both platform classes to return only the dependency
 * the installed programs do not meet.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The Windows and OS/2 classes without their native libraries: installed programs are read from
// the registry file, which here lies in a temporary directory.
class CppPlatformTest {

	@TempDir
	java.nio.file.Path tmp;

	String fileName;
	InstallProperties properties;

	@BeforeEach
	void useATemporaryRegistry() {
		fileName = RegistryDB.fileName;
		properties = RegistryDB.properties;
		RegistryDB.fileName = tmp.resolve("jitk.db").toString();
		RegistryDB.properties = new InstallProperties();
		RegistryDB.properties.setSubstitution(false);
	}

	@AfterEach
	void restoreTheRegistry() {
		RegistryDB.fileName = fileName;
		RegistryDB.properties = properties;
	}

	private DependencyObject program(String name, String version, String component, String componentVersion) {
		DependencyObject d = new DependencyObject();
		d.programName = name;
		d.programVersion = version;
		d.componentName = component;
		d.componentVersion = componentVersion;
		return d;
	}

	@Test
	void installedProgramsMeetDependenciesOnOlderVersions() {
		// "Tool 1.10" meets 1.9 but not 1.11, so versions are compared part by part as numbers;
		// compared as strings, 1.10 would sort below 1.9.
		String[] installed = { "Prog 2.0 - Core 2.0", "Prog 2.0 - Extra", "Tool 1.10" };
		for (int i = 0; i < installed.length; i++) {
			RegistryObject entry = new RegistryObject();
			entry.setKeyName("Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + installed[i] + "\\DisplayName");
			entry.setKeyValue(installed[i]);
			assertTrue(entry.setValue());
		}
		CPP[] cpps = { new CPPWIN32(), new CPPOS2() };
		for (int i = 0; i < cpps.length; i++) {
			Vector deps = new Vector();
			// a file set of the program at least 1.5, as FileSet.addDependency makes it
			deps.addElement(new DependencyObject("Prog", "Core", "", "1.5", "", "", "", "", ""));
			deps.addElement(program("Prog", "1.5", "Core", ""));
			deps.addElement(program("Prog", "1.5", "", ""));
			deps.addElement(program("Tool", "1.9", "", ""));
			DependencyObject newer = program("Tool", "1.11", "", "");
			deps.addElement(newer);

			assertEquals(List.of(newer), cpps[i].checkDependencies(deps), cpps[i].getClass().getName());
		}
	}

	@Test
	void shortcutsAndDrivesWithoutTheNativeLibrary() {
		// Without the native library CPPOS2 reports no drives.
		assertEquals(0, new CPPOS2().getDrives().size());

		Vector deleted = new Vector();
		// The override records each folder deletion request and returns false instead of deleting.
		CPPWIN32 cpp = new CPPWIN32() {
			public boolean deleteFolder(FolderObject folder) {
				deleted.addElement(folder.getName() + " " + folder.getUser());
				return false;
			}
		};
		ShortcutObject shortcut = new ShortcutObject();
		shortcut.setFolder("Desktop\\Acme\\App");
		shortcut.user = 0;
		cpp.deleteShortcut(shortcut);
		// Deleting the shortcut asks for its parent folder, "Desktop\Acme" without the link name
		// App, with user 0 passed through.
		assertEquals(List.of("Desktop\\Acme 0"), deleted);
	}
}
