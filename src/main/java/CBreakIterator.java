import java.text.BreakIterator;
import java.util.Locale;

public class CBreakIterator {

	// Line breaks for the given locale. The JDK's line iterator already breaks CJK text between
	// characters, so it is used as it is.
	public static BreakIterator getLineInstance(Locale locale) {
		return BreakIterator.getLineInstance(locale);
	}
}
