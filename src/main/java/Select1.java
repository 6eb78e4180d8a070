import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.util.Hashtable;

/**
 * Wizard page of keyed check boxes, each checked or not independently of the others.
 */
public class Select1 extends WizardDialog {
    WrappingLabel message;
    String messageText = TEXT.get("Select1.messageText");
    Panel content;
    Panel selectPanel;
    /**
     * Key to Checkbox. Adding an existing key again replaces the map entry, but the first box
     * stays on the panel.
     */
    Hashtable checkItems = new Hashtable();

    /**
     * Default title. Subclasses pass their own title to the other constructor.
     */
    public Select1(Frame parent, boolean modal) {
        this(parent, TEXT.get("Select1.windowTitle"), modal);
    }

    Select1(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        buildContentPanel();
    }

    private void buildContentPanel() {
        content = new Panel();
        // 15 pixels of vertical gap between the message and the scroll pane of boxes.
        content.setLayout(new BorderLayout(0, 15));
        message = new WrappingLabel(messageText);

        selectPanel = new Panel() {
            public Insets getInsets() {
                Insets insets = super.getInsets();
                // Adds 6 pixels on the left and 3 on the right to whatever insets the panel
                // already has.
                return new Insets(insets.top,insets.left+6,
                        insets.bottom,insets.right+3);
            }
        };
        // One box a row, at its own width: stretched AWT check boxes centre their labels.
        selectPanel.setLayout(new GridBagLayout());

        // Grid placed at North so check boxes keep their natural height inside the scroll pane.
        Panel pnlTemp = new Panel();
        pnlTemp.setLayout(new BorderLayout(0, 0));
        pnlTemp.add("North", selectPanel);

        content.add("North", message);

        ScrollPane selectpane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
        selectpane.add(pnlTemp);

        content.add("Center", selectpane);

        add("Content", content);
    }

    // The box has no CheckboxGroup, so checking it leaves the others as they are.
    public void addItem(String key, String label, boolean state) {
        Checkbox cbox = new Checkbox(label, state);
        checkItems.put(key, cbox);
        GridBagConstraints gbc = new GridBagConstraints();
        // REMAINDER closes the row, so each added box starts a row of its own.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        // The cell takes the spare width while WEST keeps the box at its left edge.
        gbc.weightx = 1.0;
        gbc.insets = new Insets(1, 0, 1, 0);
        selectPanel.add(cbox, gbc);
    }

    // An unknown key reads as unchecked.
    public boolean getItemState(String key) {
        Checkbox cbox = (Checkbox) checkItems.get(key);
        if (cbox == null) {
            return false;
        }
        return cbox.getState();
    }
}
