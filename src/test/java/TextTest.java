/*
 * Checks TEXT.get's lookup order. It compiles a project TextBundle from the NewTextBundle.java
 * template with one text changed. It then loads TEXT again through a loader that sees the
 * project's directory before the toolkit's classes.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextTest {

	@TempDir
	Path tmp;

	@Test
	void aProjectsTextBundleComesBeforeMessagesBundleAndAMissingKeyGivesTheKey() throws Exception {
		assertEquals("Next >", TEXT.get("Next"));

		// a project's TextBundle, made from the template as the Wizard makes it, with one text changed
		File classes = new File(TEXT.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		String source = Files.readString(new File(classes, "NewTextBundle.java").toPath());
		Files.writeString(tmp.resolve("TextBundle.java"), source.replace("\"Next >\"", "\"Onward\""));
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", tmp.toString(),
				tmp.resolve("TextBundle.java").toString()));

		// With the platform loader as parent, the test's own class path is left out. TEXT is
		// therefore defined again by this loader and finds the project's TextBundle first.
		URLClassLoader project = new URLClassLoader(new URL[] { tmp.toUri().toURL(), classes.toURI().toURL() },
				ClassLoader.getPlatformClassLoader());
		Method get = project.loadClass("TEXT").getMethod("get", String.class);
		assertEquals("Onward", get.invoke(null, "Next"));
		// only the toolkit's own bundle has it
		assertEquals("Copying", get.invoke(null, "Copy"));
		// A key in neither bundle comes back as the key itself.
		assertEquals("No.such.key", get.invoke(null, "No.such.key"));
		project.close();
	}
}
