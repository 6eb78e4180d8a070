/*
 * Shows a message dialog with an info image, a wrapping text label and a single OK button, which
 * is a Swing button on AIX with Java 1.3 and the Taiwan locale and an AWT button otherwise.
 * doModal packs and shows the dialog, then blocks in getResult until ok_Clicked, triggered by the
 * button's action or by Enter released on it, sets cont and notifies. The button reports its AWT
 * minimum size as both its preferred and its minimum size through commonButtonSize.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;

public class MutantMessageBox extends ITJDialog {
	/**
	 * Set by ok_Clicked and never cleared, so getResult returns immediately after the first OK.
	 */
	boolean cont = false;
	ImageViewer imageViewer1;
	WrappingLabel message;
	CommonButton ok;

	CommonJButton jok;

	String result = "OK";

	protected boolean bSwing = false;


	/**
	 * The msg argument becomes the window title. bSwing must be decided before awtStuff, because
	 * awtStuff builds only the button type it names.
	 */
	public MutantMessageBox (Frame parent, String msg, boolean modal) {
		super(parent, msg, modal);
		if (System.getProperty("os.name").indexOf("AIX")!= -1) {
			if (System.getProperty("java.version").startsWith("1.3")) {
				if (Locale.getDefault().equals(Locale.TAIWAN)) {
					bSwing = true;
				}
			}
		}
		awtStuff ();
	}

	public MutantMessageBox (Frame parent, boolean modal) {
		this(parent, TEXT.get("MessageBox.windowTitle"), modal);
	}


	/**
	 * Disabling the button stops a second OK; the wait cursor is set only for a non-modal box.
	 */
	void disableButtons() {
		if (! this.isModal()) {
			setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
		}
		if (bSwing) {
			jok.setEnabled(false);
		} else {
			ok.setEnabled(false);
		}
	}

	/**
	 * Synchronized so notifyAll holds the monitor getResult waits on; cont is set before hiding
	 * and waking.
	 */
	synchronized void ok_Clicked(java.awt.event.ActionEvent aevent) {
		disableButtons();
		result = "OK";
		cont = true;
		setVisible(false);
		notifyAll();
	}

	/**
	 * Reads the super minimum size of whichever button exists, so it needs awtStuffNoButtonLayout
	 * to have created that button first.
	 */
	Dimension commonButtonSize() {
		if (bSwing) {
			return jok.oldPreferredSize();
		}
		return ok.oldPreferredSize();
	}

	/**
	 * Creates and wires the OK button but does not place it; awtStuff adds it in a centred South
	 * panel.
	 */
	void awtStuffNoButtonLayout () {
		setFont(m_Font);
		setBackground (SystemColor.control);
		imageViewer1 = new ImageViewer("info.gif");
		message = new WrappingLabel();
		setLayout (new BorderLayout(12, 6));
		Container imagePlusMessage = new Panel();
		imagePlusMessage.setLayout(new FlowLayout(FlowLayout.LEFT, 12, 0));
		imagePlusMessage.add(imageViewer1);
		imagePlusMessage.add(message);
		this.add("North", imagePlusMessage);
		if (bSwing) {
			jok = new CommonJButton(this, TEXT.get("ok"));
			jok.setBackground(SystemColor.control);
			jok.setForeground(SystemColor.controlText);
			Action action = new Action();
			jok.addActionListener(action);
		   	Key key = new Key();
		  	jok.addKeyListener(key);
			jok.requestFocus();
		} else {
			ok = new CommonButton (this, TEXT.get("ok"));
			Action action = new Action();
			ok.addActionListener(action);
		   	Key key = new Key();
		  	ok.addKeyListener(key);
			ok.requestFocus();
		}
	}


	void awtStuff () {
		awtStuffNoButtonLayout();
		Container okContainer = new Panel();
		okContainer.setLayout (new FlowLayout(FlowLayout.CENTER, 4, 2));
		if (bSwing) {
			okContainer.add(jok);
		} else {
			okContainer.add (ok);
		}
		this.add ("South", okContainer);
	}
	/**
	 * Adds a 6-pixel margin on each side.
	 */
	public Insets getInsets () {
		Insets in = super.getInsets();
		return new Insets(in.top + 6, in.left + 6, in.bottom + 6, in.right + 6);
	}

	/**
	 * Centres on the parent in screen coordinates.
	 */
	protected void center() {
		setLocation( (this.getParent().getSize().width - getSize().width) / 2 + this.getParent().getLocation().x,
		          (this.getParent().getSize().height - getSize().height) / 2 + this.getParent().getLocation().y);
	}

	public String doModal() {
		pack();
		setVisible(true);
		return getResult();
	}


	public void setVisible(boolean b) {
		if (b) {
			center();
			super.setVisible(true);
		} else {
			super.setVisible(false);
		}
	}


	/**
	 * Invalidating the label and validating its parent relays out the wrapped text; the dialog
	 * itself is not repacked here.
	 */
	public void setMessage(String text) {
		message.setText(text);
		message.invalidate();
		message.getParent().validate();
	}


	/**
	 * Waits on this box's monitor until cont is true; interrupts are swallowed and the wait
	 * continues.
	 */
	public synchronized String getResult() {
		while (! cont) {
			try {
				wait();
			} catch(InterruptedException e) {}
		}
		return result;
	}


	class Action implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object o = e.getSource();
			if (bSwing) {
				if (o == jok){
					ok_Clicked(e);
				}
			} else {
				if (o == ok){
					ok_Clicked(e);
				}
			}
		}
	}
	/**
	 * Acts on key release, not press, and only for Enter on the OK button.
	 */
	class Key implements KeyListener {
		public void keyPressed(KeyEvent kevent){
		}
		public void keyReleased(KeyEvent kevent){
			if (kevent.getKeyCode() == KeyEvent.VK_ENTER){
				Object o = kevent.getSource();
				if (bSwing) {
					if (o == jok){
						ok_Clicked(null);
					}
				} else {
					if (o == ok){
						ok_Clicked(null);
					}
				}
			}
		}
		public void keyTyped(KeyEvent kevent){
		}
	}

	/**
	 * Preferred and minimum sizes both come from commonButtonSize, which returns this button's
	 * super minimum size, so the button never asks for more than its minimum.
	 */
	static class CommonButton extends Button {
		private final MutantMessageBox box;

		public CommonButton(MutantMessageBox box, String name) {
			super(name);
			this.box = box;
		}

		public Dimension getPreferredSize() {
			return box.commonButtonSize();
		}

		public Dimension getMinimumSize() {
			return box.commonButtonSize();
		}

		public Dimension oldPreferredSize() {
			return super.getMinimumSize();
		}
	}


	static class CommonJButton extends javax.swing.JButton {
		private final MutantMessageBox box;

		public CommonJButton(MutantMessageBox box, String name) {
			super(name);
			this.box = box;
		}

		public Dimension getPreferredSize() {
			return box.commonButtonSize();
		}

		public Dimension getMinimumSize() {
			return box.commonButtonSize();
		}

		public Dimension oldPreferredSize() {
			return super.getMinimumSize();
		}
	}
}
