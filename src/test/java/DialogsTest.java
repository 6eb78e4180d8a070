/*
 * Builds each dialog non-modally on one shared Frame so constructors return at once, then drives
 * it as the Wizard would. Answers are read under a five-second preemptive timeout, so a result
 * that never arrives fails the test instead of hanging it. The input pages are checked by setting
 * their fields directly and reading the values back through their getters.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.time.Duration;
import java.util.Vector;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The answers of the boxes and the values the input pages give back. Buttons are clicked on the
 * event thread; the answer is read the way the Wizard reads it, from getResult.
 */
class DialogsTest {

	/**
	 * Parent of every dialog here, made once before all tests and disposed after them.
	 */
	static Frame frame;

	@BeforeAll
	static void frame() {
		frame = new Frame();
	}

	@AfterAll
	static void dispose() {
		frame.dispose();
	}

	// Clicks b, which must be labelled with the text of key, and gives the box's answer.
	static String answer(Button b, String key, Supplier<String> result) throws Exception {
		// Checking the label ties each button to its text key, so a button showing the wrong text
		// fails even if the answer is right.
		assertEquals(TEXT.get(key), b.getLabel());
		WizardDriver.press(b);
		return assertTimeoutPreemptively(Duration.ofSeconds(5), result::get);
	}

	@Test
	void boxesAnswerByButton() throws Exception {
		YesNo yn = new YesNo(frame, false);
		assertEquals("YES", answer(yn.ok, "Yes", yn::getResult));
		// Each button is pressed on a newly made box, so every answer comes from a box not yet
		// answered.
		yn = new YesNo(frame, false);
		assertEquals("NO", answer(yn.cancel, "No", yn::getResult));

		YesNoCancel ync = new YesNoCancel(frame, false);
		assertEquals("YES", answer(ync.ok, "Yes", ync::getResult));
		ync = new YesNoCancel(frame, false);
		assertEquals("NO", answer(ync.no, "No", ync::getResult));
		ync = new YesNoCancel(frame, false);
		assertEquals("CANCEL", answer(ync.cancel, "Cancel", ync::getResult));

		YesNoCopy c = new YesNoCopy(frame, false);
		assertEquals("YES", answer(c.yes, "Yes", c::getResult));
		c = new YesNoCopy(frame, false);
		assertEquals("YESALL", answer(c.yesAll, "YesAll", c::getResult));
		c = new YesNoCopy(frame, false);
		assertEquals("NO", answer(c.no, "No", c::getResult));
		c = new YesNoCopy(frame, false);
		assertEquals("NOALL", answer(c.noAll, "NoAll", c::getResult));
	}

	static TextField field(AskText ask, String key) {
		// textItems maps a key to a Vector whose element 1 is that item's TextField.
		return (TextField) ((Vector) ask.textItems.get(key)).elementAt(1);
	}

	@Test
	void askTextGivesEachKeysTypedText() {
		AskText ask = new AskText(frame, false);
		ask.addItem("name", "Name", "old");
		ask.addItem("pw", "Password", "", '*');
		field(ask, "name").setText("typed");
		field(ask, "pw").setText("secret");
		assertEquals("typed", ask.getItem("name"));
		assertEquals("secret", ask.getItem("pw"));
		assertEquals('*', field(ask, "pw").getEchoChar());
		// A key never added reads back as an empty string.
		assertEquals("", ask.getItem("unknown"));
	}

	@Test
	void selectFileShowsOnlyFilledRowsAndGivesTheirText() {
		SelectFile select = new SelectFile(frame, false);
		// the Wizard passes a missing JRE version as null
		select.setItemText(1, "Version", null);
		// A null value reads back as an empty field.
		assertEquals("", select.getItemText(1));
		assertTrue(select.textField[1].isVisible() && select.label[1].isVisible());
		// Rows 0 and 2 were never filled, so they stay hidden.
		assertFalse(select.textField[0].isVisible() || select.browseButton[2].isVisible());
		select.textField[1].setText("1.3");
		assertEquals("1.3", select.getItemText(1));
	}

	@Test
	void userIDPasswordConfirmsOnlyTwoEqualNonEmptyPasswords() {
		UserIDPassword p = new UserIDPassword(frame, false);
		p.setUserID("me");
		p.setPasswordFields("secret");
		assertTrue(p.confirmPassword());
		assertTrue(p.confirmEntry());

		// UserIDPassword is passed to field, which takes an AskText, so its password fields sit in
		// the same textItems map.
		field(p, UserIDPassword.PasswordKey2).setText("other");
		assertFalse(p.confirmPassword());
		// confirmEntry asks only that all three fields are filled
		assertTrue(p.confirmEntry());

		p.resetPasswordFields();
		// Resetting clears both password fields, so both checks fail.
		assertFalse(p.confirmPassword());
		assertFalse(p.confirmEntry());
	}

	@Test
	void webDestGivesTheWholeBrowsedPathThatItsLabelShortens() throws Exception {
		// "/" plus six 26-character folder names gives 157 characters, long enough that the label
		// must shorten it.
		String path = "/" + "a rather long folder name/".repeat(6);
		WebDest web = new WebDest(frame, false);
		web.pack();
		// browseClicked opens its directory dialog from its own thread, so the test can find that
		// dialog by title and answer it.
		Thread browse = new Thread(() -> web.browseClicked(null));
		browse.start();
		MutantDirDialog dirs = WizardWalkTest.box(MutantDirDialog.class, TEXT.get("DirDialog.windowTitle"), browse);
		WizardDriver.onEdt(() -> dirs.textField1.setText(path));
		WizardDriver.press(dirs.okButton);
		browse.join(5000);
		// The label shows a shortened form marked with "...", while getDirectory still gives the
		// whole path.
		assertTrue(web.DestDir.getText().contains("..."), web.DestDir.getText());
		assertEquals(path, web.getDirectory());
		web.dispose();
	}

	@Test
	void imageUnderABannerEndsWithTheContentAboveTheSeparator() {
		Panel page = new Panel(new WizardLayoutManager(false));
		Canvas banner = new Canvas(), image = new Canvas(), content = new Canvas(), line = new Canvas();
		banner.setPreferredSize(new Dimension(500, 40));
		image.setPreferredSize(new Dimension(100, 200));
		page.add(WizardLayoutManager.BANNER, banner);
		page.add(WizardLayoutManager.IMAGE, image);
		page.add(WizardLayoutManager.CONTENT, content);
		page.add(WizardLayoutManager.SEPARATOR, line);
		page.setSize(600, 400);
		page.doLayout();
		// The image's bottom lines up with the content's bottom and stays above the separator.
		assertEquals(content.getY() + content.getHeight(), image.getY() + image.getHeight());
		assertTrue(image.getY() + image.getHeight() < line.getY());
	}
}
