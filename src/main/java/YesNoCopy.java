/*
 * Asks a four-way question: yes, yes to all, no or no to all. It shows a message and two rows,
 * each with a label, a size and a date. Each button click stores one of "YES", "YESALL", "NO" or
 * "NOALL", hides the dialog and wakes getResult, which blocks until then. All four buttons report
 * one shared size taken from the widest and tallest of them. The setters update individual labels
 * and re-lay out their panels, and dates are shown as month/day/year with a 12-hour time.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

public class YesNoCopy extends ITJDialog {

    /**
     * Guarded by this dialog's monitor and never reset to false, so after the first answer
     * getResult returns at once.
     */
    boolean cont = false;
    WrappingLabel message;
    WrappingLabel wrappingLabel1;
    Label date1;
    Label date2;
    Label size1;
    Label size2;
    Label label1;
    Label label2;
    CommonButton yes;
    CommonButton no;
    CommonButton yesAll;
    CommonButton noAll;
    ImageViewer imageViewer1;
    Image m_Image=null;
    /**
     * Returned if nothing else has been stored.
     */
    String result = "NO";

    public YesNoCopy(Frame parent,boolean modal) {
        this(parent, TEXT.get("YesNoCopy.windowTitle"), modal);
    }

    public YesNoCopy(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        awtStuff();
    }
    public YesNoCopy(Frame parent, String title, boolean modal, Image img) {
        super(parent, title, modal);
        // The image is stored before awtStuff runs so that it replaces the default icon.
        m_Image = img;
        awtStuff();
    }

    private void awtStuff() {
        setFont(WizardLayoutManager.DEFAULT_FONT);
        setBackground(SystemColor.control);
        message = new WrappingLabel();
        yes = new CommonButton(this, TEXT.get("Yes"));
        yesAll = new CommonButton(this, TEXT.get("YesAll"));
        no = new CommonButton(this, TEXT.get("No"));
        noAll = new CommonButton(this, TEXT.get("NoAll"));
        imageViewer1 = new ImageViewer();
        // Without a given image, the icon is loaded from "info.gif" through the toolkit.
        if (m_Image == null)
           m_Image = getToolkit().getImage("info.gif");
        imageViewer1.setImage(m_Image);

        date1 = new Label();
        date2 = new Label();
        wrappingLabel1 = new WrappingLabel(TEXT.get("YesNoCopy.wrappingLabel1"));
        label1 = new Label(TEXT.get("YesNoCopy.label1"));
        label2 = new Label(TEXT.get("YesNoCopy.label2"));
        size1 = new Label();
        size2 = new Label();
        Action action = new Action();
        yes.addActionListener(action);
        no.addActionListener(action);
        yesAll.addActionListener(action);
        noAll.addActionListener(action);
        yesAll.requestFocus();
        setLayout(new BorderLayout(6, 6));
        Container buttons = new Panel();
        buttons.setLayout(new FlowLayout(FlowLayout.CENTER, 6, 0));
        buttons.add(yes);
        buttons.add(yesAll);
        buttons.add(no);
        buttons.add(noAll);
        Container textCont = new Panel();
        textCont.setLayout(new BorderLayout(0, 0));
        Container messages = new Panel();
        messages.setLayout(new BorderLayout(0, 0));
        messages.add("North", message);
        messages.add("South", wrappingLabel1);
        textCont.add("North", messages);
        Container labels = new Panel();
        // GridLayout fills row by row in add order, so each row reads label, size, date.
        labels.setLayout(new GridLayout(2, 3, 0, 0));
        labels.add(label1);
        labels.add(size1);
        labels.add(date1);
        labels.add(label2);
        labels.add(size2);
        labels.add(date2);
        textCont.add("South", labels);

        Container imagePlusText = new Panel();
        imagePlusText.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));
        imagePlusText.add(imageViewer1);
        imagePlusText.add(textCont);

        add("South", buttons);
        add("North", imagePlusText);
    }

    protected void center() {
        // Centers over the parent frame: a parent at (100,50) sized 600x400 and a dialog of
        // 300x200 give (250,150).
        setLocation(((getParent().getSize().width - getSize().width) / 2) + getParent().getLocation().x, ((getParent().getSize().height - getSize().height) / 2) + getParent().getLocation().y);
    }

    public void setVisible(boolean onOff) {
        if (onOff) {
            // Centering uses the size at that moment, so it is redone each time the dialog is
            // shown.
            center();
            super.setVisible(true);
        } else {
            super.setVisible(false);
        }
    }

    public Insets getInsets() {
        Insets i = super.getInsets();
        // Adds a 6-pixel margin on every side.
        return (new Insets(i.top + 6, i.left + 6,
                i.bottom + 6, i.right + 6));
    }

    /**
     * Reports the owner's shared size as both preferred and minimum, so the four buttons come out
     * the same size.
     */
    static class CommonButton extends Button {

        private final YesNoCopy owner;

        public CommonButton(YesNoCopy parent, String name) {
            super(name);
            owner = parent;
        }

        public Dimension getPreferredSize() {
            return (owner.commonButtonSize());
        }

        public Dimension getMinimumSize() {
            return (owner.commonButtonSize());
        }

        public Dimension oldPreferredSize() {
            // Goes to Button's own measurement rather than the overridden methods, so
            // commonButtonSize can call it without calling itself again.
            return (super.getMinimumSize());
        }
    }

    /**
     * Takes the maximum over all four buttons and adds 20 to the width: 40x22, 70x22, 35x22 and
     * 65x24 give 90x24.
     */
    Dimension commonButtonSize() {
        Dimension d = new Dimension(0, 0);
        Dimension d2 = yes.oldPreferredSize();
        d.width = Math.max(d.width, d2.width);
        d.height = Math.max(d.height, d2.height);
        d2 = no.oldPreferredSize();
        d.width = Math.max(d.width, d2.width);
        d.height = Math.max(d.height, d2.height);
        d2 = yesAll.oldPreferredSize();
        d.width = Math.max(d.width, d2.width);
        d.height = Math.max(d.height, d2.height);
        d2 = noAll.oldPreferredSize();
        d.width = Math.max(d.width, d2.width);
        d.height = Math.max(d.height, d2.height);
        d.width += 20;
        return (d);
    }

    synchronized void noAll_Clicked(ActionEvent e) {
        // Each handler holds the monitor that getResult waits on, so setting cont and calling
        // notifyAll releases the waiter with the stored result.
        result = "NOALL";
        setVisible(false);
        cont = true;
        notifyAll();
    }

    synchronized void yesAll_Clicked(ActionEvent e) {
        result = "YESALL";
        setVisible(false);
        cont = true;
        notifyAll();
    }

    synchronized void no_Clicked(ActionEvent e) {
        result = "NO";
        setVisible(false);
        cont = true;
        notifyAll();
    }

    synchronized void yes_Clicked(ActionEvent e) {
        result = "YES";
        setVisible(false);
        cont = true;
        notifyAll();
    }

    class Action implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Dispatches by identity against the four button fields; any other source is ignored.
            Object source = e.getSource();
            if (source == yesAll) {
                yesAll_Clicked(e);
            } else if (source == noAll) {
                noAll_Clicked(e);
            } else if (source == yes) {
                yes_Clicked(e);
            } else if (source == no) {
                no_Clicked(e);
            }
        }
    }

    public void setMessage(String msg) {
        // The message goes between two fixed texts, separated by spaces. Since setText only
        // repaints, invalidating the label and validating its panel makes the wrapped height take
        // effect.
        message.setText(TEXT.get("YesNoCopy.messageTextA") + " " + msg + " " + TEXT.get("YesNoCopy.messageTextB"));
        message.invalidate();
        message.getParent().validate();
    }

    public void setDate1(Date date) {
        date1.setText(getDateString(date));
        date1.invalidate();
        date1.getParent().validate();
    }

    public void setDate2(Date date) {
        date2.setText(getDateString(date));
        date2.invalidate();
        date2.getParent().validate();
    }

    public void setSize1(String size) {
        size1.setText(size);
        size1.invalidate();
        size1.getParent().validate();

    }

    public void setSize2(String size) {
        size2.setText(size);
        size2.invalidate();
        size2.getParent().validate();
    }

    public synchronized String getResult() {
        // Must run on a thread other than the one that delivers button clicks, since only a click
        // sets cont. An interrupt is ignored and the wait resumes.
        while (!cont) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
        return (result);
    }

    String getDateString(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // MONTH counts from 0, hence the +1. Month and day are not zero-padded.
        String dateString = (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + calendar.get(Calendar.YEAR) + " ";
        // HOUR runs on a 12-hour clock, where noon and midnight read 0 and are shown as 12. 3:05 PM
        // on 7 March 2009 comes out as "3/7/2009 03:05 PM".
        int hour = calendar.get(Calendar.HOUR);
        String timeString = dateString + fix(hour == 0 ? 12 : hour, 2) + ":" + fix(calendar.get(Calendar.MINUTE), 2);
        if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
            timeString += " AM";
        } else {
            timeString += " PM";
        }
        return (timeString);
    }

    // left-pads the number with zeros to the given length
    String fix(int number, int chars) {
        String returnString = "" + number;
        // Numbers already at least this long come back unchanged: 7 becomes "07", 123 stays "123".
        while (returnString.length() < chars) {
            returnString = "0" + returnString;
        }
        return (returnString);
    }
}
