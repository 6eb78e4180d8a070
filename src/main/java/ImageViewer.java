import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

// Shows an image at its own size. No image, or one that cannot be loaded, gives size 0 x 0.
public class ImageViewer extends Canvas {

	Image image = null;

	public ImageViewer() {
	}

	public ImageViewer(Image image) {
		setImage(image);
	}

	// The file name resolves against the working directory.
	public ImageViewer(String fileName) {
		this(Toolkit.getDefaultToolkit().getImage(fileName));
	}

	/**
	 * Waits until the image is loaded, because a dialog's layout reads the preferred size once when
	 * it is packed, and WizardLayoutManager keeps the first size it computes for every later page.
	 */
	public void setImage(Image image) {
		this.image = image;
		if (image != null) {
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(image, 0);
			try {
				// An interrupt ends the wait early, so the image may still be loading and its size
				// not yet known.
				tracker.waitForID(0);
			} catch (InterruptedException e) {
			}
			// A failed load counts as no image, so the size is 0 x 0 and nothing is painted.
			if (tracker.isErrorID(0))
				this.image = null;
		}
		// Invalidating makes the parent's next validate ask for the new preferred size.
		invalidate();
		repaint();
	}

	public Dimension getPreferredSize() {
		if (image == null)
			return new Dimension(0, 0);
		return new Dimension(image.getWidth(this), image.getHeight(this));
	}

	public void paint(Graphics g) {
		if (image != null)
			g.drawImage(image, 0, 0, this);
	}
}
