import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Wizard page asking for one or more lines of text. Each item is a label and a text field, stored
 * in textItems under its key as a Vector [Label, TextField].
 */
public class AskText extends WizardDialog {

	WrappingLabel message;
	Panel itemPanel;
	GridBagLayout itemLayout;
	// Created here, not in buildContentPanel, so it exists when a subclass override adds items.
	protected Hashtable textItems = new Hashtable();

	public AskText(Frame parent, boolean modal) {
		this(parent, TEXT.get("AskText.windowTitle"), modal);
	}

	public AskText(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		buildContentPanel();
	}

	public AskText(Frame parent, Image image, String title, boolean modal) {
		super(parent, image, title, modal);
		buildContentPanel();
	}

	// Subclasses override this, call it first, and then add their items.
	protected void buildContentPanel() {
		Container container = new Panel();
		container.setLayout(new BorderLayout(3, 15));

		message = new WrappingLabel("");
		itemLayout = new GridBagLayout();
		itemPanel = new Panel();
		itemPanel.setLayout(itemLayout);

		// The message must be in a container before setMessage runs, because setMessage validates
		// its parent.
		container.add("North", message);
		// Items keep their natural height at the top of the page.
		Panel pnlTemp = new Panel();
		pnlTemp.setLayout(new BorderLayout());
		pnlTemp.add("North", itemPanel);
		container.add("Center", pnlTemp);

		add("Content", container);
	}

	public void setMessage(String text) {
		message.setText(text);
		message.invalidate();
		// Revalidates the parent, so the wrapped text is laid out again at its new height.
		message.getParent().validate();
	}

	public void addItem(String key, String label, String value) {
		Label itemLabel = new Label(label);
		TextField itemField = new TextField(value, 20);

		// One row an item: the label, then the field to the end of the row.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.WEST;
		// RELATIVE makes the label the next-to-last cell, and the field's REMAINDER then ends the
		// row.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		itemLayout.setConstraints(itemLabel, gbc);
		itemPanel.add(itemLabel);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// The field takes all extra width, so the labels keep their natural size.
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		itemLayout.setConstraints(itemField, gbc);
		itemPanel.add(itemField);

		Vector item = new Vector();
		item.addElement(itemLabel);
		item.addElement(itemField);
		textItems.put(key, item);
	}

	public void addItem(String key, String label, String value, char echoChar) {
		addItem(key, label, value);
		((TextField)((Vector)textItems.get(key)).elementAt(1)).setEchoChar(echoChar);
	}

	// An unknown key gives "".
	public String getItem(String key) {
		Vector item = (Vector)textItems.get(key);
		if (item == null) {
			return "";
		}
		// Returned as typed, not trimmed.
		return ((TextField)item.elementAt(1)).getText();
	}
}
