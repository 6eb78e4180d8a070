/**
 * Names the CPP class that serves the platform this runs on.
 */
public class SystemInfo {
	/**
	 * Tests prefixes of os.name in order; "Linux" gives CPPLIN, and a name matching none of them
	 * falls through to CPPDefault.
	 */
	public static String getCPPObjectName() {
		String os = System.getProperty("os.name");
		if (os.startsWith("Windows"))
			return "CPPWIN32";
		if (os.startsWith("OS/2"))
			return "CPPOS2";
		if (os.startsWith("OS/390") || os.startsWith("z/OS"))
			return "CPPOS390";
		if (os.startsWith("AIX"))
			return "CPPAIX";
		if (os.startsWith("Linux"))
			return "CPPLIN";
		if (os.startsWith("SunOS") || os.startsWith("Solaris"))
			return "CPPSOL";
		if (os.startsWith("HP-UX"))
			return "CPPHPUX";
		if (os.startsWith("OSF1"))
			return "CPPDEC";
		return "CPPDefault";
	}
}
