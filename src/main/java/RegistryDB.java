/*
 * Keeps a simple registry as a properties file in the uninstall directory, loaded once by the
 * static initializer into a table that all instances share. Each operation looks up the
 * RegistryObject's key name for the current os.name with backslashes turned into slashes, so
 * "Software\App" and "Software/App" address the same entry. Every successful set or delete
 * rewrites the whole file through saveDB and returns that call's result.
 */
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class RegistryDB {

    static InstallProperties properties = null;
    static String fileName = "";

    static {
        fileName = getDBFile();
        Jfile.logEvent("registry", "Using registry "+fileName );
	properties = new InstallProperties();
	properties.setSubstitution(false);
        // A missing file leaves the table empty until the first save creates it.
        if (new File(fileName).exists()) {
	    try {
		FileInputStream in = new FileInputStream(fileName);
		try {
		    properties.load(in);
		} finally {
		    in.close();
		}
	    } catch (Exception e) {
		// A failed read is only logged, and any entries loaded before the error stay in the table.
		Jfile.logError("Error reading registry database file "+fileName+".");
	    }
	}

    }

    public Object getRegKeyValue(RegistryObject ro) {
	String os = System.getProperty("os.name");
	String k = ro.getKeyName(os).replace('\\', '/');
	String s = properties.getProperty(k);
	if (ro.getType()==ro.REGISTRY_STRING) return s;
	if (s==null || s.length()==0) return null;
	// Integer keys parse the stored text, so "42" gives 42, and non-numeric text throws
	// NumberFormatException.
	return new Integer(s);
    }

    public boolean setRegKeyValue(RegistryObject ro) {
	boolean ret = false;

	Object v = ro.getKeyValue(System.getProperty("os.name"));
	String s = null;
	if (v instanceof String) s=(String)v;
	else if (v instanceof Integer) s=((Integer)v).toString();
	// A value that is neither a String nor an Integer, null included, stores nothing and returns
	// false.
	if (s!=null) {
	    String os = System.getProperty("os.name");
	    String k = ro.getKeyName(os).replace('\\', '/');
	    properties.put(k, s);
	    ret = saveDB();
	}
	return ret;
    }

    public boolean deleteRegKey(RegistryObject ro) {
	String os = System.getProperty("os.name");
	String k = ro.getKeyName(os).replace('\\', '/');
	// Returning false for an absent key, without saving, is what ends RegistryObject.delete's walk
	// up the parent path.
	if (properties.getProperty(k)==null) return false;
	properties.remove(k);
	return saveDB();
    }

    /**
     * Returns the value of the key itself, then the name of every key directly under it, once
     * each. For path "a/b" and keys "a/b", "a/b/c" and "a/b/c/d" the result holds the value of
     * "a/b" and "c", in hashtable order.
     */
    public Vector getRegKeyEnumerate(RegistryObject ro) {
	Vector v = new Vector();
        String os = System.getProperty("os.name");
	String path = ro.getKeyName(os).replace('\\', '/');
	String value = null;
	// Dropping a trailing slash makes "a/b/" list the same children as "a/b".
	if (path.endsWith("/")) path=path.substring(0,path.length()-1);
	Enumeration e = properties.keys();
	while (e.hasMoreElements()) {
	    String key = (String)e.nextElement();
	    if (key.equals(path)) {
		value = properties.get(key);
		if (value!=null) v.addElement(value);
	    }
	    else if (key.startsWith(path+"/")) {
		value = key.substring(path.length()+1);
		if (value.indexOf('/')>=0) value = value.substring(0, value.indexOf('/'));
		if (value.length()>0 && !v.contains(value)) v.addElement(value);
	    }
	}
	return v;
    }

    public static String getDBFile() {
	return Jfile.getCPP().getUninstallDirectory()+"jitk.db";
    }

    private synchronized boolean saveDB() {
	boolean ret = true;
	try {
	    DataOutputStream out = 
			new DataOutputStream(new FileOutputStream(fileName));
	    try {
		properties.store(out, "Java Install Registry Database" );
	    } finally {
		out.close();
	    }
	} catch (Exception e) {
	    // Any write or close failure makes the call return false, while the change stays in the
	    // in-memory table.
	    ret = false;
	    Jfile.logError(TEXT.get("Installer.ScriptError")+" "+
		    fileName+".");
	}
	return ret;
    }
}
