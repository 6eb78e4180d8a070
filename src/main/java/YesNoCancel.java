/*
 * Adds a third button to the inherited two-button dialog and lays out a row of Yes, No and Cancel
 * at the south edge. A click on Yes or No stores "YES" or "NO", hides the dialog, sets cont and
 * wakes waiting threads. commonButtonSize sizes the buttons from all three labels.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class YesNoCancel extends MutantOkCancel {

    /**
     * Null until awtStuff creates it; commonButtonSize dereferences it.
     */
    CommonButton no;
    // create a yes, no, and cancel button dialog, extending OK and cancel dialog

    public YesNoCancel(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
    }

    public YesNoCancel(Frame parent, boolean modal) {
        this(parent, "Yes No or Cancel", modal);
    }

    public YesNoCancel(Frame parent, boolean modal, Image img) {
        super(parent, TEXT.get("YesNoCancel.windowTitle"), modal, img);
    }

    synchronized void no_Clicked(ActionEvent e) {
        result = "NO";
        setVisible(false);
        cont = true;
        notifyAll();
    }

    synchronized void ok_Clicked(ActionEvent e) {
        result = "YES";
        setVisible(false);
        cont = true;
        notifyAll();
    }

    /**
     * Takes the largest width and height of the three buttons and adds 20 pixels to the width
     * only: sizes 50x20, 60x22 and 40x24 give 80x24.
     */
    Dimension commonButtonSize() {
        Dimension okSize = ok.oldPreferredSize();
        Dimension cancelSize = cancel.oldPreferredSize();
        Dimension noSize = no.oldPreferredSize();
        Dimension d = new Dimension(Math.max(okSize.width, cancelSize.width), Math.max(okSize.height, cancelSize.height));
        d.width = Math.max(d.width, noSize.width) + 20;
        d.height = Math.max(d.height, noSize.height);
        return (d);
    }

    void awtStuff() {
        // Calls awtStuffNoButtonLayout rather than super.awtStuff, then builds its own centered
        // row with 4-pixel gaps.
        awtStuffNoButtonLayout();
        ok.setLabel(TEXT.get("Yes"));
        no = new CommonButton(this, TEXT.get("No"));
        no.addActionListener(new Action());
        Container buttons = new Panel();
        buttons.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));
        buttons.add(ok);
        buttons.add(no);
        buttons.add(cancel);
        add("South", buttons);
    }

    /**
     * Attached only to the no button, so it checks for that source alone.
     */
    class Action implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == no) {
                no_Clicked(e);
            }
        }
    }
}
