/*
 * Drives FileSet end to end across process boundaries. A child JVM runs Install to copy files from
 * a zip made here and log them, and the parent then decodes the log record by record. A later
 * child undoes the install from that log alone. The checks cover the files on disk, the registry
 * file under HOME and the log's contents. Each test builds its destination with dest(), builds its
 * zips with zip() and starts every child with java().
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A FileSet installed in one run and uninstalled from its log in another, each a child JVM whose
 * HOME (the uninstall directory and its registry file) and working directory are temporary.
 */
class InstallLogTest {

	@TempDir
	Path tmp;

	/**
	 * The install run: args are the destination, the zip, the backup flag and, with "all", one
	 * object of every logged type besides the files; with "batch", a batch file start.sh open when
	 * install() starts, whose mode it prints when install() returns, and one made after install.
	 * With "uninstall" and a log, the uninstall run.
	 */
	public static class Install implements BaseInstaller {
		public boolean getScriptPlay() { return true; }
		public java.awt.Frame getFrame() { return null; }
		public void notifyCopy(String message, String file, int count) { }

		public static void main(String[] a) throws Exception {
			// Uninstall mode rebuilds the FileSet from the log path alone, so nothing from the
			// install run's memory is available here.
			if (a[0].equals("uninstall")) {
				new FileSet(a[1]).uninstall(true);
				return;
			}
			String dest = a[0];
			CPP cpp = Jfile.getCPP();
			// The log directory is dest plus logs. The program and component names Prog and Core
			// later name the log file Prog-Core.ju.
			FileSet fs = new FileSet(new Install(), "Prog", "1.0", "Prog", dest + "logs", "", "Core", "1.0", "Core",
					a[1], a[2].equals("true"), cpp.getDrives());
			// This name becomes part of the registry path that holds the dependency, as in
			// Uninstall/Prog 1.0/Core 1.0 checked by the first test.
			fs.uninstallName = "Prog 1.0";
			fs.uninstallDir = cpp.getUninstallDirectory();
			fs.setUninstall(true);
			fs.addFiles("", ".txt", dest, FileSet.SUB_DIRECTORIES, "");
			if (a.length > 3 && a[3].equals("batch")) {
				// The file is opened before install() and left open. The test expects install() to
				// close it into the new log with mode 755, which the MODE line below must show as
				// rwxr-xr-x.
				fs.createBatchFile(dest + "start.sh", "755", "");
				fs.writeBatchFile("echo start\n");
			}
			if (a.length > 3 && a[3].equals("all")) {
				fs.addFileToLibrary("lib/m.o", dest + "libm.a", "644", "bin");
				fs.createDirectory(dest + "empty/sub");
				fs.setPermissions(dest + "a.txt", "600", "");
				RegistryObject ro = new RegistryObject();
				ro.setKeyRoot(0x80000002);
				// The backslashes in this key name come back as slashes in the registry file,
				// which is read as Software/Acme/Path.
				ro.setKeyName("Software\\Acme\\Path");
				ro.setKeyValue(dest);
				fs.addRegistry(ro);
				fs.addFolder("Acme");
				ShortcutObject so = new ShortcutObject();
				so.setSource(dest + "a.txt");
				so.setFolder("Acme\\a");
				so.setDesc("a");
				so.setWorkdir(dest);
				fs.addShortcut(so);
				// The operator and version are expected to be stored together, as >=2.0, both in
				// the registry value and in the logged DependencyObject's component version.
				fs.addDependency("Other", "Base", "", "2.0", ">=");
			}
			String result = fs.install();
			if (a.length > 3 && a[3].equals("batch")) {
				System.out.println("MODE " + PosixFilePermissions.toString(Files.getPosixFilePermissions(Path.of(dest, "start.sh"))));
				// This batch file is made after install() has returned. It must still reach the
				// same log, so that uninstalling removes it too.
				fs.createBatchFile(dest + "after.sh");
				fs.writeBatchFile("echo after\n");
				fs.closeBatchFile();
			}
			// The parent tests only look for this marker in the child's merged output, along with
			// MODE in batch runs.
			System.out.println("RESULT " + result);
		}
	}

