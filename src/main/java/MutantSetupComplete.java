/*
 * Final wizard page that shows a message above a scrolling column of independent check boxes keyed
 * by caller-given strings. While the page is built, the inherited next button is relabelled Finish
 * and the back and cancel buttons are disabled. The inherited bSwing flag decides between
 * JCheckBox and AWT Checkbox, and checkItems maps each key to its box for the setter and getter.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.util.Hashtable;

import javax.swing.JCheckBox;

public class MutantSetupComplete extends WizardDialog {
    WrappingLabel message;
    String messageText = TEXT.get("SetupComplete.messageText");
    Panel selectPanel;
    Hashtable checkItems = new Hashtable();

    public MutantSetupComplete(Frame parent, boolean modal) {
        this(parent, TEXT.get("SetupComplete.windowTitle"), modal);
    }
    
    public MutantSetupComplete(Frame parent, Image image,
                               boolean modal) {
        this(parent, image, TEXT.get("SetupComplete.windowTitle"), modal);
    }

    public MutantSetupComplete(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        buildContentPanel();
    }

    public MutantSetupComplete(Frame parent, Image image, String title,
                               boolean modal) {
        super(parent, image, title, modal);
        buildContentPanel();
    }

    /**
     * Relabels the inherited next button as Finish and disables back and cancel, using whichever
     * button set bSwing selects.
     */
    private void buildContentPanel() {
        if (bSwing) {
            jnext.setText(TEXT.get("Finish"));
            jcancel.setEnabled(false);
            jback.setEnabled(false);
        }
        else {
            next.setLabel(TEXT.get("Finish"));
            cancel.setEnabled(false);
            back.setEnabled(false);
        }
        Panel content = new Panel();
        content.setLayout(new BorderLayout(0, 15));
        message = new WrappingLabel(messageText);

        selectPanel = new Panel() {
            public Insets getInsets() {
                Insets insets = super.getInsets();
                return new Insets(insets.top,insets.left+6,
                        insets.bottom,insets.right+3);
            }
        };
        // One column with one row per item; held in the North slot below, it keeps its preferred
        // height inside the scroll pane.
        selectPanel.setLayout(new GridLayout(0, 1, 2, 2));

        Panel pnlTemp = new Panel();
        pnlTemp.setLayout(new BorderLayout(0, 0));
        pnlTemp.add("North", selectPanel);

        content.add("North", message);

        ScrollPane selectpane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
        selectpane.add(pnlTemp);

        content.add("Center", selectpane);

        add("Content", content);
    }

    public void setMessage(String m) {
        message.setText(m);
        message.invalidate();
        message.getParent().validate();
    }

    /**
     * The boxes are in no group, so any number can be checked. A repeated key replaces only the
     * map entry; the earlier box stays on screen.
     */
    public void addItem(String key, String label, boolean state) {
        if (bSwing) {
            JCheckBox jcbox = new JCheckBox(label, state);
            checkItems.put (key,jcbox);
            selectPanel.add (jcbox);
        }
        else {
            Checkbox cbox = new Checkbox(label, state);
            checkItems.put (key,cbox);
            selectPanel.add (cbox);
        }
    }

    /**
     * An unknown key is ignored.
     */
    public void setItemState(String key, boolean state) {
        if (bSwing) {
            JCheckBox jcbox = (JCheckBox) checkItems.get (key);
            if (jcbox == null) {
                return;
            }
            jcbox.setSelected(state);
        }
        else {
            Checkbox cbox = (Checkbox) checkItems.get (key);
            if (cbox == null) {
                return;
            }
            cbox.setState(state);
        }
    }

    /**
     * Returns false both for an unknown key and for an unchecked box.
     */
    public boolean getItemState(String key) {
        if (bSwing) {
            JCheckBox jcbox = (JCheckBox) checkItems.get(key);
            if (jcbox == null) {
                return false;
            }
            return jcbox.isSelected();
        }
        else {
            Checkbox cbox = (Checkbox) checkItems.get(key);
            if (cbox == null) {
                return false;
            }
            return cbox.getState();
        }
    }
}
