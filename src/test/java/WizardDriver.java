import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * Answers a program's pages from a thread that is not AWT's: page() waits for the next dialog the
 * program shows, press() clicks a button on the event thread. toolkit() and run() start a class
 * in a child JVM whose working directory is a copy of the toolkit directory.
 *
 * As a main class, run there, it walks the Wizard through a project with the generate and compile
 * boxes on, and the JRE boxes and locations the project file holds, prints the Generate page's
 * text and leaves from the Complete page without starting the installer:
 * java WizardDriver projectFile name version sourceDir destination shortcut [webDir]
 */
public class WizardDriver {

	/**
	 * One limit, in milliseconds, for each page wait, each child JVM run and the wait for the
	 * program thread; 120000 is two minutes.
	 */
	static final long TIMEOUT = 120000;

	final Supplier<Dialog> current;
	Dialog last;

	// current gives the page the program shows now, e.g. () -> wizard.currentDialog
	WizardDriver(Supplier<Dialog> current) {
		this.current = current;
	}

	// Waits for the program to show a page other than the last one, of this class.
	<T extends Dialog> T page(Class<T> type) throws Exception {
		// Only a dialog other than the one returned last counts, so a page that is still showing
		// after a press is not taken for the next one; the program must show a new Dialog object
		// for each page.
		Dialog d = waitFor(() -> {
			Dialog c = current.get();
			return c != null && c != last && c.isShowing() ? c : null;
		}, "a page after " + last);
		// Recorded before the cast, so a page of the wrong type throws but still counts as seen.
		last = d;
		return type.cast(d);
	}

	/**
	 * Polls every 20 ms until value gives non-null, and throws IllegalStateException naming what
	 * once TIMEOUT has passed.
	 */
	static <T> T waitFor(Supplier<T> value, String what) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		T v;
		while ((v = value.get()) == null) {
			if (System.currentTimeMillis() > end)
				throw new IllegalStateException("timed out waiting for " + what);
			Thread.sleep(20);
		}
		return v;
	}

	// Clicks the button on the event thread, as AWT would.
	static void press(Button b) throws Exception {
		// dispatchEvent runs the button's listeners at once, and invokeAndWait makes press return
		// only after they have run.
		onEdt(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
	}

	static void onEdt(Runnable r) throws Exception {
		// Blocks until r has run; EventQueue throws an Error if this is called on the event thread
		// itself.
		EventQueue.invokeAndWait(r);
	}

	static void type(AskText ask, String key, String text) throws Exception {
		// The TextField is element 1 of the Vector that textItems holds for key.
		onEdt(() -> ((TextField) ((Vector) ask.textItems.get(key)).elementAt(1)).setText(text));
	}

	// Copies the toolkit directory (target/classes) to dir, which must not exist yet.
	static Path toolkit(Path dir) throws Exception {
		// Files.walk gives each directory before its contents, so parents exist when files are
		// copied; copying the root itself creates dir.
		Path from = location(Wizard.class);
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator)
				Files.copy(f, dir.resolve(from.relativize(f).toString()));
		}
		return dir;
	}

	/**
	 * Runs main class and args in a child JVM with dir as working directory and class path
	 * dir plus the test classes, HOME at home, and gives its output. A run that fails or does not
	 * end in time throws with the output.
	 */
	static String run(Path dir, Path home, String... mainAndArgs) throws Exception {
		// The same java binary as this JVM, with dir ahead of the test classes on the class path.
		List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", dir + File.pathSeparator + location(WizardDriver.class)));
		cmd.addAll(List.of(mainAndArgs));
		// Output goes to a file rather than a pipe, so a child that writes a lot cannot stall on a
		// full pipe while we wait.
		File log = Files.createTempFile(home, "run", ".log").toFile();
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(log);
		pb.environment().put("HOME", home.toString());
		Process p = pb.start();
		boolean ended = p.waitFor(TIMEOUT, TimeUnit.MILLISECONDS);
		if (!ended)
			p.destroyForcibly().waitFor();
		String out = Files.readString(log.toPath());
		// exitValue is only reached once the process has ended.
		if (!ended || p.exitValue() != 0)
			throw new IllegalStateException(String.join(" ", mainAndArgs) + (ended ? " failed:\n" : " did not end:\n") + out);
		return out;
	}

	static Path location(Class<?> c) throws Exception {
		return Path.of(c.getProtectionDomain().getCodeSource().getLocation().toURI());
	}

	public static void main(String[] a) {
		// Generate sends System.out to its page
		PrintStream out = System.out;
		Wizard wizard = new Wizard();
		// The Wizard runs on its own thread, so this thread is free to wait for its pages.
		Thread program = new Thread(wizard::init);
		try {
			program.start();
			WizardDriver w = new WizardDriver(() -> wizard.currentDialog);
			press(w.page(Welcome.class).next);
			SelectFile open = w.page(SelectFile.class);
			onEdt(() -> open.textField[0].setText(a[0]));
			press(open.next);
			AskText ask = w.page(AskText.class);
			type(ask, "0", a[1]);
			type(ask, "1", a[2]);
			press(ask.next);
			MutantDest source = w.page(MutantDest.class);
			onEdt(() -> source.setDirectory(a[3]));
			press(source.next);
			AskText folder = w.page(AskText.class);
			type(folder, "0", a[1] + " Folder");
			type(folder, "1", a[4]);
			press(folder.next);
			SelectFile shortcuts = w.page(SelectFile.class);
			onEdt(() -> shortcuts.textField[0].setText(a[5]));
			press(shortcuts.next);
			Select1 options = w.page(Select1.class);
			// Box 5 is on only when a web directory was given; the WebDest page handled below
			// follows from it.
			onEdt(() -> ((Checkbox) options.checkItems.get("5")).setState(a.length > 6));
			press(options.next);
			Dialog d = w.page(Dialog.class);
			// the JRE pages, shown with the locations the project file holds
			for (; d instanceof SelectFile; d = w.page(Dialog.class))
				press(((SelectFile) d).next);
			if (a.length > 6) {
				WebDest web = (WebDest) d;
				onEdt(() -> web.setDirectory(a[6]));
				press(web.next);
				d = w.page(Dialog.class);
			}
			// Whatever page follows the JRE and web pages must be an Information page, or the cast
			// throws.
			press(((Information) d).next);
			press(w.page(MutantOkCancel.class).ok);
			Information generate = w.page(Information.class);
			// Next stays disabled while Generate runs, so the text is read only once it is
			// enabled.
			waitFor(() -> generate.next.isEnabled() ? generate : null, "the end of Generate");
			out.println(generate.textArea1.getText());
			press(generate.next);
			MutantSetupComplete complete = w.page(MutantSetupComplete.class);
			onEdt(() -> complete.setItemState("0", false));
			press(complete.next);
			program.join(TIMEOUT);
			// Exit code 1 when init did not end in time, which run() reports as a failure;
			// System.exit also ends the JVM while AWT threads are still alive.
			System.exit(program.isAlive() ? 1 : 0);
		} catch (Throwable e) {
			e.printStackTrace(out);
			System.exit(1);
		}
	}
}
