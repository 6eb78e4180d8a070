/*
 * Runs Generate end to end and checks what it leaves under tk/Projects/Demo. generate() builds a
 * small source tree in the temp dir, copies the toolkit into tmp/tk (or reuses it), and runs
 * WizardDriver in a child JVM with fixed answers. The tests then compare the saved project, the
 * zipped data, the Makefile, the web site and the JRE copies. load() reads property files for
 * these comparisons, and packed() lists the names packed into install.class.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Generate, walked through the real Wizard pages by WizardDriver in a child JVM that runs in a
 * copy of the toolkit directory.
 */
class WizardGenerateTest {

	@TempDir
	Path tmp;

	Path generate(String readme, String... webDir) throws Exception {
		Path src = Files.createDirectories(tmp.resolve("src/bin")).getParent();
		Files.writeString(src.resolve("a.txt"), "a");
		if (readme != null)
			Files.writeString(src.resolve("Readme.txt"), readme);
		Files.writeString(src.resolve("bin/run.sh"), "echo run");
		// toolkit() copies the root directory onto tk first, and that copy fails if tk already
		// exists, so a second generate() in the same test, or a toolkit prepared beforehand,
		// reuses tk.
		Path tk = Files.exists(tmp.resolve("tk")) ? tmp.resolve("tk") : WizardDriver.toolkit(tmp.resolve("tk"));
		// The arguments after the main class are the project file, name, version, source dir,
		// destination and shortcut. A webDir adds a seventh argument, which turns on the web box
		// and answers the WebDest page.
		List<String> args = new ArrayList<>(List.of("WizardDriver", "demo", "Demo", "2.5", src.toString(),
				tmp.resolve("dest").toString(), "bin/run.sh"));
		args.addAll(List.of(webDir));
		String out = WizardDriver.run(tk, tmp, args.toArray(new String[0]));
		// The driver prints the Generate page's text. Both markers must be in it, and on failure
		// the whole output is the message.
		assertTrue(out.contains("Compiling Installer.java") && out.contains("----- DONE -----"), out);
		return tk;
	}

	@Test
	void generateMakesTheProjectAndPacksItWithTheClassesItCompiled() throws Exception {
		Path tk = generate(null);
		Path project = tk.resolve("Projects/Demo");
		// srcDir is stored with a trailing slash, so the expected value appends one.
		String src = tmp.resolve("src") + "/";

		Properties saved = load(tk.resolve("demo.proj"));
		assertEquals("Demo", saved.get("programName"));
		assertEquals("2.5", saved.get("programVersion"));
		assertEquals(src, saved.get("srcDir"));
		assertEquals("bin/run.sh", saved.get("shortcut1"));
		// The install script must hold exactly the properties saved in demo.proj.
		assertEquals(saved, load(project.resolve("install.script")));

		Set<String> zipped = new HashSet<>();
		try (ZipFile zip = new ZipFile(project.resolve("data.zip").toFile())) {
			zip.stream().forEach(e -> zipped.add(e.getName()));
		}
		// Generate puts the project's Readme.txt into the source tree first
		assertEquals(Set.of("a.txt", "bin/run.sh", "Readme.txt"), zipped);

		String makefile = Files.readString(project.resolve("Makefile"));
		assertTrue(makefile.contains(src) && makefile.contains("COPY=cp"), makefile);
		// None of these words may be left anywhere in the written Makefile.
		for (String word : new String[] { "insertScript", "insertDirectory", "setTheCopy", "setTheErase" })
			assertFalse(makefile.contains(word), word);

		// TextBundle.class exists only once javac has run in the project
		Set<String> packed = packed(project.resolve("install/install.class"));
		// Each file must exist in the project directory and also appear among the names packed
		// into install.class.
		for (String f : new String[] { "Installer.class", "Uninstall.class", "TextBundle.class", "data.zip",
				"install.script", "uninst.zip", "LICENSE.txt", "Readme.txt", "Makefile", "Program.class" }) {
			assertTrue(Files.isRegularFile(project.resolve(f)), f);
			assertTrue(packed.contains(f), f + " not packed");
		}
	}

	@Test
	void webInstallFillsTheWebDirectory() throws Exception {
		Path tk = generate(null, tmp.resolve("web").toString());
		Path site = tmp.resolve("web/Demo");
		assertTrue(Files.readString(site.resolve("index.html")).contains("<title>Demo</title>"));
		// The web copy of install.class must match the project's byte for byte.
		assertArrayEquals(Files.readAllBytes(tk.resolve("Projects/Demo/install/install.class")),
				Files.readAllBytes(site.resolve("install.class")));
		assertEquals(Files.readString(tk.resolve("Projects/Demo/LICENSE.txt")), Files.readString(site.resolve("LICENSE.txt")));
	}

