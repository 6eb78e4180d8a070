import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.TextArea;

/**
 * Wizard page with a message above a read-only text area. The text area shows the second message,
 * and the Wizard's Generate page appends its output to it.
 */
public class Information extends WizardDialog {

	WrappingLabel message1;
	TextArea textArea1;

	public Information(Frame frame, boolean modal) {
		this(frame, TEXT.get("Information.windowTitle"), modal);
	}

	public Information(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		buildInformationPanel();
	}

	public Information(Frame frame, Image image, String title, boolean modal) {
		super(frame, image, title, modal);
		buildInformationPanel();
	}

	// Not named buildContentPanel: Readme declares a private method of that name.
	private void buildInformationPanel() {
		Container container = new Panel();
		container.setLayout(new BorderLayout(3, 10));

		// Starts empty; setMessage1 fills it once the page exists.
		message1 = new WrappingLabel("");
		// Long lines wrap, so readme texts read without scrolling sideways.
		textArea1 = new TextArea("", 8, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);
		textArea1.setEditable(false);

		container.add("North", message1);
		container.add("Center", textArea1);

		// Same "Content" constraint Progress uses for its page body.
		add("Content", container);
	}

	public void setMessage1(String text) {
		message1.setText(text);
		// The label wraps to its width, so new text can change its height; relaying out the parent
		// applies that. The parent is always set, because buildInformationPanel adds the label.
		message1.invalidate();
		message1.getParent().validate();
	}

	public void setMessage2(String text) {
		// Replaces everything in the area, including output appended earlier.
		textArea1.setText(text);
	}
}
