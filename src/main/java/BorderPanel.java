import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.SystemColor;

// A group box: an etched rectangle with its label drawn over the top edge.
public class BorderPanel extends Panel {

	String label = "";
	// Left, centred or right, as one of WrappingLabel's ALIGN_ values.
	int align = WrappingLabel.ALIGN_LEFT;

	public BorderPanel() {
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
		repaint();
	}

	public void setAlignStyle(int align) {
		this.align = align;
		repaint();
	}

	// The top inset holds the label; the others keep children off the border.
	public Insets getInsets() {
		// For a font 16 pixels high, the top inset is 20.
		FontMetrics fm = getFontMetrics(getFont());
		return new Insets(fm.getHeight() + 4, 8, 8, 8);
	}

	public void paint(Graphics g) {
		FontMetrics fm = g.getFontMetrics();
		Dimension d = getSize();
		// The frame's top edge runs through the middle of the label's line.
		int top = fm.getHeight() / 2;
		g.setColor(SystemColor.controlShadow);
		// A shadow rectangle with a highlight rectangle one pixel down and right gives the etched
		// look. The 2 pixels taken off the sizes keep the outer one inside the panel.
		g.drawRect(0, top, d.width - 2, d.height - top - 2);
		g.setColor(SystemColor.controlLtHighlight);
		g.drawRect(1, top + 1, d.width - 2, d.height - top - 2);

		int width = fm.stringWidth(label);
		int x = 8;
		// For a 200 wide panel and a 60 wide label: left x = 8, centred x = 70, right x = 132.
		if (align == WrappingLabel.ALIGN_CENTERED)
			x = (d.width - width) / 2;
		else if (align == WrappingLabel.ALIGN_RIGHT)
			x = d.width - 8 - width;
		g.setColor(getBackground());
		// Clears 2 pixels on each side of the label, so the border line does not run through the
		// text.
		g.fillRect(x - 2, 0, width + 4, fm.getHeight());
		g.setColor(getForeground());
		g.drawString(label, x, fm.getAscent());
		super.paint(g);
	}
}
