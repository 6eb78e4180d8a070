/*
 * Yes/No version of the OK/Cancel dialog: the same layout and blocking getResult, but the buttons
 * are labelled Yes and No and the result strings are YES and NO.
 */
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;

public class MutantYesNo extends MutantOkCancel {

    public MutantYesNo(Frame parent, boolean modal) {
        this(parent, TEXT.get("YesNo.windowTitle"), modal);
    }

    public MutantYesNo(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
    }

    public MutantYesNo(Frame parent, boolean modal, Image image) {
        super(parent, TEXT.get("YesNo.windowTitle"), modal, image);
    }

    /**
     * Replaces the superclass handler so the window close, the No button and Enter on it all yield
     * NO.
     */
    synchronized void cancel_Clicked(ActionEvent evt) {
        disableButtons();
	result = "NO";
        cont = true;
	setVisible(false);
        notifyAll();
    }

    synchronized void ok_Clicked(ActionEvent evt) {
        disableButtons();
	result = "YES";
        cont = true;
	setVisible(false);
        notifyAll();
    }

    /**
     * Called from the superclass constructor after the buttons exist, so the relabelling happens
     * during construction.
     */
    void awtStuff() {
        super.awtStuff();
        if (bSwing) {
            jok.setLabel(TEXT.get("Yes"));
            jcancel.setLabel(TEXT.get("No"));
        }
        else {
            ok.setLabel(TEXT.get("Yes"));
            cancel.setLabel(TEXT.get("No"));
        }
    }
}
