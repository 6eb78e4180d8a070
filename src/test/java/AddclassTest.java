/*
 * Checks the packer and the self-extractor end to end: addclass packs files into a copy of
 * install.class, then a separate JVM runs install in a destination directory, and the test
 * compares the files written there with the originals. That JVM's classpath is the destination
 * alone, so the install class that runs is the packed copy. run returns the child's merged output
 * so a test can look for addclass's messages.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AddclassTest {

	@TempDir
	Path tmp;

	/**
	 * Builds the command from the running JRE's java, the given classpath and the arguments, and
	 * runs it in dir.
	 */
	private static String run(File dir, String cp, String... args) throws Exception {
		String[] cmd = new String[args.length + 3];
		cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		cmd[1] = "-cp";
		cmd[2] = cp;
		System.arraycopy(args, 0, cmd, 3, args.length);
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		// All output is read before waitFor so a full pipe cannot stall the child.
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	/**
	 * Path of the compiled install.class on the test classpath, the base that addclass copies.
	 */
	private static String baseClass() throws Exception {
		return new File(install.class.getResource("install.class").toURI()).getPath();
	}

	private static String classes() throws Exception {
		// The directory holding it, used as classpath to run addclass in a child JVM.
		return new File(baseClass()).getParent();
	}

	@Test
	void packedClassWritesTheFilesBack() throws Exception {
		File pack = tmp.resolve("pack").toFile();
		File dest = tmp.resolve("dest").toFile();
		pack.mkdirs();
		dest.mkdirs();
		// 150000 bytes exceeds the 65535 a record's 2-byte length can hold, so the file must span
		// several data records; seed 1 keeps the bytes the same on each run.
		byte[] big = new byte[150000];
		new Random(1).nextBytes(big);
		Files.write(new File(pack, "b.bin").toPath(), big);
		Files.writeString(new File(pack, "a.txt").toPath(), "text a");

		// as the Wizard calls it: every file of a directory, stored under its bare name
		addclass.main(new String[] { baseClass(), new File(dest, "install.class").getPath(), pack.getPath() + File.separator + "*.*" });
		// install writes into its working directory, here dest.
		run(dest, dest.getPath(), "install");

		assertEquals("text a", Files.readString(new File(dest, "a.txt").toPath()));
		assertArrayEquals(big, Files.readAllBytes(new File(dest, "b.bin").toPath()));
	}

	@Test
	void fileListTakesExistingNamesAndPrefixPatterns() throws Exception {
		File dir = tmp.toFile();
		Files.writeString(tmp.resolve("a.txt"), "a");
		Files.writeString(tmp.resolve("ab.txt"), "ab");
		Files.writeString(tmp.resolve("b.txt"), "b");
		Files.writeString(tmp.resolve("c.txt"), "c");
		// The list has a prefix pattern a* that brings in a.txt and ab.txt, a missing name that
		// addclass reports, and c.txt padded with spaces; b.txt is not listed, so it must not be
		// unpacked.
		Files.writeString(tmp.resolve("list"), "a*\nnothere.txt\n  c.txt  \n");

		// "-llist" reads the names from the file list in the working directory.
		String out = run(dir, classes(), "addclass", baseClass(), "packed.class", "-llist");
		assertTrue(out.contains("File nothere.txt does not exist"), out);

		File dest = tmp.resolve("dest").toFile();
		dest.mkdirs();
		Files.copy(tmp.resolve("packed.class"), dest.toPath().resolve("install.class"));
		run(dest, dest.getPath(), "install");
		String[] names = dest.list();
		Arrays.sort(names);
		// install.class is there because it was copied in; the other names are exactly what the
		// list selected.
		assertArrayEquals(new String[] { "a.txt", "ab.txt", "c.txt", "install.class" }, names);
		assertEquals("ab", Files.readString(dest.toPath().resolve("ab.txt")));
	}

	@Test
	void nonAsciiNameIsStoredWhole() throws Exception {
		// Runs only when the default charset is UTF-8, since install builds each file name from
		// its bytes with the default charset.
		Assumptions.assumeTrue(Charset.defaultCharset().name().equals("UTF-8"));
		File pack = tmp.resolve("pack").toFile();
		File dest = tmp.resolve("dest").toFile();
		pack.mkdirs();
		dest.mkdirs();
		Files.writeString(new File(pack, "\u00e9t\u00e9.txt").toPath(), "summer");

		addclass.main(new String[] { baseClass(), new File(dest, "install.class").getPath(), pack.getPath() + File.separator + "*.*" });
		run(dest, dest.getPath(), "install");

		assertEquals("summer", Files.readString(new File(dest, "\u00e9t\u00e9.txt").toPath()));
	}
}
