import java.awt.TextArea;
import java.io.OutputStream;
import java.io.PrintStream;

// A PrintStream that appends everything printed to a TextArea.
public class WizardPrintStream extends PrintStream {

	public WizardPrintStream(TextArea textArea) {
		// True turns on autoflush, so each println reaches the text area at once.
		super(new TextAreaOutputStream(textArea), true);
	}

	static class TextAreaOutputStream extends OutputStream {
		TextArea textArea;

		TextAreaOutputStream(TextArea textArea) {
			this.textArea = textArea;
		}

		public void write(int b) {
			write(new byte[] { (byte) b }, 0, 1);
		}

		// PrintStream hands over each printed string whole, so a multi-byte character is not split
		// across two calls.
		public void write(byte[] b, int off, int len) {
			// Decodes with the default charset, the one PrintStream encoded with, since none is
			// given to either.
			textArea.append(new String(b, off, len));
		}
	}
}
