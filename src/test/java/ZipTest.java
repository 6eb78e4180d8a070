import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipTest {

	@TempDir
	Path tmp;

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

		zip.main(new String[] { "-c", "-d", src.getPath(), out, "-r*.*" });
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
		System.setOut(new PrintStream(buf, true));
		try {
			zip.main(new String[] { "-t", out });
		}
		finally {
			System.setOut(old);
		}
		String listing = buf.toString();
		assertTrue(listing.matches("(?s).*File: a\\.txt +5 Bytes.*"), listing);
		assertTrue(listing.matches("(?s).*File: sub/b\\.bin +4 Bytes.*"), listing);
	}
}
