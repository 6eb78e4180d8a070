/*
 * A fixed-size welcome dialog with an image, three text blocks and Back, Next and Cancel buttons,
 * all placed at absolute pixel positions. The components are created in addNotify, so the texts,
 * title and image stored before the native peer exists are what it shows. A click or Enter on a
 * button, or closing the window, records the outcome and sets the cont flag. getResult waits on
 * that flag and then returns the outcome. Back starts disabled.
 */
import java.awt.Button;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class WebWelcome extends Dialog {
	
	/**
	 * Forwards window closing to the owning dialog only when the event comes from that dialog.
	 */
	static class Window extends WindowAdapter {
		private final WebWelcome owner;
		Window(WebWelcome welcome) {
			owner = welcome;
		}
		public void windowClosing(WindowEvent event) {
			if ((event.getSource() == this.owner)) {
				this.owner.Dialog1_WindowClosing(event);
			}
		}
	}

	/**
	 * Set once a button or the close box ends the dialog; volatile so the loop in getResult sees a
	 * write made on the AWT event thread.
	 */
	volatile boolean cont = false;

	/**
	 * Disabling all three buttons keeps a later click from overwriting result. A modal dialog is
	 * hidden right after, so only a non-modal one shows the wait cursor.
	 */
	void disableButtons() {
		if (!isModal()) {
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
		}

		back.setEnabled(false);
		next.setEnabled(false);
		cancel.setEnabled(false);
	}

	/**
	 * result is assigned before cont becomes true, so getResult cannot return an outdated value
	 * once it sees the flag.
	 */
	void back_Clicked(ActionEvent event) {
		result = "BACK";
		disableButtons();
		if (isModal())
			setVisible(false);
		cont = true;
	}

	void cancel_Clicked(ActionEvent event) {
		result = "CANCEL";
		disableButtons();
		if (isModal())
			setVisible(false);
		cont = true;
	}

	void next_Clicked(ActionEvent event) {
		result = "NEXT";
		disableButtons();
		if (isModal())
			setVisible(false);
		cont = true;
	}

	/**
	 * Closing the window leaves result unchanged, so with no button pressed first, getResult
	 * returns the initial CANCEL.
	 */
	void Dialog1_WindowClosing(WindowEvent event) {
		setVisible(false);
		cont = true;
	}

	Button next;
	Button cancel;
	Button back;
	WrappingLabel message3;
	WrappingLabel message2;
	WrappingLabel message1;
	Line line;
	ImageViewer imageViewer;

	public WebWelcome(Frame frame, boolean modal) {
		super(frame, modal);
	}

	/**
	 * Builds the whole dialog when its peer is created. With a null layout, every child needs the
	 * explicit bounds given below, offset by the window insets.
	 */
	public void addNotify() {
		super.addNotify();
		setLayout(null);
		setVisible(false);
		// Keeps a client area of 480 by 335 pixels by adding the insets, so the border does not
		// cut into it.
		setSize(getInsets().left + getInsets().right + 480,getInsets().top +getInsets().bottom + 335);
		setFont(new Font("Helvetica", Font.PLAIN, 11));
		setBackground(SystemColor.control);
		line = new Line();
		line.setBounds(getInsets().left + 16,getInsets().top + 286,445,2);
		add(line);
		next = new Button();
		next.setLabel("Next >");
		next.setBounds(getInsets().left + 300,getInsets().top +300,75,25);
		next.setFont(new Font("Dialog", Font.PLAIN, 11));
		add(next);
		cancel = new Button();
		cancel.setLabel("Cancel");
		cancel.setBounds(getInsets().left + 385,getInsets().top+300,75,25);
		cancel.setFont(new Font("Dialog", Font.PLAIN, 11));
		add(cancel);
		back = new Button();
		back.setLabel("< Back");
		back.setBounds(getInsets().left + 225,getInsets().top+300,75,25);
		back.setFont(new Font("Dialog", Font.PLAIN, 11));
		add(back);
	        // Default entries
		back.setEnabled(false);

		// image is read only here, so setImage has an effect only if it is called before the peer
		// is created.
		imageViewer = new ImageViewer(image);
		imageViewer.setBounds(getInsets().left + 16,getInsets().top + 15,120,260);
		add(imageViewer);

		message3 = new WrappingLabel();
		message3.setBounds(getInsets().left + 155,getInsets().top + 195,303,180);
		message3.setFont(new Font("Helvetica", Font.PLAIN, 11));
		add(message3);

		message2 = new WrappingLabel();
		message2.setBounds(getInsets().left + 155,getInsets().top + 100,303,140);
		message2.setFont(new Font("Helvetica", Font.PLAIN, 11));
		add(message2);

		message1 = new WrappingLabel();
		message1.setBounds(getInsets().left + 155,getInsets().top + 15,303,175);
		message1.setFont(new Font("Dialog", Font.PLAIN, 11));
		add(message1);
	
		// Event Supports
		addWindowListener(new Window(this));
		Action action = new Action();
		next.addActionListener(action);
		cancel.addActionListener(action);
		back.addActionListener(action);
		// KeyBoard Events
		Key key= new Key();
		next.addKeyListener(key);
		cancel.addKeyListener(key);
		back.addKeyListener(key);

		// The localized labels replace the English ones set above.
		next.setLabel(TEXT.get("Next"));
		back.setLabel(TEXT.get("Back"));
		cancel.setLabel(TEXT.get("Cancel"));
		next.requestFocus();

		// Texts and title come from the stored fields, so the message setters have an effect only
		// before this point.
		message1.setText(messageText1);
		message2.setText(messageText2);
		message3.setText(messageText3);
		setTitle(windowTitle);

		// set the center position
	        int owner_width = getParent().getSize().width;
		int owner_height = getParent().getSize().height;
		int window_width = getSize().width;
		int window_height = getSize().height;

	        this.setLocation((owner_width-window_width)/2,(owner_height-window_height)/2);
	}

	public WebWelcome(Frame frame, String title, boolean modal) {
		this(frame, modal);
		this.setTitle(title);
	}

	/**
	 * Example: an owner at 100,50 sized 800 by 600 and a dialog of 490 by 360 gives x = 100 +
	 * 310/2 = 255 and y = 50 + 240/2 = 170.
	 */
	public void show() {
		Rectangle bounds = getParent().getBounds();
		Rectangle ownBounds = getBounds();
		setLocation (bounds.x + (bounds.width - ownBounds.width) / 2,
		bounds.y + (bounds.height - ownBounds.height) / 2);
		super.show();
	}

	class Action implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object source= event.getSource();
			if ((source == next)) {
				next_Clicked(event);
			}
			else if ((source == cancel)) {
				cancel_Clicked(event);
			}
			else if ((source == back)) {
				back_Clicked(event);
			}
		}
	}
	class Key implements KeyListener {
		public void keyPressed(KeyEvent event) {
		}
		public void keyReleased(KeyEvent event) {
			// Pressing Enter on a focused button acts like clicking it, passing a null event.
			if (event.getKeyCode() == KeyEvent.VK_ENTER) {
				Object source = event.getSource();
				if ((source == next)) {
					next_Clicked(null);
				}
				else if ((source == cancel)) {
					cancel_Clicked(null);
				}
				else if ((source == back)) {
					back_Clicked(null);
				}
			}
		}
		public void keyTyped(KeyEvent event) {
		}
	}
	String messageText1 = TEXT.get("Welcome.messageText1");
	String messageText2 = TEXT.get("Welcome.messageText2");
	String messageText3 = TEXT.get("Welcome.messageText3");
	String windowTitle = TEXT.get("Welcome.windowTitle");
	String result = "CANCEL";

	/**
	 * Stores the text only; the label shows it when addNotify runs.
	 */
	public void setMessage1 (String text) {
		messageText1 = text;
	}

	public void setMessage2 (String text) {
		messageText2 = text;
	}

	public void setMessage3 (String text) {
		messageText3 = text;
	}

	/**
	 * Overrides Dialog.setTitle so that addNotify can apply the last title again from windowTitle.
	 */
	public void setTitle (String text) {
		windowTitle = text;
		super.setTitle(text);
	}

	/**
	 * Blocks the calling thread and checks every 100 ms until cont is true, swallowing
	 * interruptions and carrying on. If no button is pressed and the window stays open, it never
	 * returns.
	 */
	public String getResult() {
		while (cont == false) {
			try {
				Thread.sleep(100);
			}
			catch (Exception e) {
			}
		}
		return result;
	}

	Image image = null;
	public void setImage(Image image) {
		this.image = image;
	}

}
