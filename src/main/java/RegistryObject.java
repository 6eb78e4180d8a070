import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  Install object describing a registry entry.
 */
public class RegistryObject implements InstallObject {

    /**
     *  Hashtable used to hold several registry keys for the same
     *  installation --
     *       key=OSname
     *       value=key name
     */
    Hashtable keyName = new Hashtable();

    /**
     *  Hashtable used to hold several registry key values for the same
     *  installation --
     *       key=OSname
     *       value=key value
     */
    Hashtable keyValue = new Hashtable();

    /**
     *  Hashtable used to hold several registry key filenames for the same
     *  installation --
     *       key=OSname
     *       value=filename name
     */
    Hashtable fileName = new Hashtable();

    /**
     *  Hashtable used to hold several registry key root options for the same
     *  installation --
     *       key=OSname
     *       value=key root
     */
    Hashtable keyRoot = new Hashtable();

    /** 
     *  Type of value:  String or Int. 
     *  Default REGISTRY_STRING.
     */ 
    int valueType = REGISTRY_STRING;

    /** 
     *  CPP to execute commands. 
     */ 
    static CPP cpp = null;

    /** 
     *  Integer:  REGISTRY_STRING.
     */ 
    public static int REGISTRY_STRING = 0;

    /** 
     *  Integer:  REGISTRY_INT.
     */ 
    public static int REGISTRY_INT = 1;


    /**
     *  Obtains the shared CPP.
     */
    static { cpp=Jfile.getCPP(); }


    /**
     *  Initializes registry key root.
     */
    public void setKeyRoot(String os, int root) {
        keyRoot.put(os, new Integer(root));
    }


    /**
     *  Initializes registry key root for the default entry.
     */
    public void setKeyRoot(int root) {
        keyRoot.put("Default", new Integer(root));
    }


    /**
     *  Gets registry key root for a particular OS.
     */
    public int getKeyRoot(String os) {
        Integer i = (Integer)keyRoot.get(os);
	if (i==null) return getKeyRoot();
	return i.intValue();
    }


    /**
     *  Gets registry key root for the default entry.
     */
    public int getKeyRoot() {
        Integer i = (Integer)keyRoot.get("Default");
	if (i==null) return -1;
	return i.intValue();
    }


    /**
     *  Initializes registry key name.
     */
    public void setKeyName(String os, String name) {
        keyName.put(os, name);
    }


    /**
     *  Initializes registry key name.
     */
    public void setKeyName(String name) {
        keyName.put("Default", name);
    }


    /**
     *  Gets key name.
     */
    public String getKeyName(String os) {
        if (keyName.get(os)==null) return getKeyName();
	return (String)keyName.get(os);
    }


    /**
     *  Gets key name.
     */
    public String getKeyName() {
        return (String)keyName.get("Default");
    }


    /**
     *  Gets the path part of the key name.
     */
    public String getKeyPath(String os) {
        String name = (String)keyName.get(os);
	if (name==null && !os.equals("Default")) return getKeyPath();
	int i = Math.max(name.lastIndexOf('\\'),name.lastIndexOf('/'));
	if (i<0) return name;
	return name.substring(0,i);
    }


    /**
     *  Gets the path part of the key name for the default entry.
     */
    public String getKeyPath() {
        return getKeyPath("Default");
    }


    /**
     *  Gets the name part of the key name.
     */
    public String getKeyNameName(String os) {
        String name = (String)keyName.get(os);
	if (name==null && !os.equals("Default")) return getKeyNameName();
	int i = Math.max(name.lastIndexOf('\\'),name.lastIndexOf('/'));
	if (i<0) return "";
	return name.substring(i+1);
    }


    /**
     *  Gets the name part of the key name for the default entry.
     */
    public String getKeyNameName() {
        return getKeyNameName("Default");
    }


    /**
     *  Initializes registry key value.
     */
    public void setKeyValue(String os , Object value) {
        keyValue.put(os,value);
    }


    /**
     *  Initializes registry key value.
     */
    public void setKeyValue(Object value) {
        keyValue.put("Default",value);
    }


    /**
     *  Gets registry key value.
     */
    public Object getKeyValue(String os) {
        if (keyValue.get(os)==null) return getKeyValue();
	return keyValue.get(os);
    }


    /**
     *  Gets the current registry key value of the default entry.
     */
    public Object getKeyValue() {
        return keyValue.get("Default");
    }


    /**
     *  Initializes registry filename.
     */
    public void setFile(String os,String file) {
        fileName.put(os,file);
    }


    /**
     *  Initializes registry filename.
     */
    public void setFile(String file) {
        fileName.put("Default",file);
    }


    /**
     *  Gets the current filename.
     */
    public String getFile(String os) {
        if (fileName.get(os)==null) return getFile();
	return (String)fileName.get(os);
    }


