/*
 * A dialog with a label, a text field and OK and Cancel buttons asks for a folder name. OK, Enter
 * in the field, Cancel and the window's close box each record a result, set cont, hide the box and
 * wake any thread blocked in getResult. Those two fields are shared under the object's monitor.
 * getDirectory then reads the trimmed text.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Asks for the name of a new folder. getResult gives "OK" or "CANCEL" once the box is closed, and
 * getDirectory the name typed.
 */
public class AskFolderName extends ITJDialog {

    /**
     * Set by either button handler and waited on by getResult; nothing here clears it.
     */
    boolean cont = false;
    /**
     * Stays "CANCEL" unless the OK path runs.
     */
    String result = "CANCEL";
    Label label;
    TextField folderName;
    Button ok;
    Button cancel;

    public AskFolderName(Frame parent, boolean modal) {
        super(parent, TEXT.get("AskFolderName.windowTitle"), modal);
        awtStuff();
    }

    private void awtStuff() {
        setFont(m_Font);
        setBackground(SystemColor.control);
        setLayout(new BorderLayout(6, 6));
        label = new Label(TEXT.get("AskFolderName.label"));
        folderName = new TextField("", 30);
        ok = new Button(TEXT.get("ok"));
        cancel = new Button(TEXT.get("Cancel"));

        Action a = new Action();
        // Enter in the field means OK.
        folderName.addActionListener(a);
        ok.addActionListener(a);
        cancel.addActionListener(a);
        // Closing the window counts as Cancel, so a thread waiting in getResult is released.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel_Clicked();
            }
        });

        Panel buttons = new Panel();
        buttons.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));
        buttons.add(ok);
        buttons.add(cancel);

        add("North", label);
        add("Center", folderName);
        add("South", buttons);
    }

    /**
     * Adds 6 pixels on every side of the frame's own insets; a top inset of 20 becomes 26.
     */
    public Insets getInsets() {
        Insets insets = super.getInsets();
        return new Insets(insets.top + 6, insets.left + 6,
                          insets.bottom + 6, insets.right + 6);
    }

    // The parent frame is never shown, so the box is centred on the screen.
    public void setVisible(boolean visibility) {
        // Uses the current size, so it must be set first; a 300x120 box on a 1920x1080 screen goes
        // to (810, 480).
        if (visibility) {
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((screen.width - getSize().width) / 2,
                        (screen.height - getSize().height) / 2);
        }
        super.setVisible(visibility);
    }

    synchronized void ok_Clicked() {
        result = "OK";
        cont = true;
        setVisible(false);
        notifyAll();
    }

    synchronized void cancel_Clicked() {
        result = "CANCEL";
        cont = true;
        setVisible(false);
        notifyAll();
    }

    /**
     * The loop waits again after an interrupt or an early wakeup, so it returns only once a
     * handler has set cont.
     */
    public synchronized String getResult() {
        while (!cont) {
            try {
                wait();
            }
            catch (InterruptedException e) { }
        }
        return result;
    }

    /**
     * Leading and trailing blanks are dropped, so "  docs " gives "docs", and an empty field gives
     * "".
     */
    public String getDirectory() {
        return folderName.getText().trim();
    }

    class Action implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            Object source = evt.getSource();
            // Enter in the text field reaches here with the field as source and counts as OK.
            if (source == ok || source == folderName) {
                ok_Clicked();
            }
            else if (source == cancel) {
                cancel_Clicked();
            }
        }
    }
}
