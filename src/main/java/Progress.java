import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Panel;

/**
 * Wizard page shown while the file sets are installed. Program tells it which file set is being
 * installed; Cancel stops that file set's copy.
 */
public class Progress extends WizardDialog {

	WrappingLabel message;
	FileSet fileSet = null;

	public Progress(Frame parent, boolean modal) {
		super(parent, TEXT.get("Progress.windowTitle"), modal);
		buildContentPanel();
	}

	private void buildContentPanel() {
		Container container = new Panel();
		// 25-pixel vertical gap, as opposed to Information's 10.
		container.setLayout(new BorderLayout(3, 25));
		message = new WrappingLabel("");
		container.add("North", message);
		add("Content", container);
		// Only Cancel means anything while files are copied.
		if (bSwing) {
			// Only Cancel stays usable while files are copied.
			jback.setEnabled(false);
			jnext.setEnabled(false);
		}
		else {
			back.setEnabled(false);
			next.setEnabled(false);
		}
	}

	// Called by Program before each file set is installed.
	public void setFileSet(FileSet fs) {
		fileSet = fs;
		// A new title can change how many lines the label wraps to, so the page is relaid out.
		message.setText(fs.fileSetTitle);
		message.invalidate();
		message.getParent().validate();
	}

	protected void cancelClicked(AWTEvent e) {
		// The file set stops before its next entry.
		if (fileSet != null)
			fileSet.copyFileSetCancel();
		// The file set is told first, so its copy is already stopping when the page reacts.
		super.cancelClicked(e);
	}
}
