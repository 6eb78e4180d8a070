import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

// This class takes advantage of WizardLayoutManager.

public class WizardDialog extends Dialog
{

 // Button names.
 public static final String HOME = "HOME";
 public static final String BACK = "BACK";
 public static final String NEXT = "NEXT";
 public static final String CANCEL = "CANCEL";

 // Action commands for the buttons.
 protected static final String HOME_ACTION = "home";
 protected static final String BACK_ACTION = "back";
 protected static final String NEXT_ACTION = "next";
 protected static final String CANCEL_ACTION = "cancel";

 /**
  * Static, so it picks AWT or Swing for every dialog built after it is set. Only the matching set
  * of buttons is created, so changing it after construction makes every method here use a set that
  * was never created, which throws NullPointerException.
  */
 public static boolean bSwing = false;
 // AWT and Swing buttons. Only the set matching bSwing is created.
 protected Button home;
 protected JButton jhome;
 protected Button back;
 protected JButton jback;
 protected Button next;
 protected JButton jnext;
 protected Button cancel;
 protected JButton jcancel;

 // Line separating buttons.
 protected Line line;

 // Image at left of dialog.
 protected ImageViewer image;

 // Result set by the buttons, and whether it has been set.
 private String result = "";
 private boolean resultReady = false;

 // Banner image at top of dialog.
 protected ImageViewer banner;

 // Constructor. Creation of components is in a common routine.
 public WizardDialog(Frame parent, Image image, Image banner,
   String title, boolean modal)
 {
  // This is the only constructor that takes a banner. The others pass null to the banner viewer.
  super(parent, title, modal);
  createComponents(image, banner);
 }

 // Constructors.
 public WizardDialog(Frame parent, Image image, String title, boolean modal)
 {
  super(parent, title, modal);
  // On Windows 2000 the dialog is not resizable.
  if (System.getProperty("os.name").equals("Windows NT") && System.getProperty("os.version").equals("5.0")) {
     this.setResizable(false);
  }//end if()

  createComponents(image, null);
 }
 public WizardDialog(Frame parent, Image image, String title)
 {
  this(parent, image, title, false);
 }
 public WizardDialog(Frame parent, Image image, boolean modal)
 {
  this(parent, image, "", modal);
 }
 public WizardDialog(Frame parent, Image image)
 {
  this(parent, image, "", false);
 }
 public WizardDialog(Frame parent, String title, boolean modal)
 {
  // Toolkit.getImage(String) treats this as a file name, so a relative name like this resolves
  // against the process's working directory.
  this(parent, Toolkit.getDefaultToolkit().getImage("default.gif"),
    title, modal);
 }
 public WizardDialog(Frame parent, String title)
 {
  this(parent, title, false);
 }
 public WizardDialog(Frame parent, boolean modal)
 {
  this(parent, "", modal);
 }
 public WizardDialog(Frame parent)
 {
  this(parent, "", false);
 }

