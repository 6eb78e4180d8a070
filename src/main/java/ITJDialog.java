import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;

/**
 * Base of the small boxes (OK/Cancel, message, directory, file replace). Each subclass builds its
 * own content, buttons and result handling.
 */
public class ITJDialog extends Dialog {

    // Font of the box's components.
    protected Font m_Font = WizardLayoutManager.DEFAULT_FONT;

    /**
     * Modal boxes block the caller in setVisible(true) until they are closed; modeless ones return
     * at once.
     */
    public ITJDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
    }
}
