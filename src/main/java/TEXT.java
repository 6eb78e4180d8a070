import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts shown or logged by the toolkit. A project's own TextBundle comes first, then the toolkit's
 * MessagesBundle; a key found in neither is returned as it is. Nothing here touches AWT, so the
 * uninstaller can use it without a display.
 */
public class TEXT {
	// Bundle name to ResourceBundle, or to "" once the bundle is known to be missing.
	private static Hashtable bundles = new Hashtable();

	public static String get(String key) {
		String s = lookup("TextBundle", key);
		if (s == null)
			s = lookup("MessagesBundle", key);
		return s == null ? key : s;
	}

	public static String get(String bundle, String key) {
		String s = lookup(bundle, key);
		return s == null ? key : s;
	}

	/**
	 * Always "ll_CC": WrappingLabel cuts the language and the country out by position.
	 */
	public static String getLocale() {
		Locale l = Locale.getDefault();
		// For example, de_DE stays de_DE. A locale with no country, or with a three-letter
		// language, gives en_US.
		if (l.getLanguage().length() != 2 || l.getCountry().length() != 2)
			return "en_US";
		return l.getLanguage() + "_" + l.getCountry();
	}

	private static String lookup(String bundle, String key) {
		try {
			Object o = bundles.get(bundle);
			if (o == null) {
				try {
					o = ResourceBundle.getBundle(bundle);
				} catch (Exception e) {
					// A bundle that cannot be loaded is cached as a non-bundle marker, so
					// getBundle is not retried on every lookup.
					o = "";
				}
				bundles.put(bundle, o);
			}
			// A missing key throws MissingResourceException, which falls through to null so the
			// next bundle or the key itself is used.
			if (o instanceof ResourceBundle)
				return ((ResourceBundle) o).getString(key);
		} catch (Exception e) {
		}
		return null;
	}
}