 // Creation of components.
 private void createComponents(Image image, Image banner)
 {

  // Define layout and font, as well as background color. Swing buttons
  // get their background and foreground colors individually.
  setLayout(new WizardLayoutManager(true));
  // DEFAULT_FONT is read only after the layout manager above is constructed, because that
  // constructor may replace the static font on AIX.
  setFont(WizardLayoutManager.DEFAULT_FONT);
  setBackground(SystemColor.control);
  /* If using swing dialog then we use swing components */
  if (bSwing) {
   jnext = new JButton(TEXT.get("Next"));
   jnext.setBackground(SystemColor.control);
   jnext.setForeground(SystemColor.controlText);
   jback = new JButton(TEXT.get("Back"));
   jback.setBackground(SystemColor.control);
   jback.setForeground(SystemColor.controlText);
   jcancel = new JButton(TEXT.get("Cancel"));
   jcancel.setBackground(SystemColor.control);
   jcancel.setForeground(SystemColor.controlText);
   jhome = new JButton(TEXT.get("Home"));
   jhome.setBackground(SystemColor.control);
   jhome.setForeground(SystemColor.controlText);
  }
  else {
  // Create button components.
   next = new Button(TEXT.get("Next"));
   back = new Button(TEXT.get("Back"));
   cancel = new Button(TEXT.get("Cancel"));
   home = new Button(TEXT.get("Home"));
  }
  // Create line component.
  line = new Line();

  // Create image viewer.
  this.image = new ImageViewer(image);

  // Create banner image viewer.
  this.banner = new ImageViewer(banner);

  // Set button action commands. Each button has an action command which
  // uniquely identifies it.
  if (bSwing) {
   jhome.setActionCommand(HOME_ACTION);
   jback.setActionCommand(BACK_ACTION);
   jnext.setActionCommand(NEXT_ACTION);
   jcancel.setActionCommand(CANCEL_ACTION);
  } else {
   home.setActionCommand(HOME_ACTION);
   back.setActionCommand(BACK_ACTION);
   next.setActionCommand(NEXT_ACTION);
   cancel.setActionCommand(CANCEL_ACTION);
  }
  // Add components to dialog. Which components get added depends
  // on whether JFC/Swing or AWT is being used.
  if (bSwing) {
  add(WizardLayoutManager.NEXT, jnext);
  add(WizardLayoutManager.BACK, jback);
  add(WizardLayoutManager.CANCEL, jcancel);
  }
  else {
  add(WizardLayoutManager.NEXT, next);
  add(WizardLayoutManager.BACK, back);
  add(WizardLayoutManager.CANCEL, cancel);
  }
  add(WizardLayoutManager.SEPARATOR, line);
  add(WizardLayoutManager.IMAGE, this.image);
  // The layout manager places each component by the name it is added under, so the order of these
  // add calls does not decide position.
  if (bSwing) add(WizardLayoutManager.HOME, jhome);
  else add(WizardLayoutManager.HOME, home);
  add(WizardLayoutManager.BANNER, this.banner);

  // Add action listener for buttons.
  Action action = new Action();
  if (bSwing) {
  jhome.addActionListener(action);
  jback.addActionListener(action);
  jnext.addActionListener(action);
  jcancel.addActionListener(action);
  }
  else {
  home.addActionListener(action);
  back.addActionListener(action);
  next.addActionListener(action);
  cancel.addActionListener(action);
  }
  // Add Window listener for Window closing event.
  addWindowListener(new Window(this));

  // Add Key listener for Enter key event.
  Key key = new Key();
  if (bSwing) {
   jhome.addKeyListener(key);
   jback.addKeyListener(key);
   jnext.addKeyListener(key);
   jcancel.addKeyListener(key);
   // By Default Home Buttion is not Visible
   jhome.setVisible(false);
   // Set focus on next button
   jnext.requestFocus();
  }
  else {
   home.addKeyListener(key);
   back.addKeyListener(key);
   next.addKeyListener(key);
   cancel.addKeyListener(key);
   // By Default Home Buttion is not Visible
   home.setVisible(false);
   // Set focus on next button
   next.requestFocus();
  }
 }

 // This method is overriden to set "Next" button focus on pack,
 // which occurs before the dialog becomes visible.
 public void addNotify()
 {
  // Focus can only move once the native peer exists. That is why the request is repeated here,
  // after super.addNotify(), and again on every window activation.
  super.addNotify();
  // Set focus on "Next" button.
  if (bSwing) jnext.requestFocus();
  else next.requestFocus();
 }

 // Configure image viewer image.
 public void setImage(String image)
 {
  this.image.setImage(Toolkit.getDefaultToolkit().getImage(image));
 } 

 // Configure banner image.
 public void setBanner(String banner)
 {
  this.banner.setImage(Toolkit.getDefaultToolkit().getImage(banner));
 }