    /**
     *  Gets the current filename.
     */
    public String getFile() {
        return (String)fileName.get("Default");
    }


    /**
     *  Initializes registry value type.
     */
    public void setTypeString() {
        valueType = REGISTRY_STRING;
    }


    /**
     *  Initializes registry value type.
     */
    public void setTypeInt() {
        valueType = REGISTRY_INT;
    }


    /**
     *  Gets registry value type.
     */
    public int getType() {
        return valueType;
    }


    /**
     *  Gets the name of a set of registry key-value pairs associated 
     *  with this registry key.
     *
     *  @return A Vector of the enumerated values.
     */
    public Vector enumerate() {
	return cpp.getRegKeyEnumerate(this);
    }


    /**
     *  Deletes the registry entry.
     *
     *  @return Success or failure of deleting this registry object.
     */
    public boolean delete() {
        boolean ret = cpp.deleteRegKey(this);
	// delete the empty parent path
	if (ret) {
	    // walk up the name the delete used: the OS's own, else the default
	    String os = keyName.get(System.getProperty("os.name"))==null ? "Default" : System.getProperty("os.name");
	    String oldname = (String)keyName.get(os);
	    setKeyName(os, getKeyPath(os));
	    delete();
	    setKeyName(os, oldname);
	}
	return ret;
    }


    /**
     *  Gets the current value of registry entry.
     *
     *  @return The current value of the registry entry.
     */
    public Object getValue() {
        return cpp.getRegKeyValue(this);
    }


    /**
     *  Writes the associated value in the entry.
     *
     *  @return Success or failure of writing the value.
     */
    public boolean setValue() {
        return cpp.setRegKeyValue(this);
    }


    /** 
     *  Installs this registry key.
     */ 
    public boolean install(FileSet fileSet) {
        return setValue();
    }


    /**
     *  Tells install to uninstall this registry key.
     */
    boolean uninstallAll = true;


    /**
     *  Tells whether to uninstall this registry key.
     */
    public boolean doUninstall(boolean uninstallAll) {
	// An object opts out only when both the caller and its own uninstallAll flag are false; either
	// one being true uninstalls it.
	if (!uninstallAll && !this.uninstallAll) return false;
	return true;
    }


    /** 
     *  Uninstalls this registry key.
     */ 
    public boolean uninstall(FileSet fileSet) {
	return uninstall(fileSet, true);
    }


    /** 
     *  Uninstalls this registry key.
     */ 
    public boolean uninstall(FileSet fileSet, boolean uninstallAll) {
	if (!doUninstall(uninstallAll)) return false;
	return delete();
    }


    /**
     *  InputStream handle for uninstalling.
     */
    InputStream inputStream = null;


    /**
     *  Sets the 'original' InputStream for this install object.
     */
    public void setInputStream(InputStream in) { inputStream=in; }


    /**
     *  Gets the 'original' InputStream for this install object.
     */
    public InputStream getInputStream() { return inputStream; }


    /**
     *  OutputStream handle for logging.
     */
    RandomAccessFile logStream = null;


    /**
     *  Sets the LogOutputStream.
     */
    public void setLogOutputStream(RandomAccessFile out) { logStream=out; }


    /**
     *  Gets the LogOutputStream.
     */
    public RandomAccessFile getLogOutputStream() { return logStream; }


    /** 
     *  Writes this object to the log.
     *
     *  @exception IOException If an I/O exception occurs.
     */
    public void writeToLog() throws IOException {
	int size = keyName.size() +
                      keyValue.size() +
		      fileName.size() +
		      keyRoot.size();
	logStream.writeBytes("RegistryObject\n");
	logStream.writeInt(size);
	Enumeration e = keyName.keys();
        while (e.hasMoreElements()) {
	    String key = (String)e.nextElement();
	    String name = (String)keyName.get(key);
	    logStream.writeBytes("uN\n");
	    logStream.writeUTF(key);
	    logStream.writeUTF(name);
	}
	e = keyValue.keys();
        while (e.hasMoreElements()) {
	    String key = (String)e.nextElement();
	    Object value = keyValue.get(key);
	    if (value instanceof String) {
	        logStream.writeBytes("uV\n");
	        logStream.writeUTF(key);
		logStream.writeUTF((String)value);
	    }
	    else if (value instanceof Integer) {
	        logStream.writeBytes("uVI\n");
	        logStream.writeUTF(key);
		logStream.writeUTF(value.toString());
	    }
	}
	e = fileName.keys();
        while (e.hasMoreElements()) {
	    String key = (String)e.nextElement();
	    String name = (String)fileName.get(key);
	    logStream.writeBytes("uF\n");
	    logStream.writeUTF(key);
	    logStream.writeUTF(name);
	}
	e = keyRoot.keys();
        while (e.hasMoreElements()) {
	    String key = (String)e.nextElement();
	    String root = ((Integer)keyRoot.get(key)).toString();
	    logStream.writeBytes("uR\n");
	    logStream.writeUTF(key);
	    logStream.writeUTF(root);
	}
    }


