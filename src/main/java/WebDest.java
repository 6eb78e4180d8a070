/*
 * A wizard page that lets the user pick a destination directory and type a folder name. Every
 * constructor ends in buildContentPanel, which stacks two messages, a framed directory label with
 * a browse button, a third message and a framed text field in one GridBag panel. The browse button
 * opens a directory dialog. The chosen path is kept in defaultDir, while the label may show a
 * shortened form of it. The setters change texts and redo the layout, and getDirectory and
 * getFolder read the results.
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
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class WebDest extends WizardDialog {

	/**
	 * Drives offered by the directory dialog. browseClicked adds the user's home directory when it
	 * is empty, and setDriveList replaces it by reference, so that added entry lands in the
	 * caller's Vector.
	 */
	Vector driveList = new Vector();

	WrappingLabel message2;
	WrappingLabel message1;
	WrappingLabel message3;
	BorderPanel borderPanel1;
	BorderPanel borderPanel2;
	Label DestDir;
	Button browse;
	TextField textField = new TextField();
	String defaultFolder = "This is the default folder ";
	/**
	 * Full path of the chosen directory, shown in DestDir and given to the directory dialog as its
	 * starting point; a browse result or setDirectory replaces it.
	 */
	String defaultDir = "\\";
	String messageText1 = "mt 1";
	String messageText2 = "mt 2";
	/**
	 * Used as the caption of both framed panels until setBorderPanel1 or setBorderPanel2 changes
	 * one.
	 */
	String borderPanel1Text = TEXT.get("Dest.borderPanel1");
	String messageText3 = "mt 3";

	public WebDest(Frame frame,Image image, boolean modal) {
		this(frame, image , TEXT.get("Dest.windowTitle"), modal);
	}

	public WebDest(Frame frame, Image image , String title, boolean modal) {
		super(frame, image , title, modal);
		buildContentPanel();
	}

	public WebDest(Frame frame, boolean modal) {
		this(frame, TEXT.get("Dest.windowTitle"), modal);
	}

	public WebDest(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
	        buildContentPanel();
	}

	void buildContentPanel() {

		Container        cPanel;
		GridBagLayout    gbl;
		GridBagConstraints gbc;
		Container        container2;

		cPanel = new Panel();
		gbl    =  new GridBagLayout();
		gbc    =  new GridBagConstraints();

		cPanel.setLayout(gbl);

		message1 = new WrappingLabel(messageText1);
		message2 = new WrappingLabel(messageText2);
		message3 = new WrappingLabel(messageText3);

		borderPanel2 = new BorderPanel();
		borderPanel2.setLabel(borderPanel1Text);
		borderPanel2.setAlignStyle(WrappingLabel.ALIGN_LEFT);

		borderPanel1 = new BorderPanel();
		borderPanel1.setLabel(borderPanel1Text);
		borderPanel1.setAlignStyle(WrappingLabel.ALIGN_LEFT);
		DestDir= new Label(defaultDir);
		browse = new Button();
		browse.setLabel(TEXT.get("Browse"));

		borderPanel2.setLayout(new BorderLayout(3,7));
		textField.setText(defaultFolder);
		System.out.println("set the default folder");
		borderPanel2.add("West",textField);

		borderPanel1.setLayout(new BorderLayout(3,7));
		borderPanel1.add("West",DestDir);

		container2= new Panel();
		container2.add(browse);

		borderPanel1.add("East",container2);

		// gridy RELATIVE with gridwidth REMAINDER puts each component on its own full-width row,
		// top to bottom in the order they are added.
		gbc.gridx       = 0;
		gbc.gridy       = GridBagConstraints.RELATIVE;
		gbc.weightx     = 1.0;
		gbc.weighty     = 1.0;
		gbc.insets      = new Insets(2,2,2,2);
		gbc.fill        = gbc.BOTH;
		gbc.gridwidth   = GridBagConstraints.REMAINDER;

		gbl.setConstraints(message1, gbc);
		cPanel.add(message1);			
		gbl.setConstraints(message2, gbc);
		cPanel.add(message2);				

		// The framed panel below reuses these constraints but stretches only horizontally, sits at
		// the bottom of its cell and spans a gridheight of 10.
		gbc.anchor      = GridBagConstraints.SOUTH;
		gbc.gridheight  = 10;
		gbc.fill        = gbc.HORIZONTAL;

		gbl.setConstraints(borderPanel1, gbc);
		cPanel.add(borderPanel1);
		add("Content", cPanel);
	
		// Fill goes back to BOTH for message3, but anchor SOUTH and gridheight 10 carry over from
		// the panel above because they are not reset here.
		gbc.gridx       = 0;
		gbc.gridy       = GridBagConstraints.RELATIVE;
		gbc.weightx     = 1.0;
		gbc.weighty     = 1.0;
		gbc.insets      = new Insets(2,2,2,2);
		gbc.fill        = gbc.BOTH;
		gbc.gridwidth   = GridBagConstraints.REMAINDER;

		gbl.setConstraints(message3, gbc);
		cPanel.add(message3);

		gbc.anchor      = GridBagConstraints.SOUTH;
		gbc.gridheight  = 10;
		gbc.fill        = gbc.HORIZONTAL;

		gbl.setConstraints(borderPanel2, gbc);
		cPanel.add(borderPanel2);
		add("Content", cPanel);

		// Only the browse button gets a listener; text typed in the field is read on demand by
		// getFolder.
		browse.addActionListener(new Action());
	}

	/**
	 * Routes browse button clicks to browseClicked and ignores events from any other source.
	 */
	class Action implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			if ((event.getSource() == browse)) {
				browseClicked(event);
			}
		}
	}

	void browseClicked(ActionEvent event) {

		MutantDirDialog dirDialog;

		// The wait cursor stays until the dialog closes and is reset below whatever result the
		// dialog returns.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// if no drives, then just list the home drive
		if (driveList.size() == 0) {
			DriveObject home = new DriveObject();
			home.setName(System.getProperty("user.home"));
			driveList.addElement(home);
		}

		// The cast needs the parent window to be a Frame; otherwise a ClassCastException is thrown
		// before any dialog appears.
		dirDialog=new MutantDirDialog((java.awt.Frame)this.getParent(), true);
		dirDialog.setDriveList(driveList);
		dirDialog.setDirectory(defaultDir);
		dirDialog.pack();
		dirDialog.setVisible(true);
		// Only an OK result changes defaultDir; any other result leaves the previous directory and
		// label as they were.
		if (dirDialog.getResult().equals("OK")) {
			defaultDir = dirDialog.getDirectory();
			DestDir.setText(defaultDir);
			DestDir.invalidate();

			// For a 20-character path desiredStart starts at 8, so the first shortened text is the
			// first 9 characters, "...", and the last 8. Each pass drops one more character from
			// each side until the label fits or desiredStart reaches 0. Paths under 6 characters
			// start at 0 or less and are never shortened.
			int desiredStart = (defaultDir.length()/2)-2;

			// shorten the shown path with "..." until it fits beside the browse button
			while ((desiredStart > 0) && (DestDir.getPreferredSize().width > (DestDir.getParent().getSize().width - browse.getSize().width - 40)) ) {
				String shortened = defaultDir.substring(0,desiredStart+1) + "..." + defaultDir.substring(defaultDir.length()-desiredStart);
				desiredStart = desiredStart-1;
				DestDir.setText(shortened);
			}

			// Lays out the framed panel again so the label takes the size of its final text.
			borderPanel1.validate();

		}
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		dirDialog.dispose();
		requestFocus();
	}

	/**
	 * Each setter invalidates the changed component and validates its parent so the layout is
	 * recomputed for the new text; that parent is the panel buildContentPanel placed it in.
	 */
	public void setMessage1(String text) {
		message1.setText(text);
		message1.invalidate();
		message1.getParent().validate();
	}

	public void setMessage2(String text) {
		message2.setText(text);
		message2.invalidate();
		message2.getParent().validate();
	}

	public void setMessage3(String text) {
		message3.setText(text);
		message3.invalidate();
		message3.getParent().validate();
	}

	public void setBorderPanel1(String text) {
		borderPanel1.setLabel(text);
		borderPanel1.invalidate();
		borderPanel1.getParent().validate();
	}

	public void setBorderPanel2(String text) {
		borderPanel2.setLabel(text);
		borderPanel2.invalidate();
		borderPanel2.getParent().validate();
	}

	/**
	 * Also stores the text as defaultFolder, but getFolder reads the field itself, so any later
	 * edits by the user are what it returns.
	 */
	public void setTextField(String folder) {
		defaultFolder = folder;
		textField.setText(defaultFolder);
		textField.invalidate();
		textField.getParent().validate();
	}

	/**
	 * Shows the full path without the shortening a browse result gets, so a long path can be wider
	 * than the space beside the button.
	 */
	public void setDirectory(String dir) {
		defaultDir = dir;
		DestDir.setText(dir);
		DestDir.invalidate();
		DestDir.getParent().validate();
	}

	public String getDirectory() {
		// The label may show a shortened "..." form after browsing; defaultDir keeps the full path.
		return defaultDir;
	}

	public String getFolder() {
		return textField.getText();
	}

	public void setDriveList(Vector drives) {
		driveList = drives;
	}
}
