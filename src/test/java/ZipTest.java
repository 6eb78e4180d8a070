/*
 * Drives the zip class only through its main() and checks the results with java.util.zip or the
 * file system. Each test builds its input under the temp dir, then creates, lists or extracts an
 * archive with the flag sets shown.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipTest {

	@TempDir
	Path tmp;

	/**
	 * b.bin holds byte 255, so a round trip that altered bytes would fail.
	 */
	private File tree() throws Exception {
		File src = tmp.resolve("src").toFile();
		new File(src, "sub").mkdirs();
		Files.writeString(new File(src, "a.txt").toPath(), "hello");
		Files.write(new File(src, "sub/b.bin").toPath(), new byte[] { 0, 1, 2, (byte) 255 });
		return src;
	}

	@Test
	void compressesAndExtractsTreeWithSubdirectory() throws Exception {
		File src = tree();
		File other = tmp.resolve("other").toFile();
		String out = tmp.resolve("out.zip").toString();

		// With -d src, these arguments pack the whole tree, subdirectory included, as the
		// extraction below checks.
		zip.main(new String[] { "-c", "-d", src.getPath(), out, "-r*.*" });
		// other does not exist yet, so extraction must create it and sub.
		zip.main(new String[] { "-u", "-d", other.getPath(), out });

		assertEquals("hello", Files.readString(new File(other, "a.txt").toPath()));
		assertArrayEquals(new byte[] { 0, 1, 2, (byte) 255 },
				Files.readAllBytes(new File(other, "sub/b.bin").toPath()));
	}

	@Test
	void listsEntriesWithSizes() throws Exception {
		File src = tree();
		String out = tmp.resolve("out.zip").toString();
		zip.main(new String[] { "-c", "-d", src.getPath(), out, "-r*.*" });

		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// main() prints the listing to System.out; finally restores the old stream even if main
		// throws.
		System.setOut(new PrintStream(buf, true));
		try {
			zip.main(new String[] { "-t", out });
		}
		finally {
			System.setOut(old);
		}
		String listing = buf.toString();
		// (?s) lets .* cross line breaks; the sizes 5 and 4 are those of "hello" and the four
		// bytes of b.bin.
		assertTrue(listing.matches("(?s).*File: a\\.txt +5 Bytes.*"), listing);
		assertTrue(listing.matches("(?s).*File: sub/b\\.bin +4 Bytes.*"), listing);
	}

	@Test
	void extractsDirectoryEntriesAndCutsLongerOldFiles() throws Exception {
		File arc = tmp.resolve("dirs.zip").toFile();
		// The archive is built by hand so it holds an explicit directory entry "d/" with no data.
		ZipOutputStream zo = new ZipOutputStream(new java.io.FileOutputStream(arc));
		String[] names = { "a.txt", "d/", "d/b.txt" };
		for (int i = 0; i < names.length; i++) {
			zo.putNextEntry(new ZipEntry(names[i]));
			if (!names[i].endsWith("/"))
				zo.write("new".getBytes());
		}
		zo.close();
		File dest = tmp.resolve("dest").toFile();
		dest.mkdirs();
		Files.writeString(new File(dest, "a.txt").toPath(), "older and longer");

		zip.main(new String[] { "-u", "-d", dest.getPath(), arc.getPath() });

		// Exactly "new" shows that the longer old file is cut, not overwritten only in its first
		// bytes.
		assertEquals("new", Files.readString(new File(dest, "a.txt").toPath()));
		assertEquals("new", Files.readString(new File(dest, "d/b.txt").toPath()));
	}

	@Test
	void missingNameLeavesAReadableArchive() throws Exception {
		File src = tree();
		String out = tmp.resolve("out.zip").toString();
		// Without -d the paths are taken as given; the missing name is passed over and only a.txt
		// is stored.
		zip.main(new String[] { "-c", out, "nothere", new File(src, "a.txt").getPath() });
		ZipFile zf = new ZipFile(out);
		assertEquals(1, zf.size());
		zf.close();

		// With -d the names are relative to src, and the entry is stored as plain "a.txt".
		zip.main(new String[] { "-c", "-d", src.getPath(), out, "nothere", "a.txt" });
		zf = new ZipFile(out);
		assertNotNull(zf.getEntry("a.txt"));
		zf.close();
	}
}
