/*
 * Builds a wizard step for picking a destination directory: two wrapped message texts above a
 * bordered panel that holds the chosen path label and a Browse button. The button is a Swing
 * JButton or an AWT Button, depending on the inherited bSwing flag. Clicking it, or pressing Enter
 * on it, opens a MutantDirDialog seeded with the drive list and current directory. An "OK" result
 * stores the directory, marks the path modified, and rebuilds the label, shortened with "..." to
 * fit beside the button. Constructors run Init before buildContentPanel because the message labels
 * are created from the texts Init loads.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JButton;

public class MutantDest extends WizardDialog implements KeyListener,FocusListener    
{
	/**
	 * When this is empty at browse time, browseClicked adds a single entry named after the
	 * user.home property before opening the directory dialog.
	 */
	Vector driveList = new Vector();
	WrappingLabel message2 = null;
	WrappingLabel message1 = null;
	BorderPanel borderPanel1 = null;
	Label DestDir = null;
	Button browse = null;
	JButton jbrowse = null;

	/**
	 * Set true only by a browse that ends with "OK", or by setModified.
	 */
	private boolean m_bPathModified= false;
	/**
	 * Raised after an "OK" browse so that the next focus gain on the browse button is forwarded
	 * once to the inherited next component, then cleared.
	 */
	private boolean m_bAllowFocusChange = false;

	String defaultDir = "";
	String messageText1 = "";
	String messageText2 = "";
	String borderPanel1Text= TEXT.get("Dest.borderPanel1");
	public MutantDest(Frame parent, Image image, boolean modal)
	{
		this(parent, image,TEXT.get("Dest.windowTitle"), modal);
	}
	public MutantDest(Frame parent, Image image, String title, boolean modal)
	{
		super(parent,image,title, modal);
		Init();
		buildContentPanel();
	}
	public MutantDest(Frame parent, boolean modal)
	{
		this(parent,TEXT.get("Dest.windowTitle"), modal);
	}
	public MutantDest(Frame parent, String title, boolean modal)
	{
		super(parent, title,modal);
		Init();
		buildContentPanel();
	}
	void Init()
	{
		messageText1 = getMessageText();
		messageText2 = getDirectionsText();
	}

	/**
	 * Messages are stacked at full width and the directory panel is anchored south in the
	 * remaining rows; DestDir starts from defaultDir, which is empty at construction unless a
	 * subclass sets it.
	 */
	void buildContentPanel()
	{
		Container contentFrame = new Panel();
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gridBagConstraint = new GridBagConstraints();
		contentFrame.setLayout(layout);
		message1 = new WrappingLabel(messageText1);
		message2 = new WrappingLabel(messageText2);
		borderPanel1 = new BorderPanel();
		borderPanel1.setLabel(borderPanel1Text);
		borderPanel1.setAlignStyle(WrappingLabel.ALIGN_LEFT);
		DestDir = new Label(defaultDir);
		// Only the button matching bSwing is created and the other stays null, so every later use
		// of jbrowse or browse must branch on the same flag.
		if (bSwing)
		{
			jbrowse = new JButton();
			jbrowse.setBackground(SystemColor.control);
			jbrowse.setForeground(SystemColor.controlText);
			jbrowse.setText(TEXT.get("Browse"));
			jbrowse.addFocusListener(this);
		}
		else
		{
			browse = new Button();
			browse.setLabel(TEXT.get("Browse"));
			browse.addFocusListener(this);
		}
		borderPanel1.setLayout(new BorderLayout(3, 7));
		borderPanel1.add("West", DestDir);
		Panel panel = new Panel();
		if (bSwing)
		{
			panel.add(jbrowse);
		}
		else	
		{
			panel.add(browse);
		}
		borderPanel1.add("East", panel);

		gridBagConstraint.gridx = 0;
		gridBagConstraint.gridy = GridBagConstraints.RELATIVE;

		gridBagConstraint.weightx = 1.0;
		gridBagConstraint.weighty = 1.0;
		gridBagConstraint.insets = new Insets(2, 2, 2, 2);


		gridBagConstraint.fill = GridBagConstraints.BOTH;
		gridBagConstraint.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(message1, gridBagConstraint);
		contentFrame.add(message1);
		layout.setConstraints(message2, gridBagConstraint);
		contentFrame.add(message2);

		// The shared constraints object is changed only after both messages are registered, so the
		// south anchor and horizontal fill apply to borderPanel1 alone.
		gridBagConstraint.anchor = GridBagConstraints.SOUTH;
		gridBagConstraint.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraint.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(borderPanel1, gridBagConstraint);
		contentFrame.add(borderPanel1);

		add("Content", contentFrame);
		if (bSwing)
		{
			jbrowse.addKeyListener(this);
			jbrowse.addActionListener(new Action());
		}
		else
		{
			browse.addKeyListener(this);
			browse.addActionListener(new Action());
		}
	}

	public boolean isPathModified()
	{
		return m_bPathModified;
	}

    public void setModified(boolean p_bPathModified)
    {
        m_bPathModified = p_bPathModified;
    }

    public void disableBrowse()
    {
        if(bSwing)
            jbrowse.setEnabled(false);
        else
            browse.setEnabled(false);
    }

    public void enableBrowse()
    {
        if(bSwing)
            jbrowse.setEnabled(true);
        else
            browse.setEnabled(true);
    }

    /**
     * Shortens the middle of the path until it fits. For a 20-character defaultDir, len starts at
     * 8 and the first try is the first 9 characters plus "..." plus the last 8. Each pass drops
     * one character from each side until the label fits or len reaches 0.
     */
    protected void updatePathString()
    {
	int nBrowseWidth = 0;

	if(bSwing)
		nBrowseWidth = jbrowse.getSize().width;
	else
	nBrowseWidth = browse.getSize().width;

        DestDir.setText(defaultDir);
        DestDir.invalidate();
        int len = (defaultDir.length() / 2) - 2;
        // The fit width is the label parent's width minus the button width minus a 40-pixel
        // margin, the same margin setDestDir uses.
        while(len > 0 && DestDir.getPreferredSize().width >  DestDir.getParent().getSize().width - nBrowseWidth - 40)
        {
            String spath = defaultDir.substring(0,len + 1) + "..." +  defaultDir.substring(defaultDir.length() - len);
            len--;
            DestDir.setText(spath);
        }

    }

    void browseClicked(ActionEvent ee)
    {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        if(driveList.size() == 0)
        {
            DriveObject driveObject = new DriveObject();

            driveObject.setName(System.getProperty("user.home"));
            driveList.addElement(driveObject);
        }

        MutantDirDialog mutantDirDialog = new MutantDirDialog((Frame)this.getParent(),true);
        mutantDirDialog.setDriveList(driveList);
        mutantDirDialog.setDirectory(defaultDir);
        mutantDirDialog.pack();
        mutantDirDialog.setVisible(true);
        // Any result other than "OK" leaves the directory and flags untouched; the cursor is still
        // restored and the dialog disposed.
        if (mutantDirDialog.getResult().equals("OK"))
        {
            m_bPathModified = true;
            m_bAllowFocusChange = true;
            defaultDir = mutantDirDialog.getDirectory();
            updatePathString();
            setDestDir(defaultDir);
            borderPanel1.validate();
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        mutantDirDialog.dispose();
        // Because m_bAllowFocusChange was set just before on success, a focus gain on the browse
        // button after this point moves focus to next.
        requestFocus();
    }

    /**
     * Compares the event source with whichever button bSwing selected, so only that button
     * triggers a browse.
     */
    class Action implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            Object o = e.getSource();
            if(bSwing)
            {
                if(o == jbrowse)
                    browseClicked(e);
            }
            else
                if(o == browse)
                    browseClicked(e);
        }
    }

  /**
   * Passes null as the event; browseClicked never reads its argument.
   */
  public void keyPressed(KeyEvent e)
    {
        if (bSwing)
        {
            if (e.getSource() == jbrowse)
            if(e.getKeyCode() == KeyEvent.VK_ENTER)
                browseClicked(null);
        }
        else
            if (e.getSource() == browse)
                if(e.getKeyCode() == KeyEvent.VK_ENTER)
                    browseClicked(null);
    }
    public void keyTyped(KeyEvent e)
    {
    }
    public void keyReleased(KeyEvent e)
    {
    }
    public void focusLost(FocusEvent e)
    {
    }
    /**
     * Consumes the one-shot m_bAllowFocusChange flag, so only the first focus gain on the button
     * after a successful browse is redirected.
     */
    public void focusGained(FocusEvent e)
    {
        if (bSwing)
        {
            if(e.getComponent() == jbrowse)
            {
                if(m_bAllowFocusChange)
                {
                    m_bAllowFocusChange = false;
                    next.requestFocus();
                }
            }
        }
        else
            if(e.getComponent() == browse)
            {
                if(m_bAllowFocusChange)
                {
                    m_bAllowFocusChange = false;
                    next.requestFocus();
                }
            }
    }
    /**
     * Revalidates the parent so the wrapped text is laid out again at its new length.
     */
    public void setMessage1(String messageText)
    {
        message1.setText(messageText);
        message1.invalidate();
        message1.getParent().validate();
    }
    public void setMessage2(String messageText)
    {
        message2.setText(messageText);
        message2.invalidate();
        message2.getParent().validate();
    }

    public void setBorderPanel1(String borderPanel1Text)
    {
        borderPanel1.setLabel(borderPanel1Text);
        borderPanel1.invalidate();
        borderPanel1.getParent().validate();
    }
    /**
     * Calls updatePathString first, but setDestDir then replaces the label with a new one and
     * shortens it by its own proportional rule.
     */
    public void setDirectory(String directory)
    {
        this.defaultDir = directory;
		updatePathString();
		setDestDir(defaultDir);
    }
    public String getDirectory()
    {
        return defaultDir;
    }

    public void setDriveList(Vector driveList)
    {
        this.driveList = driveList;
    }

    public String getDirectionsText()
    {
		return TEXT.get("Dest.messageText2");
    }
 
    public String getMessageText()
    {
		return TEXT.get("Dest.messageText1");
    }

	/**
	 * Swaps in a fresh label and calls pack so that the panel, button and label report real sizes
	 * before the path is measured; nTxtBoxWidth stays 0.
	 */
	private void setDestDir(String path)
	{
		// Nothing to update until the label has been created
		if(DestDir == null)
		{
			return;
		}
		borderPanel1.remove(DestDir);
		DestDir = new Label(path);
		borderPanel1.add("West", DestDir);

		pack();	
		int nPanelWidth = borderPanel1.getSize().width;
		int nTxtBoxWidth = 0;
		int nBrowseWidth = 0;

		if(bSwing)
			nBrowseWidth = jbrowse.getSize().width;
        else
	        nBrowseWidth = browse.getSize().width;

		int nLabelWidth = DestDir.getPreferredSize().width;

		if(nLabelWidth > (nPanelWidth - nTxtBoxWidth - nBrowseWidth - 40))
		{
			// Keeps the share of characters that fits. With a 400-pixel label, a 300-pixel panel
			// and an 80-pixel button, 180 pixels are free and the 220-pixel excess is 55 percent,
			// leaving 45. A 60-character path keeps 27, shown as the first 13 and last 13
			// characters around "...".
			int nPercentWidth = 100 - (((nLabelWidth - (nPanelWidth - nTxtBoxWidth - nBrowseWidth - 40)) * 100) / (nLabelWidth));
			int nCharCount = (path.length() * nPercentWidth)/100;
			path = path.substring(0, nCharCount/2) + "..." + path.substring(path.length() - nCharCount/2 	);
			DestDir.setText(path);	
		}
		DestDir.invalidate();	 
		
		borderPanel1.validate();
	}
}
