/*
 * Compiles a BaseUninstall implementation at run time and renames its class file to Uninst.cla. It
 * then checks that InstallClassLoader, given a file path as the class name, defines the class from
 * that file, while an ordinary class name is still answered by the parent loader.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstallClassLoaderTest {

	@TempDir
	Path tmp;

	@Test
	void definesTheClassInAFileOfAnotherNameAndLeavesTheRestToItsParent() throws Exception {
		// as Program keeps a project's Uninstall.class: under the log directory as Uninst.cla
		Files.writeString(tmp.resolve("Custom.java"), "public class Custom implements BaseUninstall {"
				+ " public boolean init(Uninstaller u) { return true; }"
				+ " public boolean start() { return false; }"
				+ " public boolean complete(boolean c) { return c; } }");
		// The directory of the toolkit's compiled classes goes on the compiler's class path so
		// that Custom can resolve BaseUninstall and Uninstaller.
		String classes = new File(Jfile.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classes, "-d", tmp.toString(),
				tmp.resolve("Custom.java").toString()));
		Files.move(tmp.resolve("Custom.class"), tmp.resolve("Uninst.cla"));

		InstallClassLoader loader = new InstallClassLoader(getClass().getClassLoader());
		Class c = loader.loadClass(tmp.resolve("Uninst.cla").toString());
		assertEquals("Custom", c.getName());
		BaseUninstall ui = (BaseUninstall) c.getDeclaredConstructor().newInstance();
		assertTrue(ui.init(null));
		assertSame(Jfile.class, loader.loadClass("Jfile"));
		// A path naming no file must surface as ClassNotFoundException, as for any unknown class.
		assertThrows(ClassNotFoundException.class, () -> loader.loadClass(tmp.resolve("none.cla").toString()));
	}
}
