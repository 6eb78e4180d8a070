/*
 * A wizard page that shows three wrapped text blocks at the top, middle and bottom of a
 * BorderLayout with a 25-pixel vertical gap, placed in the dialog's "Content" area. Every
 * constructor ends in buildContentPanel, which disables the Back button and hides it through
 * showButton. The setters change one block's text and redo the layout.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;

public class Welcome extends WizardDialog {

	WrappingLabel message1;	
	WrappingLabel message2;	
	WrappingLabel message3;	

	String messageText1 = TEXT.get("Welcome.messageText1");
	String messageText2 = TEXT.get("Welcome.messageText2");
	String messageText3 = TEXT.get("Welcome.messageText3");

	public Welcome(Frame frame,Image image, boolean modal) {
		this(frame, image , TEXT.get("Welcome.windowTitle"), modal);
	}

	public Welcome(Frame frame, Image image , String title, boolean modal) {
		super(frame, image , title, modal);
		buildContentPanel();
	}

	public Welcome(Frame frame, boolean modal) {
		this(frame, TEXT.get("Welcome.windowTitle"), modal);
	}

	public Welcome(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
	        buildContentPanel();
	}

	private void buildContentPanel() {
		Container container;

		container = new Panel();		
		container.setLayout(new BorderLayout(3,25));
	
		// default entries
		if (bSwing)
			jback.setEnabled(false);
		else
			back.setEnabled(false);

		message1 = new WrappingLabel(messageText1);
		// Each label wraps at 60 characters per line.
		message1.setCharsPerLine(60);
		message2 = new WrappingLabel(messageText2);
		message2.setCharsPerLine(60);
		message3 = new WrappingLabel(messageText3);
		message3.setCharsPerLine(60);

		container.add("North",message1);
		container.add("Center",message2);
		container.add("South",message3);

		add("Content", container);
		showButton("BACK",false);
	}

	/**
	 * Invalidates the label and validates its parent panel so the layout is recomputed for the new
	 * text.
	 */
	public void setMessage1(String text) {
		message1.setText(text);
		message1.invalidate();
		message1.getParent().validate();
	}

	public void setMessage2(String text) {
		message2.setText(text);
		message2.invalidate();
		message2.getParent().validate();
	}

	public void setMessage3(String text) {
		message3.setText(text);
		message3.invalidate();
		message3.getParent().validate();
	}
}
