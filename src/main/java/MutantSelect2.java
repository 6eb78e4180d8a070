/*
 * Wizard page that offers mutually exclusive choices, each registered under a caller-given key and
 * shown as one row in a scrolling column. Depending on the inherited bSwing flag, the items are
 * JRadioButtons in a ButtonGroup or AWT Checkboxes in a CheckboxGroup, and checkItems maps each
 * key to its component. Callers add items with addItem, then read or change the choice by key
 * through the getter and setter methods. On the AWT path under AIX with Java 1.2, a listener
 * highlights the selected item and clears the highlight from the others.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class MutantSelect2 extends WizardDialog {
    Panel selectPanel;
    WrappingLabel message;
    CheckboxGroup cbg;
    ButtonGroup jbg;
    /**
     * Maps each key to its JRadioButton or Checkbox; every lookup casts to the type that bSwing
     * selects.
     */
    Hashtable checkItems = new Hashtable();
    String messageText = TEXT.get("Select2.messageText");

    public MutantSelect2(Frame parent, boolean modal) {
        this(parent, TEXT.get("Select2.windowTitle"), modal);
    }
    
    public MutantSelect2(Frame parent, Image image,
                         boolean modal) {
        this(parent, image, TEXT.get("Select2.windowTitle"), modal);
    }

    public MutantSelect2(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        buildContentPanel();
    }
    
    public MutantSelect2(Frame parent, Image image, String title,
                         boolean modal) {
        super(parent, image, title, modal);
        buildContentPanel();
    }

    private void buildContentPanel() {
        Panel content = new Panel();
        content.setLayout(new BorderLayout(3,25));

        selectPanel = new Panel() {
            // Adds 6 pixels on the left and 3 on the right, so items do not touch the scroll pane
            // edges.
            public Insets getInsets() {
                Insets insets = super.getInsets();
                return new Insets(insets.top,insets.left+6,
                        insets.bottom,insets.right+3);
            }
        };
        // Zero rows means one column that grows by one row per added item.
        selectPanel.setLayout(new GridLayout(0, 1, 2, 2));

        Panel pnlTemp = new Panel();
        pnlTemp.setLayout(new BorderLayout());
        // In the North slot the grid keeps its preferred height instead of stretching to the
        // viewport, so a few items stay packed at the top.
        pnlTemp.add("North", selectPanel);

        ScrollPane selectpane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
        selectpane.add(pnlTemp);

        message = new WrappingLabel(messageText);
        // Only the group that matches bSwing is created; addItem relies on that same flag to pick
        // which group to use.
        if (bSwing) {
            jbg = new ButtonGroup();
        }
        else {
            cbg = new CheckboxGroup();
        }

        content.add("North", message);
        content.add("Center", selectpane);

        add("Content", content);
    }

    public void setMessage(String m) {
        message.setText(m);
        message.invalidate();
        message.getParent().validate();
    }

    /**
     * Adds the item to the group and the panel. A repeated key replaces only the map entry; the
     * earlier component stays visible and in the group but can no longer be reached by key.
     */
    public void addItem(String key, String label, boolean state) {
        if (bSwing) {
            JRadioButton jcbox = new JRadioButton(label, state);
            jcbox.setBackground(SystemColor.control);
            jcbox.setForeground(SystemColor.controlText);
            jbg.add(jcbox);
            checkItems.put(key,jcbox);
            selectPanel.add (jcbox);
        }
        else {
            Checkbox cbox = new Checkbox(label, state, cbg);
            // A checkbox created as selected is highlighted at once, because the listener added
            // below reacts only to later changes.
            if ((state) && (System.getProperty("os.name").indexOf("AIX") != -1) &&
               (System.getProperty("java.version").startsWith("1.2"))) {
                addHighlights(cbox);
            }
            checkItems.put (key, cbox);
            selectPanel.add (cbox);
            if ((System.getProperty("os.name").indexOf("AIX") != -1) &&
               (System.getProperty("java.version").startsWith("1.2"))) {
                cbox.addItemListener(new SelectionHighlighter());
            }
        }
    }

    public void addHighlights(Checkbox cbox) {
        cbox.setBackground(SystemColor.controlHighlight);
        cbox.setFont(WizardLayoutManager.DEFAULT_FONT.deriveFont(Font.BOLD));
    }

    public void removeHighlights(Checkbox cbox) {
        cbox.setBackground(SystemColor.control);
        cbox.setFont(WizardLayoutManager.DEFAULT_FONT);
    }

    /**
     * Does nothing on the Swing path or for an unknown key.
     */
    public void moveFocusToSelection(String key) {
        if (bSwing) { return; }
        Checkbox cbox = (Checkbox) checkItems.get(key);
        if (cbox != null) {
            cbox.requestFocus();
        }
    }

    /**
     * Does nothing for an unknown key. Selecting one item through its group deselects the
     * previously selected one.
     */
    public void setSelectedItem(String key) {
        if (bSwing) {
            JRadioButton jcbox = (JRadioButton) checkItems.get(key);
            if (jcbox == null) {
                return;
            }
            jcbox.setSelected(true);
        }
        else {
            Checkbox cbox = (Checkbox) checkItems.get(key);
            if (cbox == null) {
                return;
            }
            cbg.setSelectedCheckbox(cbox);
        }
    }
    
    /**
     * Finds the selected button, then scans the map for the key that holds it. The result is an
     * empty string when nothing is selected or the selected component is no longer mapped.
     */
    public String getSelectedItem() {
        if (bSwing) {
            JRadioButton found = null;
            String keyFound = null;
            Enumeration enu = jbg.getElements();
            while (enu.hasMoreElements()) {
                JRadioButton jcbox = (JRadioButton) enu.nextElement();
                if (jcbox.isSelected()) {
                    found = jcbox;
                    break;
                }
            }
            if (found != null) {
                enu = checkItems.keys();
                while (enu.hasMoreElements()) {
                    String key = (String) enu.nextElement();
                    JRadioButton jcbox = (JRadioButton) checkItems.get(key);
                    if (found == jcbox) {
                        return key;
                    }
                }
            }
            return "";
        }
        else {
            // The group returns null when nothing is selected, and no mapped checkbox equals null,
            // so the loop falls through to the empty string.
            Checkbox foundCbox = cbg.getSelectedCheckbox ();
            String key;
            Enumeration enu = checkItems.keys();
            while (enu.hasMoreElements()) {
                key = (String)enu.nextElement();
                Checkbox cbox = (Checkbox)checkItems.get (key);
                if (foundCbox == cbox) {
                    return key;
                }
            }
            return "";
        }
    }

    /**
     * Returns false for an unknown key as well as for an unselected item.
     */
    public boolean getItemState(String key) {
        if (bSwing) {
            JRadioButton jcbox = (JRadioButton) checkItems.get(key);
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

    public void setItemEnabled(String key, boolean state) {
        if (bSwing) {
            JRadioButton jcbox = (JRadioButton) checkItems.get(key);
            if (jcbox == null) {
                return;
            }
            jcbox.setEnabled(state);
        }
        else {
            Checkbox cbox = (Checkbox) checkItems.get(key);
            if (cbox == null) {
                return;
            }
            cbox.setEnabled(state);
        }
    }

    class SelectionHighlighter implements ItemListener {
        public void itemStateChanged(ItemEvent evt) {
            // Deselection events are ignored; only the newly selected box triggers a repaint of
            // the highlights.
            if (evt.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            // Clears every item first and then highlights the source, so exactly the chosen box
            // stays bold and shaded.
            Enumeration enu = checkItems.keys();
            while (enu.hasMoreElements()) {
                String key = (String) enu.nextElement();
                Checkbox cbox = (Checkbox) checkItems.get(key);
                removeHighlights(cbox);
            }
            Checkbox cbox = (Checkbox) evt.getSource();
            addHighlights(cbox);
        }
    }
}