	@Test
	void generateKeepsTheSourcesOwnReadme() throws Exception {
		Path tk = generate("my own readme");
		// The user's Readme.txt is neither overwritten in the source tree nor replaced in
		// data.zip.
		assertEquals("my own readme", Files.readString(tmp.resolve("src/Readme.txt")));
		try (ZipFile zip = new ZipFile(tk.resolve("Projects/Demo/data.zip").toFile())) {
			assertEquals("my own readme", new String(zip.getInputStream(zip.getEntry("Readme.txt")).readAllBytes()));
		}
	}

	@Test
	void generateCopiesEachJREAndEmptiesAnEarlierCopy() throws Exception {
		// Two getParent() calls from tmp/jdk/jre/lib/old give jre = tmp/jdk/jre.
		Path jre = Files.createDirectories(tmp.resolve("jdk/jre/lib/old")).getParent().getParent();
		Files.writeString(Files.createDirectories(jre.resolve("bin")).resolve("jre.exe"), "exe");
		Files.writeString(jre.resolve("lib/old/stale.txt"), "old");
		// The toolkit is copied first so that demo.proj can be written into it; generate() then
		// reuses this tk.
		Path tk = WizardDriver.toolkit(tmp.resolve("tk"));
		// the AIX location names the jre directory itself
		Files.writeString(tk.resolve("demo.proj"), "installJREwin32=true\nJRElocationwin32=" + jre
				+ "/bin/jre.exe\ninstallJREaix=true\nJRElocationaix=" + jre + "\n");
		generate(null);
		Path copies = tk.resolve("Projects/Demo/jre");
		for (String os : new String[] { "jrewin32", "jreaix" }) {
			assertEquals("exe", Files.readString(copies.resolve(os + "/bin/jre.exe")));
			// The stale file is copied along with the rest of the JRE on the first run.
			assertTrue(Files.exists(copies.resolve(os + "/lib/old/stale.txt")), os);
		}
		// on Linux the AIX launcher is written last, over the Win32 one of the same name
		assertEquals("jreaix/bin/jre -cp install.jar:./ Installer\n", Files.readString(copies.resolve("install")));
		try (ZipFile zip = new ZipFile(tk.resolve("Projects/Demo/install/installjre.zip").toFile())) {
			assertNotNull(zip.getEntry("install"));
		}

		// With lib/old gone from the source JRE, the second run must remove it from each copy as
		// well, which shows an earlier copy is emptied before copying again.
		Files.delete(jre.resolve("lib/old/stale.txt"));
		Files.delete(jre.resolve("lib/old"));
		generate(null);
		for (String os : new String[] { "jrewin32", "jreaix" }) {
			assertTrue(Files.exists(copies.resolve(os + "/bin/jre.exe")), os);
			assertFalse(Files.exists(copies.resolve(os + "/lib/old")), os);
		}
	}

	static Properties load(Path file) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(file.toFile())) {
			p.load(in);
		}
		return p;
	}

	// The names addclass packed: each file starts with a record "ITJ" + 7 digits, a 2-byte length,
	// kind 1 and the name.
	static Set<String> packed(Path installClass) throws Exception {
		byte[] b = Files.readAllBytes(installClass);
		// ISO-8859-1 maps each byte to exactly one char, so string indexes from indexOf equal byte
		// offsets into b.
		String s = new String(b, "ISO-8859-1");
		Set<String> names = new HashSet<>();
		// i + 13 <= b.length keeps the digits, the length bytes and the kind byte inside the
		// array.
		for (int i = s.indexOf("ITJ"); i >= 0 && i + 13 <= b.length; i = s.indexOf("ITJ", i + 1)) {
			// The length is big-endian; for example, bytes 0x00 0x0E give 14, and the name is then
			// s.substring(i + 13, i + 27).
			int len = (b[i + 10] & 0xFF) << 8 | b[i + 11] & 0xFF;
			// Any "ITJ" without seven digits or kind 1 after it is skipped.
			if (s.substring(i + 3, i + 10).matches("[0-9]{7}") && b[i + 12] == 1)
				names.add(s.substring(i + 13, i + 13 + len));
		}
		return names;
	}
}