 // Action listener for all buttons.
 class Action implements ActionListener
 {
  public void actionPerformed(ActionEvent e)
  {
   String action = e.getActionCommand();
   // Commands other than the four defined above are ignored.
   if (action.equals(HOME_ACTION))
      homeClicked(e);
  else if (action.equals(BACK_ACTION))
      backClicked(e);
  else if (action.equals(NEXT_ACTION))
      nextClicked(e);
  else if (action.equals(CANCEL_ACTION))
      cancelClicked(e);
  }
 }

 // Window listener: closing the window cancels, activating it focuses "Next".
 static class Window extends WindowAdapter
 {
  private final WizardDialog parent;

  Window( WizardDialog parent)
  {
   this.parent = parent;
  }

  public void windowClosing(WindowEvent e)
  {
   // Closing the window goes through cancelClicked, so a thread blocked in getResult is released
   // with CANCEL instead of waiting forever.
   parent.cancelClicked(e);
  }
  

  /**
   * Runs on every activation, so focus returns to Next each time the dialog regains focus, even if
   * another button had it.
   */
  public void windowActivated(WindowEvent e)
  {
    // Set focus on nextButtion
    if (bSwing) parent.jnext.requestFocus();
    else parent.next.requestFocus();
  }

 }

 // Key listener for all buttons.
 class Key implements KeyListener
 {
  public void keyPressed(KeyEvent e)
  {
  } 
  public void keyReleased(KeyEvent e)
  {
   // Enter released on a focused button acts as a click on it. The handler gets a null event, so
   // overrides of the *Clicked methods must accept null.
   if (e.getKeyCode() == KeyEvent.VK_ENTER)
   {
    Object source = e.getSource();
    if (bSwing) {
     if (source == jnext)
      nextClicked(null);
     else if (source == jcancel)
      cancelClicked(null);
     else if (source == jback)
      backClicked(null);
     else if (source == jhome)
      homeClicked(null);
    }
    else {
     if (source == next)
      nextClicked(null);
     else if (source == cancel)
      cancelClicked(null);
     else if (source == back)
      backClicked(null);
     else if (source == home)
      homeClicked(null);
    }
   } 
  } 
  public void keyTyped(KeyEvent e)
  {
  } 
 } 

 // Position dialog in center of parent window.
 protected void center()
 {
  // Uses the dialog's current size, so it must be sized (for example packed) before showing.
  // Example: parent 800 wide at x=100 and dialog 500 wide give x=(800-500)/2+100=250.
  setLocation((getParent().getSize().width - getSize().width) / 2 + getParent().getLocation().x, (getParent().getSize().height - getSize().height) / 2 + getParent().getLocation().y);
 } 

 // Override "setVisible" so that dialog coordinates are set correctly.
 public void setVisible(boolean bVisible)
 {
  if (bVisible)
  {
   // Centering happens on every show, so a position set earlier is overwritten.
   center();
   super.setVisible(true);
  } 
  else
  {
   super.setVisible(false);
  } 
 } 

 // Prevent further button pushes during processing.
 void disableButtons()
 {
  // The wait cursor is set only for non-modal dialogs. Modal ones just get disabled buttons.
  if (!isModal())
  setCursor(new Cursor(Cursor.WAIT_CURSOR));
  if (bSwing) {
   jback.setEnabled(false);
   jnext.setEnabled(false);
   jcancel.setEnabled(false);
   jhome.setEnabled(false);
  }
  else {
   back.setEnabled(false);
   next.setEnabled(false);
   cancel.setEnabled(false);
   home.setEnabled(false);
  }
 }

 // "Home" button was clicked. Set result to "Home".
 protected void homeClicked(AWTEvent e)
 {
  setResult(HOME);
 }

  // "Back" button was clicked. Set result to "Back".
 protected void backClicked(AWTEvent e)
 {
  setResult(BACK);
 }

 // "Next" button was clicked. Set result to "Next".
 protected void nextClicked(AWTEvent e)
 {
  setResult(NEXT);
 }

 // "Cancel" button was clicked. Set result to "Cancel".
 protected void cancelClicked(AWTEvent e)
 {
  setResult(CANCEL);
 } 

