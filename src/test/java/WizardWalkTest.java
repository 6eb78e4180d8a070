import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs Wizard.install() in this JVM on its own thread and answers its pages the way a user would.
 * Nothing is written before Generate, which this walk never reaches, so the working directory
 * (the checkout) stays untouched; the project file lives in a temp dir.
 */
class WizardWalkTest {

	@TempDir
	Path tmp;

	@Test
	void walksToSummaryAndBackKeepingValues() throws Exception {
		File src = tmp.resolve("src").toFile();
		new File(src, "bin").mkdirs();
		// Made canonical after mkdirs, so the expected paths below have the same form as the
		// stored ones.
		src = src.getCanonicalFile();
		String shortcut = new File(src, "bin/run.sh").getPath();
		File proj = tmp.resolve("demo.proj").toFile();
		// The Ask and folder pages must show these preset values.
		Files.writeString(proj.toPath(), "programName=Demo\nprogramVersion=2.0\nfolder=Old Folder\n");

		Wizard wizard = new Wizard();
		WizardDriver w = new WizardDriver(() -> wizard.currentDialog);
		Thread run = new Thread(wizard::install);
		// A daemon thread, so a wizard stuck on a page cannot keep the test JVM running.
		run.setDaemon(true);
		run.start();
		try {
			WizardDriver.press(w.page(Welcome.class).next);

			SelectFile open = w.page(SelectFile.class);
			WizardDriver.onEdt(() -> open.textField[0].setText(proj.getPath()));
			WizardDriver.press(open.next);

			// Ask shows what the project file holds
			AskText ask = w.page(AskText.class);
			assertEquals("Demo", ask.getItem("0"));
			assertEquals("2.0", ask.getItem("1"));
			WizardDriver.type(ask, "1", "2.1");
			WizardDriver.type(ask, "2", "first");
			WizardDriver.press(ask.next);

			MutantDest dest = w.page(MutantDest.class);
			File source = src;
			WizardDriver.onEdt(() -> dest.setDirectory(source.getPath()));
			WizardDriver.press(dest.next);

			AskText folder = w.page(AskText.class);
			assertEquals("Old Folder", folder.getItem("0"));
			WizardDriver.type(folder, "0", "My Folder");
			WizardDriver.press(folder.next);

			SelectFile shortcuts = w.page(SelectFile.class);
			WizardDriver.onEdt(() -> shortcuts.textField[0].setText(shortcut));
			WizardDriver.press(shortcuts.next);

			// The options page is left at its defaults.
			WizardDriver.press(w.page(Select1.class).next);

			Information summary = w.page(Information.class);
			String sep = File.separator;
			// programName was not typed, so this value comes from the project file.
			assertEquals("Demo", wizard.installp.get("programName"));
			assertEquals("2.1", wizard.installp.get("programVersion"));
			assertEquals("first", wizard.installp.get("comments"));
			assertEquals(src.getPath() + sep, wizard.installp.get("srcDir"));
			assertEquals("My Folder", wizard.installp.get("folder"));
			// a shortcut inside the source directory is stored relative to it
			assertEquals("bin" + sep + "run.sh", wizard.installp.get("shortcut1"));
			String text = summary.textArea1.getText();
			assertTrue(text.contains("2.1") && text.contains("My Folder") && text.contains("bin" + sep + "run.sh"), text);

			// BACK through every page; each shows the stored value
			WizardDriver.press(summary.back);
			WizardDriver.press(w.page(Select1.class).back);
			SelectFile shortcutsAgain = w.page(SelectFile.class);
			assertEquals("bin" + sep + "run.sh", shortcutsAgain.getItemText(0));
			WizardDriver.press(shortcutsAgain.back);
			AskText folderAgain = w.page(AskText.class);
			assertEquals("My Folder", folderAgain.getItem("0"));
			WizardDriver.press(folderAgain.back);
			MutantDest destAgain = w.page(MutantDest.class);
			// The directory comes back with a trailing separator.
			assertEquals(src.getPath() + sep, destAgain.getDirectory());
			WizardDriver.press(destAgain.back);
			AskText askAgain = w.page(AskText.class);
			assertEquals("2.1", askAgain.getItem("1"));
			assertEquals("first", askAgain.getItem("2"));
			WizardDriver.press(askAgain.back);

			// an empty project file name shows the error box and the Open page comes back
			SelectFile openAgain = w.page(SelectFile.class);
			// The Open page still holds the path that was entered first.
			assertEquals(proj.getPath(), openAgain.getItemText(0));
			WizardDriver.onEdt(() -> openAgain.textField[0].setText(""));
			WizardDriver.press(openAgain.next);
			// An OK pressed before the wizard thread blocks in the box would be lost, so box()
			// waits for that first.
			WizardDriver.press(box(MutantMessageBox.class, wizard.getText("OpenError.windowTitle"), run).ok);
			SelectFile openThird = w.page(SelectFile.class);

			// CANCEL then NO returns to the page; CANCEL then YES ends the wizard
			WizardDriver.press(openThird.cancel);
			WizardDriver.press(w.page(YesNo.class).cancel);
			WizardDriver.press(w.page(SelectFile.class).cancel);
			WizardDriver.press(w.page(YesNo.class).ok);
			run.join(10000);
			assertFalse(run.isAlive(), "wizard did not end after YES");
		} finally {
			// Runs on the event thread even when an assertion fails, so the wizard's windows do
			// not outlive the test.
			EventQueue.invokeAndWait(() -> wizard.getFrame().dispose());
		}
	}

	// Waits for a showing modal box of this type with this title, and for the thread that showed it
	// to block in it: AWT loses a modal dialog's hide that comes before that, and the thread never
	// returns.
	static <T extends Dialog> T box(Class<T> type, String title, Thread shower) throws Exception {
		return WizardDriver.waitFor(() -> {
			// The windows are searched only while the thread is WAITING inside a modal dialog's
			// secondary loop.
			if (shower.getState() == Thread.State.WAITING
					&& Arrays.toString(shower.getStackTrace()).contains("WaitDispatchSupport.enter"))
				for (Window b : Window.getWindows())
					if (type.isInstance(b) && b.isShowing() && title.equals(((Dialog) b).getTitle()))
						return type.cast(b);
			return null;
		}, "box " + title);
	}
}
