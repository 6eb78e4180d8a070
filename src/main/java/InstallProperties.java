import java.util.Properties;

/**
 * Properties whose values, read through get(String) while substitution is on (the default), have
 * each ${name} replaced by the property of that name, or else by the system property of that name.
 * A name that neither knows is left as written. Loading and storing never substitute.
 */
public class InstallProperties extends Properties {
	boolean substitution = true;

	public void setSubstitution(boolean on) {
		substitution = on;
	}

	/**
	 * An overload of get(Object), not an override: only calls with a String argument reach it.
	 */
	public String get(String key) {
		String s = (String) super.get(key);
		if (s == null || !substitution)
			return s;
		StringBuffer sb = new StringBuffer();
		int i = 0;
		int start;
		// A "${" with no later "}" ends the loop and is copied as written.
		while ((start = s.indexOf("${", i)) != -1 && s.indexOf('}', start) != -1) {
			int end = s.indexOf('}', start);
			String name = s.substring(start + 2, end);
			// Values put in are not substituted again. With home=/opt, "${home}/bin" gives
			// "/opt/bin"; "${nope}" with no such property stays "${nope}".
			String value = (String) super.get(name);
			if (value == null)
				value = System.getProperty(name);
			if (value == null)
				value = s.substring(start, end + 1);
			sb.append(s.substring(i, start)).append(value);
			i = end + 1;
		}
		return sb.append(s.substring(i)).toString();
	}
}
