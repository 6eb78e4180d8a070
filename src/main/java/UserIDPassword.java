import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
 * UserIDPassword supports the Password panel which prompts
 * the user for a UserID and Password.
 * 
 */

public class UserIDPassword
  extends AskText
  implements WindowListener,MouseListener,FocusListener, KeyListener
{
  static final String userIDKey ="USERID";
  static final String PasswordKey = "PASSWORD";
  static final String PasswordKey2 = "PASSWORD2";
  
  public UserIDPassword(Frame parent, Image image, boolean modal)
  {
  this(parent,image,TEXT.get("UserIDPassword.windowTitle"), modal);
  }
  
  public UserIDPassword(Frame parent, Image image, String title, boolean modal)
  {
  super(parent,image,title,modal);
  }
  
  public UserIDPassword(Frame parent, boolean modal)
  {
  this(parent,TEXT.get("UserIDPassword.windowTitle"), modal);
  }
  
  public UserIDPassword(Frame parent, String title, boolean modal)
  {
  super(parent,title,modal);
  }

  protected void buildContentPanel()
  {
  super.buildContentPanel();
  addItem(userIDKey, TEXT.get("UserIDPassword.UserIDLabel"), "");
  // Both password fields echo '*'. Listeners are added after all three fields exist, so
  // addItemListeners must stay after these addItem calls.
  addItem(PasswordKey, TEXT.get("UserIDPassword.PasswordLabel"), "",'*');
  addItem(PasswordKey2, TEXT.get("UserIDPassword.PasswordLabel2"), "",'*');
  addWindowListener(this);
  addItemListeners();
  }
  
  // Add the mouse listener, focus listener and key listener to each textfield.
  protected void addItemListeners()
  {
  Component t = null;
  
  	// Each field has its own try, so one missing field does not keep listeners off the other two.
  	try
    {
    t = (TextField)(((Vector)textItems.get(userIDKey)).elementAt(1));
    t.addMouseListener(this);  // add to each of the three text components on the Password panel
    t.addFocusListener(this);
    t.addKeyListener(this);
    }
  catch (Exception e)  { }
  
  try
    {
    t = (TextField)(((Vector)textItems.get(PasswordKey)).elementAt(1));
    t.addMouseListener(this);  // add to each of the three text components on the Password panel
    t.addFocusListener(this);
    t.addKeyListener(this);
    }
  catch (Exception e)  { }
  
  try
    {
    t = (TextField)(((Vector)textItems.get(PasswordKey2)).elementAt(1));
    t.addMouseListener(this);  // add to each of the three text components on the Password panel
    t.addFocusListener(this);
    t.addKeyListener(this);
    }
  catch (Exception e)  { }
}

/**
 * this method places the text in the proper textfield.
 * @param userID String the userID to put in the proper textField
 */
  public void setUserID(String userID)
  {

  try
    {
    ((TextField)(((Vector)textItems.get(userIDKey)).elementAt(1))).setText(userID);
    }
  catch (Exception e) {;}
  }
  
  /**
   * this method places the password in the textFields
   * in the proper format
   * @param password String - the password to be set into the dialog
   */
  public void setPasswordFields(String password)
  {
  
  try
    {
    ((TextField)(((Vector)textItems.get(PasswordKey)).elementAt(1))).setText(password);
    ((TextField)(((Vector)textItems.get(PasswordKey2)).elementAt(1))).setText(password);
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
  
  /**
   * this method returns the value of the first password textfield
   * @return String - the password
   */
  public String getPassword()
  {
  return getItem(PasswordKey);
  }

 /**
  * this method verifys that a value was entered in both the password
  * and confirmation password fields, and that they are the same
  * does NOT validate the password itself
  * @return boolean - true for valid, false for invalid, or not input
  */
  public boolean confirmPassword()
  {
  
  String password = getItem(PasswordKey);
  String confirmation = getItem(PasswordKey2);
  // An empty first or second field fails, even when both are empty and therefore equal.
  if (!password.equals("") && !confirmation.equals("") && password.equals(confirmation))
    {
    return true; // yes, equal
    }
  else
    {
    return false; // not equal
    }
  }

 /**
  * this method verifys that a value was entered in the userID
  * and both password fields
  * does NOT validate userID, or password
  * @return boolean - true for valid, false for invalid, or not input
  */
  public boolean confirmEntry()
  {
  String userID = getItem(userIDKey);
  String password = getItem(PasswordKey);
  String confirmation = getItem(PasswordKey2);
  // Only checks that all three fields are non-empty. The two passwords may still differ.
  if (!password.equals("") && !confirmation.equals("") && !userID.equals(""))
    {
    return true; // yes, all fields have data
    }
  else
    {
    return false; // at least one field is empty
    }
  }
  
  // method to clear the passwords
  public void resetPasswordFields()
  {

  try
    {
    ((TextField)(((Vector)textItems.get(PasswordKey)).elementAt(1))).setText("");
    ((TextField)(((Vector)textItems.get(PasswordKey2)).elementAt(1))).setText("");
    }
  catch (Exception e) {;}
  }

  // point the caret into the userID field
  protected void setCaret()
  {
  try
    {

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

  public void windowDeactivated(WindowEvent e)
  {
  }

  public void windowClosing(WindowEvent e)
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

  public void windowOpened(WindowEvent e)
  {
  setCaret();  // put caret inside first field.
  }
  
  public void mousePressed(MouseEvent e){}
  public void mouseEntered(MouseEvent e){}
  public void mouseExited(MouseEvent e){}
  public void mouseReleased(MouseEvent e){}
  
  // on a double click, start the selection at the beginning of the field
  public void mouseClicked(MouseEvent e)
  {
  
 	// A double click moves the selection start to 0, so the selection runs from the start of the
 	// field to its current end.
 	if (e.getClickCount() >= 2)
      {
      // The cast holds because this listener is registered only on the three TextFields.
      TextComponent t = (TextField)e.getSource();
      if (t != null)
        {
        t.setSelectionStart(0);
        }
      }

 }
 
public void focusGained(FocusEvent e){}

// when a field loses focus, move the selection start to the end of its text
public void focusLost(FocusEvent e)
{
String s = null;
TextComponent t = (TextField)e.getSource();
if(t != null)
  {
   s = t.getText();
   if(s!=null)
     {
	 // Moving the start to the text length leaves no selected text behind when the field loses
	 // focus.
	 t.setSelectionStart(s.length());
      }
 }
}

// if enter pressed on any of the fields, call next button
public void keyPressed(KeyEvent e){}

public void keyReleased(KeyEvent e)
{
// Enter in any of the three fields acts like the Next button. It fires on key release.
if (e.getKeyCode()==KeyEvent.VK_ENTER) nextClicked(null);
}

public void keyTyped(KeyEvent e) {}
  
}
