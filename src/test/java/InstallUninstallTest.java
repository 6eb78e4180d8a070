import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The generic Installer run in a project made here (a copy of the toolkit directory, which holds
 * uninst.zip and Uninstall.class, with install.script and data.zip), then the Uninstaller. Each
 * program runs in a child JVM whose working directory and HOME (the uninstall directory) are
 * temporary.
 */
class InstallUninstallTest {

	@TempDir
	Path tmp;

	/**
	 * Runs the Installer and presses Next on each of its pages. Every file the copy asks about
	 * (YesNoCopy) is printed and answered with args[0], "yes" or "no".
	 */
	public static class Driver {
		public static void main(String[] a) {
			Installer installer = new Installer();
			// init runs on its own thread so this one can press through the pages it shows.
			Thread program = new Thread(installer::init);
			try {
				program.start();
				WizardDriver w = new WizardDriver(() -> installer.currentDialog);
				WizardDriver.press(w.page(Welcome.class).next);
				WizardDriver.press(w.page(MutantDest.class).next);
				Progress progress = w.page(Progress.class);
				Vector<Window> asked = new Vector<Window>();
				// Each YesNoCopy is answered once; asked holds those already seen, since one can
				// still be showing on the next poll. The copy has ended once the current dialog is
				// no longer the Progress page.
				WizardDriver.waitFor(() -> {
					for (Window x : Window.getWindows())
						if (x instanceof YesNoCopy && x.isShowing() && !asked.contains(x)) {
							asked.add(x);
							YesNoCopy copy = (YesNoCopy) x;
							System.out.println("ASKED " + copy.message.getText());
							Button b = a[0].equals("yes") ? copy.yes : copy.no;
							// The click is dispatched on the event thread.
							EventQueue.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "")));
						}
					return installer.currentDialog != progress ? progress : null;
				}, "the end of the copy");
				WizardDriver.press(w.page(MutantSetupComplete.class).next);
				WizardDriver.press(w.page(Readme.class).next);
				program.join(WizardDriver.TIMEOUT);
				// System.exit ends the JVM even while AWT threads still run. It gives 1 if init
				// has not returned within the timeout.
				System.exit(program.isAlive() ? 1 : 0);
			} catch (Throwable e) {
				e.printStackTrace();
				System.exit(1);
			}
		}
	}

	/**
	 * Installs Other 2.0, which depends on Demo 1.0, from the project's data.zip into args[0],
	 * without pages.
	 */
	public static class Dependent implements BaseInstaller {
		public boolean getScriptPlay() { return true; }
		public java.awt.Frame getFrame() { return null; }
		public void notifyCopy(String message, String file, int count) { }

		public static void main(String[] a) {
			// a[0] must end in a separator; the log directory lies beneath it.
			Program program = new Program(new Dependent(), "Other", "2.0", "Other", a[0] + "logs" + File.separator, null);
			FileSet fileSet = program.addFileSet("", "Base", "1.0", "Base", "data.zip", false);
			fileSet.addFiles("", "", a[0], FileSet.SUB_DIRECTORIES, "");
			fileSet.setUninstall(true);
			// Demo 1.0 is what the project's install.script installs, so Demo's plain uninstall
			// must refuse.
			fileSet.addDependency("Demo", "", "", "1.0", "");
			System.exit(program.install().equals("OK") ? 0 : 1);
		}
	}

	private Path project() throws Exception {
		Path project = WizardDriver.toolkit(tmp.resolve("project"));
		Files.createDirectories(tmp.resolve("home"));
		// The destination ends in a separator.
		Files.writeString(project.resolve("install.script"), "programName=Demo\nprogramVersion=1.0\ndestinationDirectory="
				+ tmp.resolve("dest") + File.separator + "\n");
		ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(project.resolve("data.zip")));
		zos.putNextEntry(new ZipEntry("a.txt"));
		zos.write("alpha".getBytes());
		zos.putNextEntry(new ZipEntry("sub/b.txt"));
		zos.write("beta".getBytes());
		zos.close();
		return project;
	}

	private String install(String answer) throws Exception {
		return WizardDriver.run(tmp.resolve("project"), tmp.resolve("home"), "InstallUninstallTest$Driver", answer);
	}

	// Runs the Uninstaller from cp in dir; gives its exit code, then its output.
	private Object[] uninstaller(Path dir, String cp, String... args) throws Exception {
		Vector<String> cmd = new Vector<String>();
		cmd.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
		cmd.add("-cp");
		cmd.add(cp);
		cmd.add("Uninstaller");
		for (String s : args)
			cmd.add(s);
		File log = tmp.resolve("uninstaller.log").toFile();
		// Output goes to a file, so no pipe can fill and stall the child.
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(log);
		pb.environment().put("HOME", tmp.resolve("home").toString());
		Process p = pb.start();
		// A child still running after 60 seconds is killed, so exitValue() has a value to give.
		if (!p.waitFor(60, TimeUnit.SECONDS))
			p.destroyForcibly().waitFor();
		return new Object[] { p.exitValue(), Files.readString(log.toPath()) };
	}

	@Test
	void installsThroughItsPagesAndTheUninstallerRemovesItAll() throws Exception {
		project();
		install("yes");
		Path dest = tmp.resolve("dest");
		assertEquals("alpha", Files.readString(dest.resolve("a.txt")));
		assertEquals("beta", Files.readString(dest.resolve("sub/b.txt")));
		for (String f : new String[] { "Demo-Base.ju", "ITJInfo.ju", "Uninst.cla" })
			assertTrue(Files.exists(dest.resolve("logs").resolve(f)), f);
		Path bin = tmp.resolve("home/bin");
		assertTrue(Files.isExecutable(bin.resolve("juninst")));
		// Properties files escape a space in a key: "Demo 1.0" is stored as Demo\ 1.0.
		assertTrue(Files.readString(bin.resolve("jitk.db")).contains("Demo\\ 1.0"));

		// as juninst runs it: in the uninstall directory, from the jar the install put there
		Object[] r = uninstaller(bin, bin.resolve("uinstall.jar").toString(), dest + File.separator + "logs", "-s");
		assertEquals(0, r[0], (String) r[1]);
		assertFalse(Files.exists(dest), (String) r[1]);
		assertFalse(Files.readString(bin.resolve("jitk.db")).contains("Demo"));
	}

	@Test
	void aProductAnotherDependsOnIsKeptUnlessTheUninstallIsForced() throws Exception {
		project();
		install("yes");
		WizardDriver.run(tmp.resolve("project"), tmp.resolve("home"), "InstallUninstallTest$Dependent",
				tmp.resolve("other") + File.separator);
		Path bin = tmp.resolve("home/bin");
		Path dest = tmp.resolve("dest");

		Object[] r = uninstaller(bin, bin.resolve("uinstall.jar").toString(), dest + File.separator + "logs", "-s");
		// 0x0804 & 0xff is 4, the code the shell sees.
		assertEquals(0x0804 & 0xff, r[0], (String) r[1]);
		assertEquals("alpha", Files.readString(dest.resolve("a.txt")));

		r = uninstaller(bin, bin.resolve("uinstall.jar").toString(), dest + File.separator + "logs", "-s", "-f");
		assertEquals(0, r[0], (String) r[1]);
		assertFalse(Files.exists(dest), (String) r[1]);
		// The forced uninstall leaves the dependent product's own files.
		assertEquals("alpha", Files.readString(tmp.resolve("other/a.txt")));
	}

	@Test
	void aSecondInstallAsksBeforeReplacingAChangedFile() throws Exception {
		project();
		install("yes");
		Path a = tmp.resolve("dest/a.txt");
		Files.writeString(a, "changed");
		String out = install("no");
		// only the changed file is asked about, and NO keeps it
		assertEquals(1, out.split("ASKED ").length - 1, out);
		assertTrue(out.contains("ASKED ") && out.contains(" " + a + " "), out);
		assertEquals("changed", Files.readString(a));
	}

	@Test
	void uninstallerArguments() throws Exception {
		// Run straight from the build's classes, with no install.
		String cp = WizardDriver.location(Uninstaller.class).toString();
		Path work = Files.createDirectories(tmp.resolve("work"));
		Files.writeString(work.resolve("keep.txt"), "keep");

		// exit codes above 255 reach the shell as their low byte
		Object[] r = uninstaller(work, cp);
		assertEquals(0x0802 & 0xff, r[0]);
		assertTrue(((String) r[1]).contains("Usage: java Uninstaller"), (String) r[1]);
		assertEquals(0x0802 & 0xff, uninstaller(work, cp, work.resolve("none").toString(), "-s")[0]);
		r = uninstaller(work, cp, "a", "b");
		assertEquals(0x1600 & 0xff, r[0]);
		assertTrue(((String) r[1]).contains("Usage: java Uninstaller"), (String) r[1]);

		r = uninstaller(work, cp, "-v");
		assertEquals(0, r[0]);
		assertTrue(((String) r[1]).contains("Version " + Program.VERSION), (String) r[1]);

		// a directory with no .ju files: 0x1600, and nothing is removed
		r = uninstaller(work, cp, work.toString(), "-s");
		assertEquals(0x1600 & 0xff, r[0], (String) r[1]);
		assertTrue(Files.exists(work.resolve("keep.txt")));
	}
}
