import java.awt.Frame;
import java.awt.Image;

/**
 * Readme file viewer dialog
 */
public class Readme
	extends Information
{
	/**
	 * Constructor
	 * @param frame Parent frame.
	 * @param modal True if modal.
	 */
	public Readme(Frame frame, boolean modal)
	{
		//  Pass it off
		this(frame, TEXT.get("Readme.windowTitle"), modal);
	}
	
	/**
	 * Constructor
	 * @param frame Parent frame.
	 * @param title Window title.
	 * @param modal True if modal.
	 */
	public Readme(Frame frame, String title, boolean modal)
	{
		//  Call superclass
		super(frame, title, modal);
		
		//  Build content panel
		buildContentPanel();
	}

	/**
	 * Constructor
	 * @param frame Parent frame.
	 * @param image Image to display.
	 * @param modal True if modal.
	 */
	public Readme(Frame frame, Image image, boolean modal)
	{
		//  Pass it off
		this(frame, image, TEXT.get("Readme.windowTitle"), modal);
	}
	
	/**
	 * Constructor
	 * @param frame Parent frame.
	 * @param image Image to display.
	 * @param title Window title.
	 * @param modal True if modal.
	 */
	public Readme(Frame frame, Image image, String title, boolean modal)
	{
		//  Call superclass
		super(frame, image, title, modal);
		
		//  Build content panel
		buildContentPanel();
	}

	/**
	 * Build the content panel.
	 */
	private void buildContentPanel()
	{
		//  Do super message text
		setMessage1(TEXT.get("Readme.message1"));
				
		//  Disable back and cancel buttons
		if(WizardDialog.bSwing == true)
		{
			// Swing and AWT builds use different button fields, so each branch disables its own
			// pair. The readme is the final page, so there is no going back or cancelling, and
			// Next is labelled Finish.
			jback.setEnabled(false);
			jcancel.setEnabled(false);
		}
		else
		{
			// These are the AWT counterparts of the Swing buttons above.
			back.setEnabled(false);
			cancel.setEnabled(false);
		}
		
		//  Set finish text
		setNextText(TEXT.get("Finish"));
	}
	
	/**
	 * Set the readme file name to display.
	 * @param fileName Readme file name.
	 */
	public void setReadmeFile(String fileName)
	{
		// The whole file is read as text and shown as the second message, replacing any earlier
		// text.
		setMessage2(Jfile.readAsciiFile(fileName));
	}

	/**
	 * Set the readme text to display.
	 * @param text Readme text.
	 */
	public void setReadmeText(String text)
	{
		// The text is shown as given, replacing any earlier readme file content.
		setMessage2(text);
	}
}
