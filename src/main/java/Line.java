import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;

// Etched horizontal separator, two pixels high. Its users set its bounds.
public class Line extends Canvas {

	public Line() {
	}

	/**
	 * Dark line over light draws the etched groove; only the top two rows are painted, whatever
	 * the height.
	 */
	public void paint(Graphics g) {
		Dimension d = getSize();
		g.setColor(SystemColor.controlShadow);
		g.drawLine(0, 0, d.width - 1, 0);
		g.setColor(SystemColor.controlLtHighlight);
		g.drawLine(0, 1, d.width - 1, 1);
	}
}
