import java.awt.Frame;
import java.awt.Label;

/**
 * The Uninstaller's page: a check box for each part that can be removed, and below them the name
 * of the file being removed. The page stays up while the uninstall runs.
 */
public class SelectUninstall extends Select1 {
    Label fileName;

    public SelectUninstall(Frame parent, boolean modal) {
        super(parent, TEXT.get("Uninstall.windowTitle"), modal);
        // Clears the Select1 prompt; setMessage supplies the text later.
        message.setText("");
        fileName = new Label("");
        // Goes South of the content, below the scroll pane of check boxes.
        content.add("South", fileName);
        // This is the only page, so there is nothing to go back to.
        showButton("BACK", false);
    }

    public void setMessage(String m) {
        message.setText(m);
        message.invalidate();
        message.getParent().validate();
    }

    public void addItem(String key, String label) {
        // Every removable part starts unchecked.
        addItem(key, label, false);
    }

    // Called from the uninstall thread while files are removed.
    public void setFileName(String name) {
        fileName.setText(name);
    }
}
