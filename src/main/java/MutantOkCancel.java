/*
 * Shows a dialog with an image, a wrapped message and an OK/Cancel button pair, then hands the
 * user's choice to a waiting thread. The constructors pick either AWT or Swing buttons through
 * bSwing and build the layout in awtStuff. Clicks, Enter on a focused button and closing the
 * window all lead to ok_Clicked or cancel_Clicked. Those handlers store result, set cont and call
 * notifyAll under the dialog's monitor, which releases a thread blocked in getResult. Both buttons
 * take one common size from commonButtonSize.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;

import javax.swing.JButton;

public class MutantOkCancel extends ITJDialog {

    /**
     * Set by either click handler and never cleared, so once one answer is given getResult no
     * longer blocks.
     */
    boolean cont = false;
    Image m_Image;
    ImageViewer imageViewer1;
    WrappingLabel message;
    CommonButton ok;
    CommonButton cancel;
    CommonJButton jok, jcancel;

    /**
     * Starts as CANCEL, so that is the value until a handler overwrites it.
     */
    String result = "CANCEL";

    /**
     * When true, only jok and jcancel are created and used and ok and cancel stay null; when false
     * it is the reverse. Every button access branches on this flag.
     */
    protected boolean bSwing = false;

    public MutantOkCancel(Frame parent, boolean modal) {
        this(parent, TEXT.get("OkCancel.windowTitle"), modal);
    }

    public MutantOkCancel(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        m_Image = null;
        // Swing buttons are chosen only when all three hold: the OS name contains AIX, the Java
        // version starts with 1.3, and the default locale equals Locale.TAIWAN.
        if ((System.getProperty("os.name").indexOf("AIX") != -1) &&
            (System.getProperty("java.version").startsWith("1.3")) &&
            (Locale.getDefault().equals(Locale.TAIWAN))) {
            bSwing = true;
        }
        // Must run after bSwing is set, because it creates only the button pair that the flag
        // selects.
        awtStuff();
    }

    public MutantOkCancel(Frame parent, boolean modal, Image image) {
        this(parent, TEXT.get("OkCancel.windowTitle"), modal, image);
    }

    public MutantOkCancel(Frame parent, String title, boolean modal, Image image) {
        super(parent, title, modal);
        m_Image = image;
        if ((System.getProperty("os.name").indexOf("AIX") != -1) &&
            (System.getProperty("java.version").startsWith("1.3")) &&
            (Locale.getDefault().equals(Locale.TAIWAN))) {
            bSwing = true;
        }
        awtStuff();
    }

    public MutantOkCancel(Frame parent, String title, String message, boolean modal, Image image) {
        this(parent, title, modal, image);
        // setMessage writes to the label that awtStuff creates, so it can only run after the
        // delegated constructor.
        setMessage(message);
    }

    void disableButtons() {
        // A non-modal dialog shows a wait cursor here. In every case both buttons are disabled so
        // the dialog accepts no further clicks.
        if (!isModal()) {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
        }
        if (bSwing) {
            jok.setEnabled(false);
            jcancel.setEnabled(false);
        }
        else {
            ok.setEnabled(false);
            cancel.setEnabled(false);
        }
    }

    /**
     * Runs under the same monitor that getResult waits on, so result and cont are both set before
     * the waiting thread wakes.
     */
    synchronized void cancel_Clicked(ActionEvent evt) {
        disableButtons();
        result = "CANCEL";
        cont = true;
        setVisible(false);
        notifyAll();
    }

    synchronized void ok_Clicked(ActionEvent evt) {
        disableButtons();
        result = "OK";
        cont = true;
        setVisible(false);
        notifyAll();
    }

    /**
     * Takes the larger natural width and height of the two buttons and adds 20 to the width. For
     * example, OK 40x20 and Cancel 60x22 give 80x22 for both.
     */
    Dimension commonButtonSize() {
        Dimension d1 = null;
        Dimension d2 = null;
        if (bSwing) {
            d1 = jok.oldPreferredSize();
            d2 = jcancel.oldPreferredSize();
        }
        else {
            d1 = ok.oldPreferredSize();
            d2 = cancel.oldPreferredSize();
        }
        return new Dimension(Math.max(d1.width, d2.width) + 20, Math.max(d1.height, d2.height));
    }

    void awtStuffNoButtonLayout() {
        setFont(WizardLayoutManager.DEFAULT_FONT);
        setBackground(SystemColor.control);
        imageViewer1 = new ImageViewer();
        if (m_Image == null) {
            // With no image supplied, the file info.gif is loaded through the toolkit.
            m_Image = getToolkit().getImage("info.gif");
        }
        imageViewer1.setImage(m_Image);
        message = new WrappingLabel();
        setLayout(new BorderLayout(12, 6));
        Panel imagePlusMessage = new Panel();
        imagePlusMessage.setLayout(new FlowLayout(FlowLayout.LEFT, 12, 0));
        imagePlusMessage.add(imageViewer1);
        imagePlusMessage.add(message);
        add("North", imagePlusMessage);

        if (bSwing) {
            jok = new CommonJButton(this, TEXT.get("ok"));
            jcancel = new CommonJButton(this, TEXT.get("Cancel"));
            jok.setBackground(SystemColor.control);
            jok.setForeground(SystemColor.controlText);
            jcancel.setBackground(SystemColor.control);
            jcancel.setForeground(SystemColor.controlText);
        }
        else {
            ok = new CommonButton(this, TEXT.get("ok"));
            cancel = new CommonButton(this, TEXT.get("Cancel"));
        }
        // One Action and one Key listener serve both buttons and tell them apart by the event
        // source.
        Action a = new Action();
        Key k = new Key();
        if (bSwing) {
            jok.addActionListener(a);
            jcancel.addActionListener(a);
            jok.addKeyListener(k);
            jcancel.addKeyListener(k);
            jok.requestFocus();
        }
        else {
            ok.addActionListener(a);
            cancel.addActionListener(a);
            ok.addKeyListener(k);
            cancel.addKeyListener(k);
            ok.requestFocus();
        }
    }

    void awtStuff() {
        awtStuffNoButtonLayout();
        // Only this step places the buttons, in a centered row at the bottom of the dialog.
        Panel buttons = new Panel();
        buttons.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));
        if (bSwing) {
            buttons.add(jok);
            buttons.add(jcancel);
        }
        else {
            buttons.add(ok);
            buttons.add(cancel);
        }
        add("South", buttons);
        // Closing the window counts as Cancel.
        addWindowListener(new Window(this));
    }

    public Insets getInsets() {
        Insets insets = super.getInsets();
        // Adds 6 pixels on every side. For example, insets of 30,4,4,4 become 36,10,10,10.
        return new Insets(insets.top + 6, insets.left + 6,
                          insets.bottom + 6, insets.right + 6);
    }

    /**
     * Centers on the parent, not the screen.
     */
    protected void center() {
        // For a parent of 800x600 at (100,50) and a dialog of 300x200: x = (800-300)/2+100 = 350
        // and y = (600-200)/2+50 = 250. A dialog larger than its parent gets an offset left of or
        // above the parent's corner.
        setLocation((getParent().getSize().width - getSize().width) / 2 +
                     getParent().getLocation().x,
                    (getParent().getSize().height - getSize().height) / 2 +
                     getParent().getLocation().y);
    }

    public void setVisible(boolean visibility) {
        if (visibility == true) {
            // Centers on every show, so the dialog's size should be final before it is made
            // visible.
            center();
            super.setVisible(true);
        } else {
            super.setVisible(false);
        }
    }

    public void setMessage(String m) {
        message.setText(m);
        message.invalidate();
        // Revalidates the label's container so that text of a new length is wrapped and laid out
        // again.
        message.getParent().validate();
    }

    /**
     * Waits on the dialog's monitor until cont is true, then returns OK or CANCEL, or whatever a
     * subclass handler stored. The wait ends only when an AWT listener can still run a handler
     * while this thread waits.
     */
    public synchronized String getResult() {
        while (!cont) {
            try {
                // An interrupt is ignored and the loop waits again until cont is set.
                wait();
            }
            catch (InterruptedException e) { }
        }
        return result;
    }

    /**
     * Sends an action to the handler of whichever button of the active pair fired it. Sources from
     * any other component are dropped.
     */
    class Action implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            Object source = evt.getSource();
            if (bSwing) {
                if (source == jok) {
                    ok_Clicked(evt);
                }
                else if (source == jcancel) {
                    cancel_Clicked(evt);
                }
            }
            else {
                if (source == ok) {
                    ok_Clicked(evt);
                }
                else if (source == cancel) {
                    cancel_Clicked(evt);
                }
            }
        }
    }

    /**
     * Reports the shared size from commonButtonSize as both its preferred and minimum size, so OK
     * and Cancel are laid out at the same width.
     */
    static class CommonButton extends Button {
        private final MutantOkCancel owner;

        public CommonButton (MutantOkCancel owner, String label) {
            super(label);
            this.owner = owner;
        }

        public Dimension getPreferredSize() {
            return owner.commonButtonSize();
        }

        public Dimension getMinimumSize() {
            return owner.commonButtonSize();
        }

        /**
         * Reads the superclass minimum size and bypasses this class's override, so
         * commonButtonSize can measure the label without calling back into itself.
         */
        public Dimension oldPreferredSize() {
            return super.getMinimumSize();
        }
    }

    static class CommonJButton extends JButton {
        private final MutantOkCancel owner;

        public CommonJButton(MutantOkCancel owner, String label) {
            super(label);
            this.owner = owner;
        }

        public Dimension getPreferredSize() {
            return owner.commonButtonSize();
        }

        public Dimension getMinimumSize() {
            return owner.commonButtonSize();
        }

        public Dimension oldPreferredSize() {
            return super.getMinimumSize();
        }
    }

    class Key implements KeyListener {
        public void keyPressed(KeyEvent ke) {
        }

        /**
         * Releasing Enter on a focused button acts like clicking it. The handlers get a null
         * event, which they do not read.
         */
        public void keyReleased(KeyEvent ke) {
            if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                Object source = ke.getSource();
                if (bSwing) {
                    if (source == jok) {
                        ok_Clicked(null);
                    }
                    else if (source == jcancel) {
                        cancel_Clicked(null);
                    }
                }
                else {
                    if (source == ok) {
                        ok_Clicked(null);
                    }
                    else if (source == cancel) {
                        cancel_Clicked(null);
                    }
                }
            }
        }

        public void keyTyped(KeyEvent ke) {
        }
    }

    static class Window extends WindowAdapter {
        private final MutantOkCancel owner;

        Window(MutantOkCancel owner) {
            this.owner = owner;
        }

        public void windowClosing(WindowEvent e) {
            // Builds an ActionEvent from the window event only to match the handler's parameter.
            ActionEvent evt = new ActionEvent(e.getWindow(), e.getID(), "Cancel");
            owner.cancel_Clicked(evt);
        }

        /**
         * Each time the window is activated, focus returns to the first button of the active pair.
         */
        public void windowActivated(WindowEvent we) {
            if (owner.bSwing) {
                owner.jok.requestFocus();
            }
            else {
                owner.ok.requestFocus();
            }
        }
    }
}
