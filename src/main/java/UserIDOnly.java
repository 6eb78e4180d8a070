import java.awt.Frame;
import java.awt.Image;
import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
 * UserIDOnly supports the panel which prompts
 * the user for a UserID only.
 * 
 */

public class UserIDOnly
  extends AskText
  implements WindowListener
{
  /**
   * Only userIDKey gets a field in this dialog. The password keys carry the same strings as in
   * UserIDPassword.
   */
  static final String userIDKey ="USERID";
  static final String PasswordKey = "PASSWORD";
  static final String PasswordKey2 = "PASSWORD2";
  
  public UserIDOnly(Frame parent, Image image, boolean modal)
  {
  this(parent,image,TEXT.get("UserIDPassword.windowTitle"), modal);
  }
  
  public UserIDOnly(Frame parent, Image image, String title, boolean modal)
  {
  super(parent,image,title,modal);
  }
  
  public  UserIDOnly(Frame parent, boolean modal)
  {
  this(parent,TEXT.get("UserIDPassword.windowTitle"), modal);
  }
  
  public UserIDOnly(Frame parent, String title, boolean modal)
  {
  super(parent,title,modal);
  }

  protected void buildContentPanel()
  {
  super.buildContentPanel();
  // The single field is registered under USERID. setUserID, getUserID and setCaret all look it up
  // by that key.
  addItem(userIDKey, TEXT.get("UserIDPassword.UserIDLabel"), "");
  addWindowListener(this);
  }


/**
 * this method places the text in the proper textfield.
 * @param userID String the userID to put in the proper textField
 */
  public void setUserID(String userID)
  {

  // Each textItems entry is a Vector whose element 1 is the TextField. Any failure to find it is
  // swallowed, so the call does nothing.
  try
    {
    ((TextField)(((Vector)textItems.get(userIDKey)).elementAt(1))).setText(userID);
    }
  catch (Exception e) {;}
  }

  /**
   * this method returns the userID from the dialogbox
   * @return String - the userID
   */
  public String getUserID()
  {
  return getItem(userIDKey);
  }

  // point the caret into the userID field
  protected void setCaret()
  {
  try
    {

    // setCaret catches only IllegalArgumentException, unlike setUserID, which catches everything.
    TextField t = ((TextField)(((Vector)textItems.get(userIDKey)).elementAt(1)));

    if (t != null)
      {
      t.setCaretPosition(0);
      t.requestFocus();
      }

    }
  catch (IllegalArgumentException e)
    {
    ;
    } // ignore it
  }

  public void windowClosed(WindowEvent e)
  {
  }

  public void windowDeiconified(WindowEvent e)
  {
  }

  public void windowIconified(WindowEvent e)
  {
  }

  public void windowActivated(WindowEvent e)
  {
  }

  public void windowDeactivated(WindowEvent e)
  {
  }

  public void windowOpened(WindowEvent e)
  {
  // Focus goes to the user ID field once the window opens.
  setCaret();  // put caret inside first field.
  }

  public void windowClosing(WindowEvent e)
  {
  }
  
}