 // Internal method for setting result and notifying waiting monitor.
 protected synchronized void setResult(String result)
 {
  // Runs on the event thread and holds this object's monitor. A getResult caller gives up that
  // monitor inside wait(), so both can proceed. InterruptedException from the short pauses is
  // ignored.
  try
  {
   Thread.sleep(10);
  } 
  catch (Exception e)
  {
  } 

  // Diable buttons during processing
  disableButtons();
  this.result = result;
  resultReady = true;

  try
  {
   Thread.sleep(10);
  } 
  catch (Exception e)
  {
  } 

  // Wakes every thread blocked in getResult. All of them read the same result.
  notifyAll();
 } 

 // Return/wait user result. notifyAll() must be called to unlock waiting
 // threads.
 public synchronized String getResult()
 {
  // Blocks until a button or window close sets the result. Called on the event dispatch thread, it
  // would stop the very events that set the result, and it would never return.
  try
  {
   Thread.sleep(10);
  } 
  catch (Exception e)
  {
  } 
  // The loop guards against spurious wakeups. Interrupts are swallowed, so an interrupted caller
  // keeps waiting. resultReady is never cleared here, so after the first result every later call
  // returns at once with the latest value.
  while (!resultReady)
   try
   {
    wait();
   } 
   catch (InterruptedException e)
   {
   } 
  try
  {
   Thread.sleep(10);
  } 
  catch (Exception e)
  {
  } 

  return result;
 } 

 // Set the text of the next button. This method can be used to customize
 // the text for the button.
 public void setNextText(String value)
 {
  if (bSwing) {
   jnext.setText(value);
   jnext.invalidate();
   // Revalidating the parent lets the layout resize all buttons to the widest label. If the layout
   // is in fixed-size mode with a cached size, the dialog itself does not grow.
   jnext.getParent().validate();
  }
  else {
   next.setLabel(value);
   next.invalidate();
   next.getParent().validate();
  }
 }

 // Set the text of the back button.  This method can be used to customize
 // the text for the button.
 public void setBackText(String value)
 {
  if (bSwing) {
   jback.setText(value);
   jback.invalidate();
   jback.getParent().validate();
  }
  else {
   back.setLabel(value);
   back.invalidate();
   back.getParent().validate();
  }
 }

 // Set the text of the cancel button.  This method can be used to customize
 // the text for the button.
 public void setCancelText(String value)
 {
  if (bSwing) {
   jcancel.setText(value);
   jcancel.invalidate();
   jcancel.getParent().validate();
  }
  else {
   cancel.setLabel(value);
   cancel.invalidate();
   cancel.getParent().validate();
  }
 }

  // Set the text of the home button.  This method can be used to customize
  // the text for the button.
 public void setHomeText(String value)
 {
  if (bSwing) {
   jhome.setText(value);
   jhome.invalidate();
   jhome.getParent().validate();
  }
  else {
   home.setLabel(value);
   home.invalidate();
   home.getParent().validate();
  }
 }

 // Show or hide buttons. Use the constants from WizardDialog
 // to describe the buttons.
 void showButton(String button, boolean bShow)
 {
  if (bSwing) {
   // Expects the uppercase constants of this class, not the layout manager's names. Matching is
   // case-sensitive, and unknown names are ignored.
   if (button.equals(HOME))
    jhome.setVisible(bShow); 
   else if (button.equals(BACK))
    jback.setVisible(bShow);
   else if (button.equals(NEXT))
    jnext.setVisible(bShow);
   else if (button.equals(CANCEL))
    jcancel.setVisible(bShow);
  }
  else {
   if (button.equals(HOME))
    home.setVisible(bShow); 
   else if (button.equals(BACK))
    back.setVisible(bShow);
   else if (button.equals(NEXT))
    next.setVisible(bShow);
   else if (button.equals(CANCEL))
    cancel.setVisible(bShow);
  }
 } 

}
