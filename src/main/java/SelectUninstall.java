import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.util.Hashtable;

/**
 * The Uninstaller's page: a check box for each part that can be removed, and below them the name
 * of the file being removed. The page stays up while the uninstall runs.
 */
public class SelectUninstall extends WizardDialog {
    WrappingLabel message;
    Panel selectPanel;
    Label fileName;
    Hashtable checkItems = new Hashtable();

    public SelectUninstall(Frame parent, boolean modal) {
        super(parent, TEXT.get("Uninstall.windowTitle"), modal);
        buildContentPanel();
    }

    private void buildContentPanel() {
        Panel content = new Panel();
        content.setLayout(new BorderLayout(0, 10));
        message = new WrappingLabel("");

        selectPanel = new Panel() {
            public Insets getInsets() {
                Insets insets = super.getInsets();
                return new Insets(insets.top,insets.left+6,
                        insets.bottom,insets.right+3);
            }
        };
        // One box a row, at its own width: stretched AWT check boxes centre their labels.
        selectPanel.setLayout(new GridBagLayout());

        Panel pnlTemp = new Panel();
        pnlTemp.setLayout(new BorderLayout(0, 0));
        pnlTemp.add("North", selectPanel);

        ScrollPane selectpane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
        selectpane.add(pnlTemp);

        fileName = new Label("");

        content.add("North", message);
        content.add("Center", selectpane);
        content.add("South", fileName);

        add("Content", content);
        // This is the only page, so there is nothing to go back to.
        showButton("BACK", false);
    }

    public void setMessage(String m) {
        message.setText(m);
        message.invalidate();
        message.getParent().validate();
    }

    public void addItem(String key, String label) {
        Checkbox cbox = new Checkbox(label, false);
        checkItems.put(key, cbox);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(1, 0, 1, 0);
        selectPanel.add(cbox, gbc);
    }

    public boolean getItemState(String key) {
        Checkbox cbox = (Checkbox) checkItems.get(key);
        if (cbox == null) {
            return false;
        }
        return cbox.getState();
    }

    // Called from the uninstall thread while files are removed.
    public void setFileName(String name) {
        fileName.setText(name);
    }
}