    /** 
     *  Writes this object to the log.
     *
     *  @param out RandomAccessFile used for writing.
     *
     *  @exception IOException If an I/O exception occurs.
     */
    public void writeToLog(RandomAccessFile out) throws IOException {
	logStream = out;
	writeToLog();
    }


    /** 
     *  Reads this object from the log.
     *
     *  @exception IOException If an I/O exception occurs.
     */
    public void readFromLog() throws IOException {
	int size = logStream.readInt();
	for (int i=0; i<size; i++) {
	    String k = logStream.readLine();
	    if (k.equals("uN")) {
	        String key = logStream.readUTF();
	        String value = logStream.readUTF();
		keyName.put(key,value);
	    }
	    else if (k.equals("uV")) {
	        String key = logStream.readUTF();
	        String value = logStream.readUTF();
		keyValue.put(key,value);
	    }
	    else if (k.equals("uVI")) {
	        String key = logStream.readUTF();
	        String value = logStream.readUTF();
		keyValue.put(key,new Integer(value));
	    }
	    else if (k.equals("uF")) {
	        String key = logStream.readUTF();
	        String value = logStream.readUTF();
		fileName.put(key,value);
	    }
	    else if (k.equals("uA")) {
	        logStream.readUTF();
	        logStream.readUTF();
	    }
	    else if (k.equals("uR")) {
	        String key = logStream.readUTF();
	        String value = logStream.readUTF();
		keyRoot.put(key,new Integer(value));
	    }
	    else if (k.equals("sN")) {
	        String key = logStream.readLine();
	        String value = logStream.readLine();
		keyName.put(key,value);
	    }
	    else if (k.equals("sV")) {
	        String key = logStream.readLine();
	        String value = logStream.readLine();
		keyValue.put(key,value);
	    }
	    else if (k.equals("sF")) {
	        String key = logStream.readLine();
	        String value = logStream.readLine();
		fileName.put(key,value);
	    }
	    else if (k.equals("sA")) {
	        logStream.readLine();
	        logStream.readLine();
	    }
	    else if (k.equals("sR")) {
	        String key = logStream.readLine();
	        String value = logStream.readLine();
		keyRoot.put(key,new Integer(value));
	    }
	    else {
		// skip unknown entries according to their type prefix
		char t = k.charAt(0);
		if (t=='u') {
		    logStream.readUTF();
		}
		else {
		    if (t=='s') {
		        logStream.readLine();
		    }
		    else if (t=='i') {
			logStream.readInt();
		    }
		    else if (t=='l') {
			logStream.readLong();
		    }
		}
	    }
	}
    }


    /** 
     *  Reads this object from the log.
     *
     *  @param in RandomAccessFile used for reading.
     *
     *  @exception IOException If an I/O exception occurs.
     */
    public void readFromLog(RandomAccessFile in) throws IOException {
	logStream = in;
	readFromLog();
    }


    /**
     *  Size of this install object.
     */
    long size = 1000;


    /**
     *  Returns the size of the install object.
     */
    public long getSize() { return size; }


    /**
     *  Sets the size of the install object.
     */
    public void setSize(long size) { this.size=size; }


    /**
     *  Comment.
     */
    String comment = TEXT.get("JInstall.createRegistry");


    /** 
     *  Returns the comment.
     */
    public String getComment() { return comment; }


    /** 
     *  Sets the comment.
     */
    public void setComment(String comment) { this.comment=comment; }


    public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("Registry entry:  \n");
	Enumeration e = keyName.keys();
        while (e.hasMoreElements()) {
	    String key = (String)e.nextElement();
	    String name = (String)keyName.get(key);
	    sb.append("     "+key+"\n");
	    sb.append("     "+name+"\n");
	}
	e = keyValue.keys();
        while (e.hasMoreElements()) {
	    String key = (String)e.nextElement();
	    Object value = keyValue.get(key);
	    sb.append("     "+key+"\n");
	    sb.append("     "+value+"\n");
	}
	e = fileName.keys();
        while (e.hasMoreElements()) {
	    String key = (String)e.nextElement();
	    String name = (String)fileName.get(key);
	    sb.append("     "+key+"\n");
	    sb.append("     "+name+"\n");
	}
	e = keyRoot.keys();
        while (e.hasMoreElements()) {
	    String key = (String)e.nextElement();
	    String root;
	    // The containsKey test always passes, because the key comes from the same table's own
	    // enumeration.
	    if (keyRoot.containsKey(key)) root = ((Integer)keyRoot.get(key)).toString();
            else { 
	       System.out.println ("key not found in the ht"); 
	       root = ""; 
	    }
	    sb.append("     "+key+"\n");
	    sb.append("     "+root+"\n");
	}
	return sb.toString();
    }
}
