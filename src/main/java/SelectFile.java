/*
 * Lays out four rows at construction, all hidden, and lets setItemText fill and reveal a row by
 * index; getItemText then reads whatever that field holds, typed or browsed. One Browse listener
 * serves every button and finds the row by comparing the event source with browseButton, then
 * browseClicked opens a file dialog seeded with the mask and directory set beforehand. Any index
 * outside 0 to ITEMS-1 makes the array access throw.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Wizard page with up to four rows of label, text field and Browse button. A row stays hidden
 * until setItemText fills it. Browse picks a file and puts its full path in the row's field.
 */
public class SelectFile extends WizardDialog {

	/**
	 * Sizes the three parallel arrays below; element i of each belongs to row i.
	 */
	static final int ITEMS = 4;

	WrappingLabel message;
	Label label[] = new Label[ITEMS];
	TextField textField[] = new TextField[ITEMS];
	Button browseButton[] = new Button[ITEMS];

	// File name pattern and start directory of the file dialog.
	String mask = "*.*";
	/**
	 * Null or empty means browseClicked skips setDirectory and the dialog opens in its default
	 * place.
	 */
	String directory = null;

	public SelectFile(Frame parent, boolean modal) {
		super(parent, TEXT.get("SelectFile.windowTitle"), modal);
		buildContentPanel();
	}

	private void buildContentPanel() {
		Container container = new Panel();
		container.setLayout(new BorderLayout(3, 15));

		message = new WrappingLabel("");

		GridBagLayout layout = new GridBagLayout();
		Panel itemPanel = new Panel();
		itemPanel.setLayout(layout);
		GridBagConstraints gbc = new GridBagConstraints();
		// The one constraints object is reused for every cell; gridx, weightx, fill and anchor are
		// set again before each setConstraints call, which keeps its own copy.
		gbc.insets = new Insets(2, 2, 2, 2);

		Browse browse = new Browse();
		for (int i = 0; i < ITEMS; i++) {
			label[i] = new Label("");
			textField[i] = new TextField("", 15);
			browseButton[i] = new Button(TEXT.get("Browse"));
			browseButton[i].addActionListener(browse);

			// Column 0 holds the label at its natural width, column 1 the field taking all spare
			// width, column 2 the button.
			gbc.gridy = i;
			gbc.gridx = 0;
			gbc.weightx = 0;
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.WEST;
			layout.setConstraints(label[i], gbc);
			gbc.gridx = 1;
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			layout.setConstraints(textField[i], gbc);
			gbc.gridx = 2;
			gbc.weightx = 0;
			gbc.fill = GridBagConstraints.NONE;
			layout.setConstraints(browseButton[i], gbc);

			// GridBagLayout gives no space to invisible components, so rows never filled take up
			// no room.
			label[i].setVisible(false);
			textField[i].setVisible(false);
			browseButton[i].setVisible(false);
			itemPanel.add(label[i]);
			itemPanel.add(textField[i]);
			itemPanel.add(browseButton[i]);
		}

		container.add("North", message);
		Panel pnlTemp = new Panel();
		pnlTemp.setLayout(new BorderLayout());
		// At North the rows keep their preferred height at the top instead of being stretched over
		// the page.
		pnlTemp.add("North", itemPanel);
		container.add("Center", pnlTemp);

		add("Content", container);
	}

	public void setMessage(String text) {
		message.setText(text);
		// Invalidate, then validate the parent, so the label is laid out again at the height of
		// its new wrapped text.
		message.invalidate();
		message.getParent().validate();
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	// Fills row index and shows it.
	public void setItemText(int index, String text, String value) {
		label[index].setText(text);
		textField[index].setText(value);
		label[index].setVisible(true);
		textField[index].setVisible(true);
		browseButton[index].setVisible(true);
		// Validating the shared item panel lays out the row that has just become visible.
		label[index].getParent().validate();
	}

	public String getItemText(int index) {
		return textField[index].getText();
	}

	void browseClicked(int index) {
		// The constructor takes a Frame as parent, so getParent gives that Frame back here.
		FileDialog fd = new FileDialog((Frame)getParent(), getTitle(), FileDialog.LOAD);
		if (directory != null && directory.length() > 0) {
			fd.setDirectory(directory);
		}
		// The mask is passed as the initial file name, so the dialog opens with the pattern, "*.*"
		// by default, in its name field.
		fd.setFile(mask);
		fd.setVisible(true);
		// No file chosen leaves the field as it was.
		if (fd.getFile() != null) {
			textField[index].setText(fd.getDirectory() + fd.getFile());
		}
		fd.dispose();
	}

	class Browse implements ActionListener {
		/**
		 * No break is needed: each button is a distinct object, so at most one row matches.
		 */
		public void actionPerformed(ActionEvent e) {
			for (int i = 0; i < ITEMS; i++) {
				if (e.getSource() == browseButton[i]) {
					browseClicked(i);
				}
			}
		}
	}
}
