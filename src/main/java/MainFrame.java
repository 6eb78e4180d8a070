import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Properties;

// The backdrop window behind the installer's dialogs, and their parent: a solid background with the
// title text drawn large at the top left. Its users size it to the screen.
public class MainFrame extends Frame {

	String titleText = "";

	public MainFrame() {
		this("", null);
	}

	/**
	 * The properties are a fileset's MAINFRAME record, written by installer scripts this toolkit
	 * does not hold; no key of that record is known here, so the default backdrop is shown.
	 */
	public MainFrame(String title, Properties properties) {
		// properties is ignored, so every frame gets the same colours.
		super(title);
		setBackground(new Color(0, 0, 128));
		setForeground(Color.white);
	}

	// Sets the text drawn on the backdrop. The window title is set apart with setTitle.
	public void setTitleText(String titleText) {
		this.titleText = titleText;
		// Repaint so the new text is drawn without waiting for an exposure.
		repaint();
	}

	public void paint(Graphics g) {
		Insets insets = getInsets();
		g.setFont(new Font("Serif", Font.BOLD | Font.ITALIC, 36));
		g.setColor(getForeground());
		// The text's top sits 20 pixels below the insets, and 30 pixels in from the left.
		g.drawString(titleText, insets.left + 30, insets.top + 20 + g.getFontMetrics().getAscent());
	}
}
