/*
 * Shows a directory chooser: a drive selector, a list of the subdirectories of the current path, a
 * path text field, and Up, New, OK and Cancel buttons. Each control event goes through the Action,
 * Mouse, Item and Window listeners, or through keyPressed for Enter, into a handler. The handlers
 * update the shared defaultPath and then call listDirectories to refill the list. A caller
 * configures the dialog with setDriveList and setDirectory, shows it, and then blocks in getResult
 * until OK, Cancel or closing the window sets resultReady. After that, getDirectory returns
 * whatever the text field holds.
 */
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public class MutantDirDialog extends ITJDialog implements KeyListener {
	/**
	 * Set by ok_Clicked and cancel_Clicked and never cleared, so getResult blocks only until the
	 * first close and then returns immediately on later calls.
	 */
	boolean resultReady = false;
	/**
	 * Directory whose subdirectories fill list1; a single click changes only the text field, so
	 * the two can differ until the next navigation.
	 */
	String defaultPath = "";
	String fsc = File.separator;
	/**
	 * Stays "CANCEL" unless ok_Clicked runs, so a result read without OK reports cancel.
	 */
	String result = "CANCEL";
	Vector driveList = null;
	java.awt.Label label1;
	java.awt.Label label2;
	java.awt.Label label3;
	java.awt.Choice choice1;
	java.awt.TextField textField1;
	java.awt.List list1;
	java.awt.Button cancelButton;
	java.awt.Button okButton;
	java.awt.Button newButton;
	java.awt.Button upButton;

	javax.swing.JButton cancelJButton;
	javax.swing.JButton okJButton;
	javax.swing.JButton newJButton;
	javax.swing.JButton upJButton;
	/**
	 * When true, every button field used is a Swing JButton and the java.awt.Button fields stay
	 * null; the reverse holds when false, so each branch must touch only its own set.
	 */
	boolean bSwing = false;

	public MutantDirDialog (Frame parent, boolean modal) {
		super(parent, TEXT.get("DirDialog.windowTitle"), modal);
		awtStuff();
	}

	public MutantDirDialog (Frame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	private void awtStuff() {
		// Swing buttons are chosen only when all three tests hold: AIX, a Java version starting
		// "1.3", and the Taiwan default locale.
		if (System.getProperty("os.name").indexOf("AIX")!= -1) {
			if (System.getProperty("java.version").startsWith("1.3")) {
				if (Locale.getDefault().equals(Locale.TAIWAN)) {
					bSwing = true;
				}
			}
		}
		setBackground(SystemColor.control);
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(gridBag);
		if (bSwing) {
			upJButton = new javax.swing.JButton(TEXT.get("DirDialog.buttonUp"));
			newJButton = new javax.swing.JButton(TEXT.get("DirDialog.buttonNew"));
			okJButton = new javax.swing.JButton(TEXT.get("ok"));
			cancelJButton = new javax.swing.JButton(TEXT.get("Cancel"));
			upJButton.setBackground(SystemColor.control);
			upJButton.setForeground(SystemColor.controlText);
			newJButton.setBackground(SystemColor.control);
			newJButton.setForeground(SystemColor.controlText);
			okJButton.setBackground(SystemColor.control);
			okJButton.setForeground(SystemColor.controlText);
			cancelJButton.setBackground(SystemColor.control);
			cancelJButton.setForeground(SystemColor.controlText);
		} else {
			upButton = new java.awt.Button(TEXT.get("DirDialog.buttonUp"));
			newButton = new java.awt.Button(TEXT.get("DirDialog.buttonNew"));
			okButton = new java.awt.Button(TEXT.get("ok"));
			cancelButton = new java.awt.Button(TEXT.get("Cancel"));
		}
		choice1 = new java.awt.Choice();
		label1 = new java.awt.Label(TEXT.get("DirDialog.label1"));
		label2 = new java.awt.Label(TEXT.get("DirDialog.label2"));
		label3 = new java.awt.Label(TEXT.get("DirDialog.label3"));
		list1 = new java.awt.List(0, false);
		textField1 = new java.awt.TextField(defaultPath, 35);
		// One Action instance serves every button, the text field and the list, and tells them
		// apart by event source.
		Action action = new Action();
		Mouse mouse = new Mouse(this);
		Item item = new Item();
		if (bSwing) {
			okJButton.addActionListener(action);
			cancelJButton.addActionListener(action);
			newJButton.addActionListener(action);
			upJButton.addActionListener(action);
		} else {
			okButton.addActionListener(action);
			cancelButton.addActionListener(action);
			newButton.addActionListener(action);
			upButton.addActionListener(action);
		}
		textField1.addActionListener(action);
		list1.addActionListener(action);
		choice1.addMouseListener(mouse);
		list1.addMouseListener(mouse);
		list1.addKeyListener(this);
		choice1.addItemListener(item);
		addWindowListener(new Window(this));
		// Column 0 stacks label2, list1, label3 and textField1 top to bottom, with gridy RELATIVE
		// placing each below the previous one.
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		// RELATIVE width makes column 0 the next-to-last column, leaving column 1 for the buttons;
		// weightx 3 against column 1's 0 gives column 0 all extra width.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(2, 2, 2, 20);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 3;
		gbc.weighty = 0;
		gridBag.setConstraints(label2, gbc);
		add(label2);
		// The list spans four rows and is the only left-column component with weighty 1, so it
		// absorbs vertical growth.
		gbc.gridheight = 4;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1;
		gridBag.setConstraints(list1, gbc);
		add(list1);
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 0;
		gridBag.setConstraints(label3, gbc);
		add(label3);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gridBag.setConstraints(textField1, gbc);
		add(textField1);
		textField1.addKeyListener(this);
		// Column 1 starts at row 1 with Up; the later buttons, label1 and choice1 stack below it
		// because gridy is switched to RELATIVE.
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.ipadx = 5;
		gbc.ipady = 2;
		gbc.insets = new Insets(6, 3, 6, 3);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 0;
		gbc.weighty = 1;
		if (bSwing) {
			gridBag.setConstraints(upJButton, gbc);
			add(upJButton);
			upJButton.addKeyListener(this);
		} else {
			gridBag.setConstraints(upButton, gbc);
			add(upButton);
			upButton.addKeyListener(this);
		}
		gbc.gridy = GridBagConstraints.RELATIVE;
		if (bSwing) {
			gridBag.setConstraints(newJButton, gbc);
			add(newJButton);
			newJButton.addKeyListener(this);
		} else {
			gridBag.setConstraints(newButton, gbc);
			add(newButton);
			newButton.addKeyListener(this);
		}
		if (bSwing) {
			gridBag.setConstraints(okJButton, gbc);
			add(okJButton);
			okJButton.addKeyListener(this);
		} else {
		  gridBag.setConstraints(okButton, gbc);
		  add(okButton);
		  okButton.addKeyListener(this);
		}
		if (bSwing) {
			gridBag.setConstraints(cancelJButton, gbc);
			add(cancelJButton);
			cancelJButton.addKeyListener(this);
		} else {
		  gridBag.setConstraints(cancelButton, gbc);
		  add(cancelButton);
		  cancelButton.addKeyListener(this);
		}
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(2, 2, 2, 2);
		gridBag.setConstraints(label1, gbc);
		add(label1);
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gridBag.setConstraints(choice1, gbc);
		add(choice1);
		pack();
	}

	/**
	 * Enter on a focused control calls the same handler its click or action event would, picking
	 * the Swing or AWT button set by bSwing.
	 */
	public void keyPressed(KeyEvent kevent) {
		if (kevent.getKeyCode() == KeyEvent.VK_ENTER){
			if (bSwing) {
				if (kevent.getSource() == okJButton) {
					ok_Clicked(null);
				} else if (kevent.getSource() == cancelJButton) {
					cancel_Clicked(null);
				} else if (kevent.getSource() == newJButton) {
					buttonNew_Clicked(null);
				} else if (kevent.getSource() == upJButton) {
					buttonUp_Clicked(null);
				} else if (kevent.getSource() == list1) {
					list1_DblClicked(null);
				} else if (kevent.getSource() == textField1) {
					textField1_EnterHit(null);
				}
			} else {
				if (kevent.getSource() == okButton) {
					ok_Clicked(null);
				} else if (kevent.getSource() == cancelButton) {
					cancel_Clicked(null);
				} else if (kevent.getSource() == newButton) {
					buttonNew_Clicked(null);
				} else if (kevent.getSource() == upButton) {
					buttonUp_Clicked(null);
				} else if (kevent.getSource() == list1) {
					list1_DblClicked(null);
				} else if (kevent.getSource() == textField1) {
					textField1_EnterHit(null);
				}
			}
		}
	}

	public void keyTyped(KeyEvent kevent) {}

	public void keyReleased(KeyEvent kevent) {}

	/**
	 * Offsets by a quarter of the spare parent size, not half, and does not add the parent's
	 * location; e.g. a 800x600 parent and 400x300 dialog give (100, 75).
	 */
	protected void quarter() {
		Dimension pd = getParent().getSize();
		Dimension fd = getSize();
		setLocation ( (pd.width - fd.width) / 4, (pd.height - fd.height) / 4);
	}

	public void setVisible(boolean b) {
		if (b) {
			quarter();
			super.setVisible(true);
		} else {
			super.setVisible(false);
		}
	}

	/**
	 * Adds a 10-pixel margin on every side inside the dialog border.
	 */
	public java.awt.Insets getInsets() {
		Insets in = super.getInsets();
		return new Insets(in.top + 10, in.left + 10, in.bottom + 10, in.right + 10);
	}

	/**
	 * Switching drives resets defaultPath to that drive's root and relists it.
	 */
	void choice1_ItemStateChanged(ItemEvent icevent) {
		String cdir = choice1.getSelectedItem();
		new JInstall();
		// When the root string contains a colon, the path is the drive name's first character plus
		// ":" and the separator; e.g. with "\" as separator, an item starting with "D" gives
		// "D:\". Otherwise the item text is used as the path.
		if (Jfile.getRoot().indexOf(":") > -1){
			defaultPath = String.valueOf(cdir.charAt(0)) + ":" + fsc;
		} else {
			defaultPath = cdir;
		}
		textField1.setText(defaultPath);
		listDirectories();
	}

	/**
	 * Previews the clicked folder in the text field without navigating; ".." is ignored here and
	 * handled only on double click.
	 */
	void list1_MouseClick(MouseEvent mevent) {
		String ddir = list1.getSelectedItem();
		if (ddir == null) return;
		if (! ddir.equals("..")) {
			textField1.setText(defaultPath + ddir);
		}
	}

	void list1_DblClicked(ActionEvent aevent) {
		String ddir = list1.getSelectedItem();
		if (ddir == null) return;
		if (ddir.equals("..")) {
			folderUp();
		} else {
			// The name is appended directly, so this relies on defaultPath already ending with the
			// separator; listDirectories then normalises the result.
			defaultPath = defaultPath + ddir;
			textField1.setText(defaultPath);
			listDirectories();
		}
	}

	void textField1_EnterHit(ActionEvent aevent) {
		defaultPath = textField1.getText();
		listDirectories();
	}

	void buttonUp_Clicked(ActionEvent aevent) {
		folderUp();
	}

	void buttonNew_Clicked(ActionEvent aevent) {
		newFolder();
	}

	/**
	 * Synchronized so that notifyAll holds the monitor that getResult waits on; resultReady is set
	 * after hiding so waiters wake with result already assigned.
	 */
	synchronized void ok_Clicked(ActionEvent aevent) {
		result = "OK";
		setVisible(false);
		resultReady = true;
		notifyAll();
	}

	synchronized void cancel_Clicked(ActionEvent aevent) {
		result = "CANCEL";
		setVisible(false);
		resultReady = true;
		notifyAll();
	}

	/**
	 * Asks for a name with a modal AskFolderName on a throwaway Frame, creates the folder under
	 * defaultPath, and navigates into it; the Frame is disposed on both the OK and the other path.
	 */
	private void newFolder() {
		Frame parent = new Frame();
		AskFolderName afn = new AskFolderName(parent, true);
		afn.pack();
		afn.setVisible(true);
		String tmppath = defaultPath;
		// Ensures one separator between the current path and the new name, e.g. "/home" becomes
		// "/home/" before "docs/" is appended.
		if(! tmppath.endsWith(fsc)){
			tmppath = tmppath + fsc;
		}
		if (afn.getResult().equals("OK")) {
			String newPath = tmppath + afn.getDirectory() + fsc;
			File newDir = new File(newPath);
			newDir.mkdir();
			defaultPath = newPath;
			textField1.setText(defaultPath);
			listDirectories();
		}
		parent.dispose();
	}

	/**
	 * Strips one trailing separator and cuts after the last remaining one; e.g. "/usr/local/"
	 * becomes "/usr/local", lastIndexOf gives 4, and the result is "/usr/".
	 */
	private void folderUp() {
		int len = defaultPath.length();
		// At or shorter than the root length the path is left as is, so Up at the root only
		// relists it.
		if (len <= Jfile.getRoot().length()){
		} else {
			if (defaultPath.endsWith(fsc)) {
				defaultPath = defaultPath.substring(0, len-1);
			}
			int ends = defaultPath.lastIndexOf(fsc);
			if (ends > -1){
				defaultPath = defaultPath.substring(0, ends+1);
			}
		}
		listDirectories();
		textField1.setText(defaultPath);
	}

	/**
	 * Normalises defaultPath, adds ".." when below the root, then lists only entries that are
	 * directories, sorted by name.
	 */
	private void listDirectories() {
		defaultPath = Jfile.formCorrectDirectory(defaultPath);
		list1.removeAll();
		if (defaultPath.length() > Jfile.getRoot().length()) {
			list1.add("..");
		}
		String tmppath = defaultPath;
		// On an os.name containing "95", the directory is opened as path + separator + "." instead
		// of the path itself.
		if ( (System.getProperty("os.name")).indexOf("95") > -1) {
			tmppath = tmppath + fsc + ".";
		}
		File dir = new File(tmppath);
		// A missing or non-directory path leaves the list holding at most "..".
		if (! dir.isDirectory()) {
			return;
		}
		String[] contents = dir.list();
		if (contents == null) {
			return;
		}
		// Sized for all entries, but only the first numDirectories slots are filled; ints starts
		// as the identity 0..numDirectories-1.
		String[] names = new String[contents.length];
		int ints[] = new int[contents.length];
		int numDirectories = 0;
		for (int i = 0; i < contents.length; i++) {
			File entry = new File(defaultPath+contents[i]);
			if (entry.isDirectory()) {
				names[numDirectories] = contents[i];
				ints[numDirectories] = numDirectories;
				numDirectories++;
			}
		}
		// Names are read back through ints, so the display order is whatever ordering the sort
		// leaves in ints; on an exception the list still fills in the order ints then holds.
		QSortString qsort = new QSortString();
		try {
			qsort.sort(ints, names, 0, numDirectories);
		} catch (Exception e) {
			System.out.println("Error with sort");
		}
		for (int i = 0; i < numDirectories; i++) {
			list1.add(names[ints[i]]);
		}
	}

	class Action implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object o = e.getSource();
			if (bSwing) {
				if (o == cancelJButton){
					cancel_Clicked(e);
				} else if (o == okJButton){
					ok_Clicked(e);
				} else if (o == newJButton){
					buttonNew_Clicked(e);
				} else if (o == upJButton){
					buttonUp_Clicked(e);
				} else if (o == textField1){
					textField1_EnterHit(e);
				} else if (o == list1){
					list1_DblClicked(e);
				}
			} else {
				if (o == cancelButton){
					cancel_Clicked(e);
				} else if (o == okButton){
					ok_Clicked(e);
				} else if (o == newButton){
					buttonNew_Clicked(e);
				} else if (o == upButton){
					buttonUp_Clicked(e);
				} else if (o == textField1){
					textField1_EnterHit(e);
				} else if (o == list1){
					list1_DblClicked(e);
				}
			}
		}
	}

	// Closing the window is treated as a click on Cancel.
	static class Window extends WindowAdapter {
		private final MutantDirDialog dialog;

		Window(MutantDirDialog dialog) {
			this.dialog = dialog;
		}

		public void windowClosing(WindowEvent e) {
			Object source = e.getWindow(); // Source
			// The WindowEvent's id is reused as the ActionEvent id; cancel_Clicked ignores its
			// argument, so only the call itself matters.
			ActionEvent ae = new ActionEvent(source, e.getID(), "Cancel");
			dialog.cancel_Clicked(ae);
		}
	}

	/**
	 * Registered on both choice1 and list1, but acts only for list1; release rather than click is
	 * what triggers the preview.
	 */
	static class Mouse extends MouseAdapter {
		private final MutantDirDialog dialog;

		Mouse(MutantDirDialog dialog) {
			this.dialog = dialog;
		}

		public void mouseReleased(MouseEvent e) {
			if (e.getSource() == dialog.list1) {
				dialog.list1_MouseClick(e);
			}
		}
	}

	class Item implements ItemListener {
		public void itemStateChanged(ItemEvent ie) {
			if (ie.getSource() == choice1) {
				choice1_ItemStateChanged(ie);
			}
		}
	}

	/**
	 * Waits on this dialog's monitor until ok_Clicked or cancel_Clicked sets resultReady;
	 * interrupts are swallowed and the loop keeps waiting.
	 */
	public synchronized String getResult() {
		while (! resultReady) {
			try {
				wait();
			} catch(InterruptedException e) {}
		}
		return result;
	}


	/**
	 * Sets the start path and selects the drive item whose text equals its first character, e.g.
	 * "D" for "D:\data\". Call after setDriveList so the items exist. Choice.select does not fire
	 * an ItemEvent, so choice1_ItemStateChanged does not overwrite the path.
	 */
	public void setDirectory(String directory) {
		defaultPath = directory;
		textField1.setText(defaultPath);
		if (defaultPath.length() > 0) {
		  choice1.select(defaultPath.substring(0, 1));
		}
		// Fallbacks try "C" and then "/" only while nothing is selected; a select of a missing
		// item leaves the selection unchanged.
		if (choice1.getSelectedIndex() == -1) {
			choice1.select("C");
		}
		if (choice1.getSelectedIndex() == -1) {
			choice1.select("/");
		}
		listDirectories();
	}

	/**
	 * Returns the text field, so a single-clicked or typed path is returned even if it was never
	 * navigated to.
	 */
	public String getDirectory() {
		return textField1.getText();
	}


	/**
	 * Replaces the drive items with each element's getName(); every element must be a DriveObject
	 * or the cast throws, and the drive matching defaultPath's first character is reselected.
	 */
	public void setDriveList(Vector drives) {
		choice1.removeAll();
		Enumeration myEnum = drives.elements();
		while (myEnum.hasMoreElements()) {
			DriveObject drive = (DriveObject)myEnum.nextElement();
			choice1.add(drive.getName());
		}
		if (defaultPath.length() > 0) {
			choice1.select(defaultPath.substring(0, 1));
		}
		if (choice1.getSelectedIndex() == -1) {
			choice1.select("C");
		}
		if (choice1.getSelectedIndex() == -1) {
			choice1.select("/");
		}
	}
}
