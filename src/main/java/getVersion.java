/**
 * Prints the Java version and the operating system name and version, then shows which of a fixed
 * set of operating system masks the current system matches. isSupportedOS reads the system
 * properties through getOS and getOSVer on every check, so its results follow the running JVM's
 * os.name and os.version.
 */
public class getVersion {

	public getVersion()
	{
	}

	public static void main(String[] argv) {
	    int debugVal = 99;
	    for (int i = 0; i < argv.length; i++)
	    {
	        // arguments are not used
	        argv[i].charAt(0);
		}

        System.out.println("<"+System.getProperty("java.version")+">");
	    System.out.println("OS name = "+System.getProperty("os.name"));
	    System.out.println("OS ver  = "+System.getProperty("os.version"));
	    System.out.println("isSupportedOS(Windows)="+isSupportedOS("Windows"));
	    System.out.println("isSupportedOS(Windows 9X)="+isSupportedOS("Windows 9X"));
	    System.out.println("isSupportedOS(Windows 95)="+isSupportedOS("Windows 95"));
	    System.out.println("isSupportedOS(Windows 98)="+isSupportedOS("Windows 98"));
	    System.out.println("isSupportedOS(Windows NT)="+isSupportedOS("Windows NT"));
	    System.out.println("isSupportedOS(Windows NT 3.5)="+isSupportedOS("Windows NT 3.5"));
	    System.out.println("isSupportedOS(Windows NT 4.0)="+isSupportedOS("Windows NT 4.0"));
	    System.out.println("isSupportedOS(Windows NT 5.0)="+isSupportedOS("Windows NT 5.0"));
	    System.out.println("isSupportedOS(Windows 2000)="+isSupportedOS("Windows 2000"));
	}

	/**
	 * Takes a comma-separated list of names and returns true when the running system matches any
	 * of them. An empty mask or "ALL" matches everything; an os.name containing none of "Windows
	 * NT", "Windows 95" or "Windows 98" matches nothing else.
	 */
	public static boolean isSupportedOS(String mask) {
	    if (mask.length() == 0)
	        return true;
	    if (mask.equals("ALL"))
	        return true;

	    // Commas on both ends make each name match only as a whole item, so ",Windows NT," is
	    // found in "Windows 95,Windows NT", but "Windows" does not match inside "Windows NT 4.0".
	    mask = ","+mask+",";

		if (getOS().indexOf("Windows NT") > -1) {
    	        if (
    		    (mask.indexOf(",Windows NT,") > -1) ||
    		    (mask.indexOf(",Windows,") > -1)
    		)
    		return true;
    	    
    	    // Only the start of os.version is compared: with os.version "4.0" the mask "Windows NT
    	    // 4.0" matches, and any "5." version matches both "Windows NT 5.0" and "Windows 2000".
    	    if (mask.indexOf(",Windows NT 3.5,") > -1 && getOSVer().startsWith("3.5"))
    		return true;

    	    if (mask.indexOf(",Windows NT 4.0,") > -1 && getOSVer().startsWith("4."))
    		return true;

    	    if (mask.indexOf(",Windows NT 5.0,") > -1 && getOSVer().startsWith("5."))
    		return true;

    	    if (mask.indexOf(",Windows 2000,") > -1 && getOSVer().startsWith("5."))
    		return true;
    	    
    	    return false;
		}
	    else if (getOS().indexOf("Windows 95") > -1) {
    	        // Windows 95 and 98 accept their own name, the shared "Windows 9X" group or plain
    	        // "Windows"; no version is checked for them.
    	        if (
    		    (mask.indexOf(",Windows 95,") > -1) ||
    		    (mask.indexOf(",Windows 9X,") > -1) ||
    		    (mask.indexOf(",Windows,") > -1)
    		)
    		return true;
    		    
    	    return false;
	    }
	    else if (getOS().indexOf("Windows 98") > -1) {
    	        if (
    		    (mask.indexOf(",Windows 98,") > -1) ||
    		    (mask.indexOf(",Windows 9X,") > -1) ||
    		    (mask.indexOf(",Windows,") > -1)
    		)
    		return true;
    		    
    	    return false;
	    }
	    else {
	        return false;
	    } 
	}

	
	public static String	getOS()
	{
	    return System.getProperty("os.name");
	}

	public static String	getOSVer()
	{
	    return System.getProperty("os.version");
	}


}