	/**
	 * Builds a class path from the code-source locations of the toolkit classes and the test
	 * classes, so the child can load both Jfile and Install. It runs in the work directory with
	 * HOME redirected, and returns the merged output followed by EXIT and the exit code.
	 */
	private String java(String... args) throws Exception {
		String cp = new File(Jfile.class.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator
				+ new File(InstallLogTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Vector<String> cmd = new Vector<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		cmd.add("-cp");
		cmd.add(cp);
		for (String s : args)
			cmd.add(s);
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(tmp.resolve("work").toFile()).redirectErrorStream(true);
		pb.environment().put("HOME", tmp.resolve("home").toString());
		Process p = pb.start();
		// The output is read to end of stream before waiting. A child that filled the pipe would
		// otherwise block, and waitFor would time out.
		String out = new String(p.getInputStream().readAllBytes());
		assertTrue(p.waitFor(60, TimeUnit.SECONDS), out);
		return out + "EXIT " + p.exitValue();
	}

	/**
	 * The arguments alternate between entry name and text, so zip("s.zip", "a.txt", "A") makes a
	 * single entry a.txt holding A. An odd count fails on the missing text.
	 */
	private Path zip(String name, String... entries) throws Exception {
		Path z = tmp.resolve(name);
		ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(z));
		for (int i = 0; i < entries.length; i += 2) {
			zos.putNextEntry(new ZipEntry(entries[i]));
			zos.write(entries[i + 1].getBytes());
		}
		zos.close();
		return z;
	}

	/**
	 * Creates the child's working directory and home/bin, where jitk.db is read, and a dest
	 * holding keep.txt that no uninstall may remove. It returns dest with a trailing separator
	 * because callers append names directly.
	 */
	private String dest() throws Exception {
		Files.createDirectories(tmp.resolve("work"));
		Files.createDirectories(tmp.resolve("home/bin"));
		Path dest = Files.createDirectories(tmp.resolve("dest"));
		Files.writeString(dest.resolve("keep.txt"), "keep");
		return dest + File.separator;
	}

	private Properties registry() throws Exception {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(tmp.resolve("home/bin/jitk.db").toFile());
		p.load(in);
		in.close();
		return p;
	}

	/** Each record after the header, read back by the class its first line names. */
	private static Vector<String> records(String log) throws Exception {
		Vector<String> v = new Vector<String>();
		RandomAccessFile raf = new RandomAccessFile(log, "r");
		String s = null, end;
		// Skips the header. The loop ends at the first END line that directly follows a FILESET
		// line, with end holding the previous line.
		do {
			end = s;
			s = raf.readLine();
		} while (end == null || !end.equals("FILESET") || !s.equals("END"));
		while ((s = raf.readLine()) != null) {
			// Each record begins with a class name. The new object's readFromLog consumes the rest
			// of that record, leaving the file at the next class name.
			InstallObject o = (InstallObject) Class.forName(s).getDeclaredConstructor().newInstance();
			o.readFromLog(raf);
			if (o instanceof FileObject)
				s += " " + ((FileObject) o).getName();
			else if (o instanceof LibraryFileObject) {
				LibraryFileObject l = (LibraryFileObject) o;
				s += " " + l.getName() + " " + l.getSharedLibrary() + " " + l.getPermissions() + " " + l.getOwner();
			} else if (o instanceof DirObject)
				s += " " + ((DirObject) o).getName();
			else if (o instanceof PermissionsObject)
				s += " " + ((PermissionsObject) o).getName() + " " + ((PermissionsObject) o).getPermissions();
			else if (o instanceof RegistryObject)
				s += " " + ((RegistryObject) o).getKeyName() + "=" + ((RegistryObject) o).getKeyValue();
			else if (o instanceof FolderObject)
				s += " " + ((FolderObject) o).getName();
			else if (o instanceof ShortcutObject) {
				ShortcutObject c = (ShortcutObject) o;
				// A shortcut with no arguments or icon prints two empty fields, giving three
				// spaces before the icon index. The expected text for this setup ends in 0 1.
				s += " " + c.getSource() + " " + c.getFolder() + " " + c.getDesc() + " " + c.getWorkdir() + " " + c.getArgs()
						+ " " + c.getIcon() + " " + c.getIconIndex() + " " + c.getUser();
			} else if (o instanceof DependencyObject) {
				DependencyObject d = (DependencyObject) o;
				s += " " + d.getProgramName() + " " + d.getComponentName() + " " + d.getComponentVersion();
			}
			v.add(s);
		}
		raf.close();
		return v;
	}

	/**
	 * Logs one object of every type in one child and removes them all in another. Afterwards the
	 * destination must hold only keep.txt, and the registry file must be empty.
	 */
	@Test
	void everyLoggedObjectIsReadBackAndUndoneInAnotherRun() throws Exception {
		String d = dest();
		Path zip = zip("src.zip", "a.txt", "A", "sub/b.txt", "B", "lib/m.o", "M");
		assertTrue(java(Install.class.getName(), d, zip.toString(), "false", "all").contains("RESULT OK"));

		// The permissions object set mode 600 on a.txt, which reads back as rw-------.
		assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(Path.of(d, "a.txt"))));
		assertEquals("B", Files.readString(Path.of(d, "sub/b.txt")));
		assertTrue(new File(d, "empty/sub").isDirectory());
		assertEquals(d, registry().getProperty("Software/Acme/Path"));
		assertEquals(">=2.0", registry().getProperty(
				"Software/Microsoft/Windows/CurrentVersion/Uninstall/Prog 1.0/Core 1.0/Dependency/Other/Base/Version"));

