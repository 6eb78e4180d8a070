/*
 * Turns the inherited two-button dialog into a Yes/No question: the buttons are relabelled, and a
 * click stores "YES" or "NO" in result, hides the dialog and wakes any waiting threads.
 */
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;

public class YesNo extends MutantOkCancel {

    // create a simple Yes/No dialog

    public YesNo(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
    }

    public YesNo(Frame parent, boolean modal) {
        this(parent, TEXT.get("YesNo.windowTitle"), modal);
    }

    public YesNo(Frame parent, boolean modal, Image img) {
        super(parent, TEXT.get("YesNo.windowTitle"), modal, img);
    }

    public YesNo(Frame parent, String title, String msg, boolean modal, Image img) {
        super(parent, title, msg, modal, img);
    }

    synchronized void cancel_Clicked(ActionEvent e) {
        // Disabling the buttons first keeps a second click from overwriting the stored answer.
        disableButtons();
        result = "NO";
        cont = true;
        setVisible(false);
        // Wakes every thread waiting on this dialog's monitor; cont tells them the answer is set.
        notifyAll();
    }

    synchronized void ok_Clicked(ActionEvent e) {
        disableButtons();
        result = "YES";
        cont = true;
        setVisible(false);
        notifyAll();
    }

    void awtStuff() {
        super.awtStuff();
        ok.setLabel(TEXT.get("Yes"));
        cancel.setLabel(TEXT.get("No"));
    }
}
