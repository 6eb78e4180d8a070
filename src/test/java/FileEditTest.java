import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileEditTest {

	@TempDir
	Path tmp;

	@Test
	void modifyStringDeletesBlocksAndAddsValues() {
		// delete mode: the end marker also stands before the start marker
		assertEquals("END\r\nkeep\r\n", assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> Jfile.modifyString("END\r\nBEGIN\r\nx\r\nEND\r\nkeep\r\n", "BEGIN", "END", Jfile.DELETE)));
		// add mode: a matching line without '=' and one with an empty value keep the lines after them
		assertEquals("rem PATH\r\nPATH=C:\\a\r\nlast\r\n",
				Jfile.modifyString("rem PATH\r\nPATH=\r\nlast\r\n", "PATH", "C:\\a", Jfile.END));
		// add mode with no position keyword keeps the line and appends the value
		assertEquals("PATH=C:\\x;C:\\a\r\n", Jfile.modifyString("PATH=C:\\x\r\n", "PATH", "C:\\a", Jfile.APPEND));
	}

	@Test
	void dirDeleteAndFailedCopy() throws Exception {
		File dir = tmp.resolve("d").toFile();
		new File(dir, "e").mkdirs();
		// The directory still holds a subdirectory, so this removes more than an empty directory.
		assertTrue(Jfile.dirDelete(dir.getPath()));
		assertFalse(dir.exists());

		File target = tmp.resolve("t.txt").toFile();
		// A copy from a missing source gives false and leaves no target file behind.
		assertFalse(Jfile.fileCopy(tmp.resolve("missing.txt").toString(), target.getPath()));
		assertFalse(target.exists());
	}

	@Test
	void lineOperationsReachTheUnterminatedLastLine() {
		String ls = System.getProperty("line.separator");
		ModifyFile m = new ModifyFile();
		// The last line, bb, has no separator. The new line still goes after it, and both lines
		// end with one.
		m.setText("a" + ls + "bb");
		m.insertLine("b", "c");
		assertEquals("a" + ls + "bb" + ls + "c" + ls, m.toString());

		m.setText("a" + ls + "b");
		// Bounded for the same reason: deleting the unterminated last line must end.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> m.deleteLine("b"));
		assertEquals("a" + ls, m.toString());
	}

	@Test
	void setVariableEditsEachSettingLine() {
		String ls = System.getProperty("line.separator");
		ModifyFile m = new ModifyFile();
		m.setText("A=1" + ls + "A=2" + ls);
		// Every line that sets A gets the value, not only the first.
		m.setVariable("A", "x", ModifyFile.END);
		assertEquals("A=1;x" + ls + "A=2;x" + ls, m.toString());

		// the name inside another value is no setting of it
		m.setText("P=a;Q" + ls + "Q=1" + ls);
		m.setVariable("Q", "x", ModifyFile.END);
		assertEquals("P=a;Q" + ls + "Q=1;x" + ls, m.toString());
	}
}