		String log = d + "logs" + File.separator + "Prog-Core.ju";
		Vector<String> r = records(log);
		for (String s : new String[] { "FileObject " + d + "a.txt", "FileObject " + d + "sub/b.txt",
				"LibraryFileObject lib/m.o " + d + "libm.a 644 bin", "DirObject " + d + "empty/sub/",
				"PermissionsObject " + d + "a.txt 600", "RegistryObject Software\\Acme\\Path=" + d, "FolderObject Acme",
				"ShortcutObject " + d + "a.txt Acme\\a a " + d + "   0 1", "DependencyObject Other Base >=2.0" })
			assertTrue(r.contains(s), s + " in " + r);

		java(Install.class.getName(), "uninstall", log);

		assertArrayEquals(new String[] { "keep.txt" }, new File(d).list());
		// An empty Properties object means every key was removed, including the dependency entry
		// under the uninstall path.
		assertEquals(new Properties(), registry());
	}

	@Test
	void uninstallingAnUpdateMadeWithBackupPutsTheFirstVersionBack() throws Exception {
		String d = dest();
		Path v1 = zip("v1.zip", "a.txt", "one", "s/b.txt", "one");
		Path v2 = zip("v2.zip", "a.txt", "two!", "s/b.txt", "two!", "s/new.txt", "new");
		assertTrue(java(Install.class.getName(), d, v1.toString(), "false").contains("RESULT OK"));
		assertTrue(java(Install.class.getName(), d, v2.toString(), "true").contains("RESULT OK"));
		assertEquals("two!", Files.readString(Path.of(d, "a.txt")));

		// The Uninstaller main is given the log directory rather than a single .ju file. The -s
		// flag is passed alongside it.
		java("Uninstaller", d + "logs", "-s");

		assertEquals("one", Files.readString(Path.of(d, "a.txt")));
		assertEquals("one", Files.readString(Path.of(d, "s/b.txt")));
		// A file only the update added has nothing to go back to, so it is removed.
		assertFalse(new File(d, "s/new.txt").exists());
		// the first version's log is back, so it can be uninstalled in turn
		assertTrue(records(d + "logs" + File.separator + "Prog-Core.ju").contains("FileObject " + d + "s/b.txt"));
	}

	@Test
	void uninstallingAFirstInstallMadeWithBackupRestoresWhatItOverwrote() throws Exception {
		String d = dest();
		Files.writeString(Path.of(d, "a.txt"), "old");
		Path zip = zip("src.zip", "a.txt", "new");
		// The batch option also checks a batch file that spans install() on the backup path.
		String out = java(Install.class.getName(), d, zip.toString(), "true", "batch");
		assertTrue(out.contains("RESULT OK"), out);
		assertEquals("new", Files.readString(Path.of(d, "a.txt")));

		// the batch file open when install() started is closed into the new log, with its mode
		assertTrue(out.contains("MODE rwxr-xr-x"), out);
		Vector<String> r = records(d + "logs" + File.separator + "Prog-Core.ju");
		assertTrue(r.contains("FileObject " + d + "start.sh") && r.contains("FileObject " + d + "after.sh"), r.toString());

		out = java("Uninstaller", d + "logs", "-s");
		// The EXIT 0 suffix comes from java() and shows that the Uninstaller ended normally.
		assertTrue(out.endsWith("EXIT 0"), out);
		assertEquals("old", Files.readString(Path.of(d, "a.txt")));
		// Comparing sets ignores the order of the listing. Both batch files were logged, so they
		// must be gone, while the restored a.txt stays.
		assertEquals(Set.of("a.txt", "keep.txt"), Set.of(new File(d).list()), out);
	}
}
