/*
 * Implements the CPP platform interface for Windows through native methods of the CPPWIN32
 * library: drives, environment variables, registry, Start Menu and Desktop shortcuts and folders,
 * dependency checks, installed-JDK discovery, an uninstall batch file and NT services. Most public
 * methods call the Win95-suffixed native when os.name starts with "Windows 9" and the other
 * variant otherwise. Most also catch UnsatisfiedLinkError, so a missing library yields false, 0,
 * "" or null. The constructor loads the library, so natives work only after an instance exists.
 * Shell folder paths come from RegistryObject reads and get a trailing separator, and the static
 * fields driveList and unDir cache results across instances.
 */
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Windows implementation of CPP, backed by the native CPPWIN32 library.
 */
public class CPPWIN32 implements CPP {
    //Registry Roots
    //--------------------------------------------------------------------------
    static final int HKEY_CLASSES_ROOT  = 0x80000000;
    /**
     * These values, with HKEY_CLASSES_ROOT above, are the Windows predefined root key handles.
     * They are passed unchanged as the int root argument of the native registry calls, so they
     * must keep these exact values.
     */
    static final int HKEY_CURRENT_USER  = 0x80000001;
    static final int HKEY_LOCAL_MACHINE = 0x80000002;
    static final int HKEY_USERS         = 0x80000003;

    /**
     * Cache shared by every instance, because it is static. getDrives fills it on its first call
     * and returns the same Vector afterwards, so newly attached drives are only seen if this is
     * reset to null.
     */
    public static Vector driveList = null;

    //------------------------------------------------------------------------
    private native double getDiskFreeSpaceWin95(String driveRoot);
    /**
     * Most operations come in pairs: the Win95 variant is chosen when os.name starts with "Windows
     * 9", and the unsuffixed variant otherwise. The drive, file time, sound, format and reboot
     * natives have only the Win95 name and are called on every Windows version.
     */
    private native double getDiskBytesPerSectorWin95(String driveRoot);
    private native int getDriveTypeWin95(String driveRoot);
    /**
     * Both environment reads return the variable's value as a String; getEnvironmentVariable picks
     * between them by OS.
     */
    private native String getEnvironmentVariableWin(String variableName);
    private native String getEnvironmentVariableWin95(String variableName);
    /**
     * Both environment writes report success as a boolean, which setEnvironmentVariable passes
     * straight back to its caller.
     */
    private native boolean setEnvironmentVariableWin(String variableName,
                                                     String variableValue);
    private native boolean setEnvironmentVariableWin95(String variableName,
                                                       String variableValue);

    /**
     * Reads one registry value under root, key path and value name. getRegKeyValue treats an empty
     * result as a missing value and the single character "`" as a value that exists but is empty.
     */
    private native String getRegKeyValueWin(int regKeyRoot, 
                                            String regKeyName,
                                            String regKeyValueName);
    private native String getRegKeyValueWin95(int regKeyRoot, 
                                              String regKeyName,
                                              String regKeyValueName);
    /**
     * String writes; the int root is one of the HKEY constants above and the path is relative to
     * that root.
     */
    private native boolean setRegKeyValueWin(int baseKey,
                                             String lpSubKey, 
                                             String valueName, 
                                             String valueValue);
    private native boolean setRegKeyValueWin95(int baseKey, 
                                               String lpSubKey, 
                                               String valueName, 
                                               String valueValue);


    /**
     * Integer writes, chosen by setRegKeyValue when the RegistryObject's value is an Integer
     * rather than a String.
     */
    private native boolean setRegKeyValueIntWin95(int baseKey, 
                                                  String lpSubKey, 
                                                  String valueName, 
                                                  int valueValue);

    private native boolean setRegKeyValueIntWin(int baseKey, 
                                                String lpSubKey, 
                                                String valueName, 
                                                int valueValue);

    /**
     * Deletes a key given as two parts, which deleteRegKey fills with the RegistryObject's key
     * path and its name part.
     */
    private native boolean deleteRegKeyWin(int baseKey, 
                                           String lpSubKey1,
                                           String lpSubKey2);
    private native boolean deleteRegKeyWin95(int baseKey, 
                                             String lpSubKey1,
                                             String lpSubKey2);
    /**
     * Deletes a single named value; deleteRegKey tries this first and falls back to deleting a
     * key.
     */
    private native boolean deleteRegKeyValueWin(int baseKey, 
                                                String lpSubKey,
                                                String valueName);
    private native boolean deleteRegKeyValueWin95(int baseKey, 
                                                  String lpSubKey,
                                                  String valueName);
    /**
     * Returns the subkey names of a key joined by "`", or an empty string when there are none, as
     * getRegKeyEnumerate decodes it.
     */
    private native String getRegKeyEnumerateWin(int baseKey, 
                                                String KeyName);
    private native String getRegKeyEnumerateWin95(int baseKey, 
                                                String KeyName);

    /**
     * Takes the 64-bit Windows file time split into its low and high 32-bit halves, as built by
     * setFileTime.
     */
    private native boolean setFileTimeWin95(String pathName,
                                            int lowTime, 
                                            int highTime);


    /**
     * The non-Win95 variant takes an extra int that createShortcut fills from the shortcut's user
     * (0 for all users). The Win95 variant has no per-user choice.
     */
    private native boolean createShortcutWin(String shortcutSource,
                                             String shortcutName,		   
                                             String shortcutDesc,		   		   
                                             String workingDir,		   
                                             String commandLineArgs,		   		   
                                             String iconFileName,		   
                                             int iLocationOfBitmap,
                                             int allUsers);
    private native boolean createShortcutWin95(String shortcutSource,
                                             String shortcutName,		   
                                             String shortcutDesc,		   		   
                                             String workingDir,		   
                                             String commandLineArgs,		   		   
                                             String iconFileName,		   
                                             int iLocationOfBitmap);
    /**
     * deleteShortcut passes the already mapped absolute path here; the non-Win95 variant again
     * takes the user flag.
     */
    private native boolean deleteShortcutWin(String shortcutName, int allUsers);		   
    private native boolean deleteShortcutWin95(String shortcutName);		   
    /**
     * Folder natives take a full path; createFolder uses File.mkdirs instead, while deleteFolder
     * calls these.
     */
    private native boolean createFolderWin(String folderPath);
    private native boolean createFolderWin95(String folderPath);
    private native boolean deleteFolderWin(String folderPath);
    private native boolean deleteFolderWin95(String folderPath);
    private native boolean deleteFileWin95(String fileName);
		   		   		   
    private native String getFolderListWin();
    private native String getFolderListWin95();

    private native boolean playSoundWin95(String pathName);

    /**
     * Public, so callers outside this class can reach these natives directly; they carry no
     * UnsatisfiedLinkError handling of their own.
     */
    public native String getShortName95(String pathName);
    private native boolean rebootWin95();
    private native String getDriveFormatWin95(String pathName);
    public native int regConnectRegistryWin95(String machineName,
                                              int hRegistryRoot);

    /**
     * Used by isAdministrator only when os.name does not start with "Windows 9".
     */
    public native boolean isAdminWin95();

    /**
     * Scans drive letters A to Z through getDriveTypeWin95 on roots such as "C:\\". Only letters
     * whose type code is above 1 are kept, each wrapped in a DriveObject named by the single
     * letter. The scan runs only while driveList is null.
     */
    public Vector getDrives() {
        if (driveList == null) {
           driveList = new Vector();
           // A one-element char array is used so the letter can be incremented in place and turned
           // into a one-letter String for DriveObject.
           char[] drive = {'A'};

           // The loop ends after 'Z', because incrementing it gives '[', which is not a letter; 26
           // letters are probed in all.
           while (Character.isLetter(drive[0])) {
                 if (getDriveTypeWin95(drive[0] + ":\\") > 1) {
                    DriveObject next = new DriveObject(new String(drive));
                    driveList.addElement(next);
                 }
                 drive[0]++;
           }
        }
        return driveList;
    }

    /**
     * Reduces any path to its drive root from the first character, so "D:\\data\\x" is queried as
     * "D:\\". pathName must be non-empty, or charAt(0) throws. The result is 0 when the library is
     * missing.
     */
    public double getDiskFreeSpace(String pathName) {	
       double retVal = 0;

       String workingRoot = "" + pathName.charAt(0) + ":" + File.separator;

     try {
	       retVal = getDiskFreeSpaceWin95(workingRoot);
     } catch (UnsatisfiedLinkError ule) {}

       return retVal;
    }

    /**
     * Builds the root the same way as getDiskFreeSpace, but with a literal backslash, and returns
     * 0 when the native call cannot be linked.
     */
    public int getDriveType(String pathName) {
       int tmp = 0;

     try {
	       tmp = getDriveTypeWin95(pathName.substring(0,1) + ":\\");
     } catch (UnsatisfiedLinkError ule) {}

	return tmp;
    }


    /**
     * Reports long file name support for every path, without asking the platform.
     */
    public boolean getLongFileNameSupport(String pathName) {
        return true;
    }

    /**
     * Unlike the other drive queries, the full path is passed to the native unchanged. The result
     * is "" when the library is missing.
     */
    public String getDriveFormat(String pathName) {
       String tmp = "";

     try {
	    tmp = getDriveFormatWin95(pathName);
     } catch (UnsatisfiedLinkError ule) {}

	return tmp;
    }

    /**
     * Compares the reported format with "NTFS" ignoring case, so an empty result from a missing
     * library gives false.
     */
    public boolean isDriveNTFS(String pathName) {
       boolean retval = false;

       if (getDriveFormat(pathName).equalsIgnoreCase("NTFS")) {
           retval = true;
       }

	return retval;
    }

    /**
     * The native reports bytes per sector as a double; the cast to long drops any fraction. The
     * result stays 0 if the native cannot be linked.
     */
    public long getBlockSize(String pathName) {
       long retVal = 0;

       String workingRoot = "" + pathName.charAt(0) + ":" + File.separator;

     try {
 	       retVal = (long) getDiskBytesPerSectorWin95(workingRoot);
     } catch (UnsatisfiedLinkError ule) {}

       return retVal;
    }

    /**
     * Starts from "", so a missing library returns an empty string rather than null. The OS test
     * is repeated on every call because getOS reads the system property each time.
     */
    public String getEnvironmentVariable(String variableName){
          String returnValue = "";

	try {
	    String workingOS = getOS();
 	    // os.name values such as "Windows 95" and "Windows 98" take the Win95 path; "Windows NT",
 	    // "Windows 2000" and later take the other.
 	    if (workingOS.startsWith("Windows 9")) {
		returnValue = getEnvironmentVariableWin95(variableName);
	    } else {
		returnValue = getEnvironmentVariableWin(variableName);
	    }	
	} catch (UnsatisfiedLinkError ule) {};

	return returnValue;

    }

    /**
     * Returns false when the library is missing; otherwise the native's own success flag.
     */
    public boolean setEnvironmentVariable(String variableName, String variableValue){
	  boolean returnValue = false;
	try {

	    String workingOS = getOS();

    	    if (workingOS.startsWith("Windows 9")) {
		returnValue = setEnvironmentVariableWin95(variableName, variableValue);
	    } else {
		returnValue = setEnvironmentVariableWin(variableName, variableValue);
	    }
	} catch (UnsatisfiedLinkError ule) {};

	return  returnValue;
    }


    /**
     * Looks up root, key path and value name from the RegistryObject, passing os.name so the
     * object can hold locations that differ per OS. It returns null when the native gives "", and
     * "" when it gives "`". Otherwise it returns the text for REGISTRY_STRING entries or an
     * Integer parsed from it for other types, so non-string entries must hold decimal text such as
     * "42".
     */
    public Object getRegKeyValue(RegistryObject desired) {
	  Object returnValue = null;
	
	String tmp = "";
		
	int keyRoot = desired.getKeyRoot(System.getProperty("os.name"));
	String keyPath = desired.getKeyPath(System.getProperty("os.name"));
	String keyNameName = desired.getKeyNameName(System.getProperty("os.name"));
	try {
	    String workingOS = getOS();
    	    if (workingOS.startsWith("Windows 9")) {
		tmp = getRegKeyValueWin95(keyRoot, keyPath, keyNameName);
	    } else {
		tmp = getRegKeyValueWin(keyRoot, keyPath, keyNameName);
	    }
	    // An empty result means the value is missing; "`" stands for an empty value
	    if (tmp.length() == 0) {
	    	// Returning here skips the type conversion below, so a missing value is always null
	    	// whatever the entry's type.
	    	return null;
	    } else if(tmp.equals("`"))
	        tmp= "";
        } catch (UnsatisfiedLinkError ule) {};

        // When the library is missing, tmp keeps its initial "", so a string entry returns "" here
        // rather than null.
        if (desired.getType() == RegistryObject.REGISTRY_STRING) {
           returnValue = tmp;
        } else {
           returnValue = new Integer(tmp);
        }

	return returnValue;
    }

    /**
     * Dispatches on the runtime type of the RegistryObject's value: Strings and Integers each go
     * to their own native pair. Any other type is logged and the method returns false.
     */
    public boolean setRegKeyValue(RegistryObject desired) {
	boolean returnValue = false;
	
      Object value = null;
	
	// Each getter receives os.name, so the same RegistryObject can name different locations per
	// OS.
	int keyRoot = desired.getKeyRoot(System.getProperty("os.name"));
	String keyPath = desired.getKeyPath(System.getProperty("os.name"));
	String keyNameName = desired.getKeyNameName(System.getProperty("os.name"));
	value = desired.getKeyValue(System.getProperty("os.name"));

	try {
	    if (value instanceof String) {
 	        String workingOS = getOS();

    	        if (workingOS.startsWith("Windows 9")) {
		    returnValue = setRegKeyValueWin95(keyRoot, keyPath, keyNameName, (String)value);
	        } else {
		    returnValue = setRegKeyValueWin(keyRoot, keyPath, keyNameName, (String)value);
	        }
 	    } else if(value instanceof Integer) {
		// Unboxed here so the int natives receive a primitive.
		int valueToSet = ((Integer) value).intValue();

 	        String workingOS = getOS();

    	        if (workingOS.startsWith("Windows 9")) {
		    returnValue = setRegKeyValueIntWin95(keyRoot, keyPath, keyNameName, valueToSet);
	        } else {
		    returnValue = setRegKeyValueIntWin(keyRoot, keyPath, keyNameName, valueToSet);
	        }
 	   } else {
		// Only the type mismatch is logged; returnValue stays false.
		Jfile.logError("ERROR: " + "value is instance of ");
 	   }
        } catch (UnsatisfiedLinkError ule) {};

	return returnValue;
    }


    /**
     * Deletes in two stages: first the entry is treated as a named value, and only if that returns
     * false is it treated as a key made of path plus name. An entry whose name matches both a
     * value and a subkey therefore loses the value first.
     */
    public boolean deleteRegKey(RegistryObject desired) {
	boolean returnValue = false;

	int keyRoot = desired.getKeyRoot(System.getProperty("os.name"));
	String keyPath = desired.getKeyPath(System.getProperty("os.name"));
	String keyNameName = desired.getKeyNameName(System.getProperty("os.name"));
	try {
 	    String workingOS = getOS();

    	    if (workingOS.startsWith("Windows 9")) {
		// Both stages use the same three parts from the RegistryObject; only the native differs.
		returnValue = deleteRegKeyValueWin95(keyRoot, keyPath, keyNameName);
	    } else {
		returnValue = deleteRegKeyValueWin(keyRoot, keyPath, keyNameName);
	    }
	    // Not a value - try deleting it as a key
	    if(!returnValue) {
 	        // Reached when the value delete failed, including when no such value exists.
 	        if (workingOS.startsWith("Windows 9")) {
		    returnValue = deleteRegKeyWin95(keyRoot, keyPath, keyNameName);
	        } else {
                    returnValue = deleteRegKeyWin(keyRoot, keyPath, keyNameName);
		}			    
	    }
        } catch (UnsatisfiedLinkError ule) {};
	return returnValue;
    }


    /**
     * Returns the subkey names of the given key, split from the native's "`"-joined string. It
     * returns null both when the key has no subkeys and when the library is missing, and a
     * non-empty Vector otherwise. For example, "A`B`C" gives [A, B, C].
     */
    public Vector getRegKeyEnumerate(RegistryObject parentKey) {
        Vector returnValue = new Vector();
        String subkey = "";

	int keyRoot = parentKey.getKeyRoot(System.getProperty("os.name"));
	// Uses getKeyName rather than the path and name parts, because the whole key is enumerated.
	String keyName = parentKey.getKeyName(System.getProperty("os.name"));
	try {
	    String tmp = "";
	    String workingOS = getOS();

    	    if (workingOS.startsWith("Windows 9")) {
	        tmp = getRegKeyEnumerateWin95(keyRoot, keyName);
	    } else {
	        tmp = getRegKeyEnumerateWin(keyRoot, keyName);
	    }

	    // Empty output yields null rather than an empty Vector, so callers such as
	    // checkDependencies and findJDKs test for null.
	    if (tmp.length() == 0) {
	    	return null;
	    }

           // Subkey names are separated by "`"
           StringTokenizer tokenizer = new StringTokenizer(tmp, "`");
              // StringTokenizer skips empty tokens, so "A``B" gives [A, B] with no empty entry.
              while (tokenizer.hasMoreTokens()){
                     subkey = tokenizer.nextToken();
                     returnValue.addElement(subkey);
               }
        } catch (UnsatisfiedLinkError ule) {
		return null;
        };
   
	return returnValue;
    }

    /**
     * Converts Java time to a Windows file time and hands the native its two 32-bit halves. For
     * javaTime 0 the file time is 116444736000000000, whose high half is 27111902.
     */
    public boolean setFileTime(String sFile, long javaTime) {
	boolean returnValue = false;
	try {
	    // Java milliseconds since 1970 to 100ns intervals since 1601
	    long fileTime = (javaTime + 11644473600000L) * 10000L;
	    // The cast keeps only the low 32 bits, so the int may be negative: for javaTime 0 the low
	    // half 3577643008 becomes -717324288, and the bit pattern is what the native receives.
	    int lowTime = (int) fileTime;
	    // The unsigned shift moves the top 32 bits down without sign extension before the cast.
	    int highTime = (int) (fileTime >>> 32);
	    returnValue = setFileTimeWin95(sFile, lowTime, highTime);
        } catch (UnsatisfiedLinkError ule) {};
	
	return returnValue;

    }

    /**
     * Creates a shortcut named by the shortcut's folder value plus ".lnk". For example, "Start
     * Menu\\App\\Run" becomes "Start Menu\\App\\Run.lnk", passed to the native without the
     * Desktop/Start Menu mapping that deleteShortcut applies.
     */
    public boolean createShortcut(ShortcutObject shortcut) {
	boolean returnValue = false;
	
	try {
 		    String workingOS = getOS();

    		if (workingOS.startsWith("Windows 9")) {

	            returnValue = createShortcutWin95(shortcut.getSource(),
		                                     shortcut.getFolder() + ".lnk",
	                                             shortcut.getDesc(),
	                                             shortcut.getWorkdir(),
	                                             shortcut.getArgs(),
	                                             shortcut.getIcon(),
	                                             shortcut.getIconIndex());
		} else {
	            // Only this variant receives shortcut.getUser(), so the all-users choice has no
	            // effect on "Windows 9" systems.
	            returnValue = createShortcutWin(shortcut.getSource(),
		                                     shortcut.getFolder() + ".lnk",
	                                             shortcut.getDesc(),
	                                             shortcut.getWorkdir(),
	                                             shortcut.getArgs(),
	                                             shortcut.getIcon(),
	                                             shortcut.getIconIndex(),
	                                             shortcut.getUser());
		}

		// Logged after the native call whatever its result, but skipped if the link error is
		// thrown first.
		Jfile.logEvent("desktop", "Create shortcut <" +
                                          shortcut.getSource() + ">");

	} catch (UnsatisfiedLinkError ule) {};

	return returnValue;
    }


    /**
     * Maps the shortcut's folder name to an absolute path in the same way as createFolder, deletes
     * the shortcut, then deletes its parent folder. "Desktop\\" names go under the Desktop and
     * "Start Menu\\" names under the Start Menu root; anything else goes under the Programs menu.
     * Unlike createShortcut, no ".lnk" is appended before the native call.
     */
    public boolean deleteShortcut(ShortcutObject shortcut) {
	boolean returnValue = false;
      String path = "";

	String fName = shortcut.getFolder();
        if (fName.startsWith("Desktop\\")) {
	    // 8 is the length of "Desktop\\", so "Desktop\\Tools\\Run" leaves fName "Tools\\Run".
	    fName = fName.substring(8);
	    path = getDesktopPath(shortcut.getUser()) + fName;
        } else if (fName.startsWith("Start Menu\\")) {
	    // 11 is the length of "Start Menu\\"; the remainder is appended to the Start Menu root.
	    fName = fName.substring(11);
	    path = getStartMenu(shortcut.getUser()) + fName;
        } else {
	    // getStartMenuPath already ends with a separator, so the name can be appended directly.
	    path = getStartMenuPath(shortcut.getUser()) + fName;
        }

        Jfile.logEvent("desktop", "Delete shortcut <" + path + ">");
	
	try {
 	    String workingOS = getOS();

    	    if (workingOS.startsWith("Windows 9")) {
	        returnValue = deleteShortcutWin95(path);
	    } else {
                returnValue = deleteShortcutWin(path, shortcut.getUser());
	    }
            Jfile.logEvent("desktop", "Delete shortcut <" + path + ">");
        } catch (UnsatisfiedLinkError ule) {};

	// Delete parent folder, named with its prefix and for the shortcut's user
        int ind = Math.max(fName. lastIndexOf("\\"), fName.lastIndexOf("/"));
        // fName no longer has its prefix, but the folder name is cut from the full getFolder value
        // so it keeps the prefix. For "Desktop\\Tools\\Run" (17 chars), fName "Tools\\Run" (9
        // chars) has ind 5, giving end 17-9+5=13 and folder "Desktop\\Tools".
        if (ind > -1) {
	  String folderName = shortcut.getFolder().substring(0, shortcut.getFolder().length() - fName.length() + ind);
	  FolderObject folder = new FolderObject(folderName);
	  // The folder must carry the shortcut's user so deleteFolder maps it to the same Desktop or
	  // menu root.
	  folder.user = shortcut.getUser();

            // deleteFolder's result only controls the log line; this method still returns the
            // shortcut deletion result.
            if (deleteFolder(folder)) {
               Jfile.logEvent("desktop", "Deleted folder");
            }
        }

	return returnValue;
    }


    /**
     * Appends ".bat", so "setup" becomes "setup.bat".
     */
    public String completeBatchFileName(String filename) {
	return filename + ".bat";
    }


    /**
     * Takes the drive of the windir variable, so "C:\\WINDOWS" yields "C:\\". An empty or missing
     * value makes substring throw, and the catch then falls back to "C:\\".
     */
    public String getRoot() {
	try {
	    String winDir = getEnvironmentVariable("windir");
	    return winDir.substring(0,1) + ":\\";
	} catch (Exception e) {
	    return "C:\\";
	}  
    }

    // Get the programs menu for the current user. 
    public String getStartMenuPath() {
	// Any non-zero user means the current user; 1 is used here.
	return getStartMenuPath(1);
    }

    // Get the programs menu for the specified user. 
    // User 0 means all users, anything else the current user
    public String getStartMenuPath(int user) {
	// For user 0 the all-users Programs folder under HKEY_LOCAL_MACHINE is tried first. If it is
	// missing, or for any other user, the current user's folder under HKEY_CURRENT_USER is used.
	// The result is "" when neither value exists.
	String rv = null;
	RegistryObject br = new RegistryObject();

	if (user == 0) {
            	br.setKeyRoot(HKEY_LOCAL_MACHINE);
            	br.setKeyName("Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Programs");
		rv = (String) br.getValue();
	}

	if (rv == null) {
            	br.setKeyRoot(HKEY_CURRENT_USER);
            	br.setKeyName("Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Programs");
		rv = (String) br.getValue();
	}

	if (rv == null) {
		return "";
	}
	else {
		// The trailing separator added here lets callers such as createFolder append a relative
		// name directly.
		return formCorrectDirectory(rv);
	}
    }

    // Get the desktop for the specified user. 
    // User 0 means all users, anything else the current user
    public String getDesktopPath(int user) {
	 // Same two-step lookup as getStartMenuPath, but for the Desktop entries; it serves names
	 // prefixed "Desktop\\".
	 String rv = null;
        RegistryObject br = new RegistryObject();

        if (user == 0) {
            	br.setKeyRoot(HKEY_LOCAL_MACHINE);
            	br.setKeyName("Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Desktop");
		rv = (String) br.getValue();
	}

	if (rv == null) {
            	br.setKeyRoot(HKEY_CURRENT_USER);
            	br.setKeyName("Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Desktop");
		rv = (String) br.getValue();
	}

	if (rv == null) {
		return "";
	} else {
		return formCorrectDirectory(rv);
	}
    }

    // Get the Start menu for the specified user. 
    // User 0 means all users, anything else the current user
    public String getStartMenu(int user) {
	 // Same lookup for the Start Menu root itself rather than its Programs submenu; it serves
	 // names prefixed "Start Menu\\".
	 String rv = null;
        RegistryObject br = new RegistryObject();


	if (user == 0) {
            	br.setKeyRoot(HKEY_LOCAL_MACHINE);
            	br.setKeyName("Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Start Menu");
		rv = (String) br.getValue();
	}

   	if (rv == null) {
            	br.setKeyRoot(HKEY_CURRENT_USER);
            	br.setKeyName("Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Start Menu");
		rv = (String) br.getValue();
	}

	if (rv == null) {
		return "";
	} else {
		return formCorrectDirectory(rv);
	}
    }


    // Create a folder on the startup menu of the specified user.
    public boolean createFolder(FolderObject folder) {
	// Maps the folder name exactly as deleteShortcut does and creates it with File.mkdirs, which
	// also creates any missing parent directories. mkdirs returns false when the directory already
	// exists, so an existing folder reports false.
	String fName = folder.getName();
	int user = folder.getUser();
	String path = "";

        if (fName.startsWith("Desktop\\")) {
	    fName = fName.substring(8);
	    path = getDesktopPath(user) + fName;
        } else if (fName.startsWith("Start Menu\\")) {
	    fName = fName.substring(11);
	    path = getStartMenu(user) + fName;
        } else {
	    path = getStartMenuPath(user) + fName;
        }
        Jfile.logEvent("desktop", "Create folder <" + path + ">");
	// No native is used here; the folder is created through java.io.File on every OS.
	File subStart = new File(path);
	return subStart.mkdirs();
    }

 // Delete a folder on the startup menu of the specified user.
    public boolean deleteFolder(FolderObject folder) {
	// Builds the path with the same prefix mapping as createFolder so a folder created there is
	// removed here, then removes it through the OS-specific native. It returns false when the
	// library is missing.
	String fName = folder.getName();
	int user = folder.getUser();
	String path = "";

        if (fName.startsWith("Desktop\\")) {
	    fName = fName.substring(8);
	    path = getDesktopPath(user) + fName;
        } else if (fName.startsWith("Start Menu\\")) {
	    fName = fName.substring(11);
	    path = getStartMenu(user) + fName;
        } else {
	    path = getStartMenuPath(user) + fName;
        }
        // Logged before the native call, and again after it when the call links.
        Jfile.logEvent("desktop", "Delete folder <" + path + ">");
  
	boolean returnValue = false;
	
	try {
 	    String workingOS = getOS();

    	    if (workingOS.startsWith("Windows 9")) {
	        returnValue = deleteFolderWin95(path);
	    } else {
                returnValue = deleteFolderWin(path);
	    }
            Jfile.logEvent("desktop", "Delete folder <" + path + ">");
        } catch (UnsatisfiedLinkError ule) {};

  	return returnValue;
     }


    /**
     * Lists folders for the current user, marked by the non-zero 1.
     */
    public Vector getFolderList() {
       return getFolderList(1);
    }

    /**
     * Returns the names, not paths, of the direct subdirectories of the user's Programs menu.
     * Files are left out. An unlistable folder, where File.list returns null, gives an empty
     * Vector.
     */
    public Vector getFolderList(int user) {
	Jfile.logEvent("desktop",  "getFolderList()");
	Vector rv = new Vector();
	String startMenu = getStartMenuPath(user);
	Jfile.logEvent("desktop",  "  StartMenu = " + startMenu);
 	File startFolder = new File(startMenu);
	String f[] = startFolder.list();

 	if (f != null) {
	    for (int i = 0; i < f.length; i++) {
 	        // startMenu ends with a separator, so concatenating the entry name forms its full
 	        // path.
 	        File currentFile = new File(startMenu + f[i]);
   	        if (currentFile.isDirectory()) {
		    rv.addElement(f[i]);
  	        }
  	    }
 	} else {
	    return rv;
	}
	return rv;
    }

    // Delete the specified file, then all empty parent folders.
    private void fileDelete (String fileName) {
	
        // Deletes a non-directory file, then walks up its parents deleting each one. File.delete
        // removes only empty directories, so the walk stops at the first parent that is not empty
        // or cannot be removed. For "C:\\a\\b\\f.txt" it tries "C:\\a\\b", then "C:\\a", then
        // "C:".
        fileName = formCorrectFile(fileName);
	File myFile = new File(fileName);

	if (!myFile.isDirectory()) {
	    myFile.delete();
	}

        // Try and get parent directory for this file (if there is one)
        String cleanName = formCorrectFile(myFile.getPath());
        // With no separator in the path, there is no parent to try.
        int ind = cleanName.lastIndexOf(File.separatorChar);
        if (ind > -1) {
            String parentP = cleanName.substring(0, ind);

            boolean ok = false;

            while (!ok) {
                ok = true;
	      	File parentP2 = new File(parentP);

                // Only a successful delete continues the loop; the first failure sets ok and ends
                // it.
                if (parentP2.delete()) {
                    ok = false;

                    ind = parentP.lastIndexOf(File.separatorChar);
                    // No separator left means the top of the path was reached.
                    if (ind == -1) { // No more
                        ok = true;
                    } else {
                        parentP = parentP.substring(0, ind);
                    }
                }
            }
        }
     }
   /**
    * Normalizes separators and guarantees one trailing separator: "C:/Prog" becomes "C:\\Prog\\"
    * on Windows, an already terminated name is returned as is, and "" stays "".
    */
   private String formCorrectDirectory(String dirName) {
      if (dirName.length() == 0) {
          return "";
      } else {
        dirName = formCorrectFile(dirName);
        if (dirName.charAt(dirName.length() - 1) == File.separatorChar) {
	// Ends with a delimiter	    
            return dirName;
        } else {
            return dirName + File.separator;
        }
      }
   }
   /**
    * Turns both '/' and '\\' into the platform separator. Each replace runs only when that
    * character is not already the separator, so on Windows only '/' is rewritten.
    */
   private String formCorrectFile(String fileName) {

      if (File.separatorChar != '/') {
          fileName = fileName.replace('/', File.separatorChar);
      }
      if (File.separatorChar != '\\') {
          fileName = fileName.replace('\\', File.separatorChar);
      }

      return fileName;
  }

    /**
     * Passes the file name straight to the native and returns false if the library is missing.
     */
    public boolean playSound(String wFile) {
	boolean returnValue = false;

     try {
	  returnValue = playSoundWin95(wFile);
     } catch (UnsatisfiedLinkError ule) {};

	return returnValue;
    }

    /**
     * Check a list of dependencies.
     * @param dependencies The DependencyObject list.
     * @return The Vector of dependencies not met.
     */
    public Vector checkDependencies(Vector dependencies) {
       // Dependencies whose check fails are collected here; each checked dependency also gets its
       // state set to PASSED or FAILED.
       Vector failList = new Vector();

       // Get programs in the Uninstall menu
       //-------------------------------------------------------------------
       String uninstall = "Software\\Microsoft\\Windows\\CurrentVersion\\" +
                          "Uninstall";
       // The subkey names under Uninstall form the list of installed products that program
       // dependencies are matched against.
       RegistryObject br = new RegistryObject();
       br.setKeyRoot(HKEY_LOCAL_MACHINE);
       br.setKeyName(uninstall);
       Vector uninstallProducts = br.enumerate();
       Jfile.logEvent("dependency", "checkDependencies:  Installed products = " +
                                     uninstallProducts);

         // enumerate returns null when the key is missing or empty, so the size is guarded and the
         // display-name loop runs zero times.
         int uipSize = 0;

	 if (uninstallProducts != null) {
           uipSize = uninstallProducts.size();
	 }


         // Use DisplayName (if available)
       for (int i = 0; i < uipSize; i++) {
            // Each product's DisplayName is read and, when it differs from the key name, appended
            // to the same Vector. The loop bound uipSize is fixed beforehand, so appended names
            // are not looked up again. The list then holds key names and display names, for
            // example "{X}" and "Foo 1.2 - Core 3.4".
            br.setKeyName(uninstall + "\\" + (String) uninstallProducts.elementAt(i) + "\\DisplayName");
            String displayName = (String) br.getValue();
            if (displayName != null) {
                if (!displayName.equals((String) uninstallProducts.elementAt(i))) {
                    uninstallProducts.addElement(displayName);
                }
            }
        }

        Jfile.logEvent("dependency", "checkDependencies:  Installed products = " +
                                     uninstallProducts);


	 // Compare required dependencies
	 //-------------------------------------------------------------------
       for (int i = 0; i < dependencies.size(); i++) {
           // Dependencies in state SKIP are left untouched: their state is not changed and they
           // never enter failList.
           DependencyObject dependency = (DependencyObject) dependencies.elementAt(i);

           // Check Type
           if (!dependency.getState().equals(DependencyObject.SKIP)) {
              // found starts false and is only ever set to true, so one matching check or list
              // entry is enough to pass.
              boolean found = false;
              if (dependency.getType().equals(DependencyObject.FILE)) {
                 // A FILE dependency passes when the named path exists; no content or version is
                 // checked.
                 found = new File(dependency.getFileName()).exists();
              } else if (dependency.getType().equals(DependencyObject.REGISTRY)) {
                 // compareValue selects the test: ">N" passes when the value as a long exceeds N,
                 // "<N" when it is below N, other non-empty text on exact string equality, and ""
                 // when a value is present or the key has subkeys. For example, ">3" with a value
                 // of "5" passes.
                 RegistryObject regObject = (RegistryObject) dependency.getObject();
                 String compareValue = dependency.getCompareValue();
                 String regValue = (String) regObject.getValue();
                 try {
                    // A value that does not parse as a long, or a null value, throws here; the
                    // catch below leaves found false.
                    if ((compareValue.length() > 0) && (compareValue.charAt(0) == '>')) {
                        if (Long.valueOf(regValue).longValue() >
                               Long.valueOf(compareValue.substring(1)).longValue()) {
                           found = true;
                        }
                    } else if ((compareValue.length() > 0) && (compareValue.charAt(0) == '<')) {
                        if (Long.valueOf(regValue).longValue() <
                               Long.valueOf(compareValue.substring(1)).longValue()) {
                           found = true;
                        }
                    } else if (compareValue.length() > 0) { // Should be an exact equal
                        if (compareValue.equals(regValue)) {
                           found = true;
                        }
                    } else { // Key exists
                        if (regValue != null) {
                           found = true;
                        } else if (regObject.enumerate().size() > 0) { // Key has subkeys
                           found = true;
                        }
                    }
                 } catch (Exception e) {}
              } else if (uninstallProducts != null) { // Look in the installed programs list
                 // programName and compName are only built for the log line below; the matching
                 // uses the raw getters.
                 String programName = dependency.getProgramName();
                 String programVersion = dependency.getProgramVersion();
                 if (programVersion.length() > 0) {
                    programName += " " + programVersion;
                 }
                 String compName = " - " + dependency.getComponentName();
                 String compVersion = dependency.getComponentVersion();
                 if (compVersion.length() > 0) {
                    compName += " " + compVersion;
                 }
                 Jfile.logEvent("dependency", "checkDependencies:  Looking for " +
                                programName + compName);

                 // simpleCompare is true when a component name is given, and then both names and
                 // both versions must match; false means only the program name and version are
                 // checked.
                 boolean simpleCompare = true; // Check program and fileset name

                 if (dependency.getComponentName().length() <= 0) { // Check just program name
                    simpleCompare = false;
                 }

                 // Compare program/fileset
                 //---------------------------------------------------------------
                 String pfsVersion1 = dependency.getProgramVersion();
                 // Both version strings may start with operators such as ">=" or "<", which are
                 // stripped below into flags.
                 String pfsVersion2 = dependency.getComponentVersion();

                 // Each flag pair records which directions relative to the required version the
                 // installed version may take.
                 boolean pGreater = false; // target program version is greater
                 boolean pLess = false;    // target program version is less
                 boolean pEqual = false;
                 boolean fGreater = false; // target fileset version is greater
                 boolean fLess = false;    // target fileset version is less
                 boolean fEqual = false;
                 boolean pDefined = false;
                 boolean fDefined = false;

                 // Any run of leading '<', '>' and '=' characters is consumed, each setting its
                 // flag: ">=1.2" sets pGreater and pEqual and leaves "1.2".
                 boolean done = false;     // Strip program version operators
                 if (pfsVersion1.length() > 0) {
                    while (!done) {
                 	if (pfsVersion1.charAt(0) == '<') {
                 		pLess = true;
                 		pfsVersion1 = pfsVersion1.substring(1);
                 		pDefined = true;
                 	} else if (pfsVersion1.charAt(0) == '>') {
                            pGreater = true;
                            pfsVersion1 = pfsVersion1.substring(1);
                            pDefined = true;
                        } else if (pfsVersion1.charAt(0) == '=') {
                            pEqual = true;
                            pfsVersion1 = pfsVersion1.substring(1);
                            pDefined = true;
                        } else {
                            done = true;
                        }
                    }
                 }

                 // No operator means "equal or greater": "2.0" accepts 2.0 or newer and rejects
                 // anything older.
                 if (pDefined == false) { // Default program behaviour - must be equal or greater
                    pLess = false;
                    pGreater = true;
                    pEqual = true;
                 }

                 // The fileset version is stripped the same way into the f-flags.
                 done = false; // Strip fileset version operators
                 if (pfsVersion2.length() > 0) {
                  while (!done) {
                    if (pfsVersion2.charAt(0) == '<') {
                        fLess = true;
                        pfsVersion2 = pfsVersion2.substring(1);
                        fDefined = true;
                     } else if (pfsVersion2.charAt(0) == '>') {
                        fGreater = true;
                        pfsVersion2 = pfsVersion2.substring(1);
                        fDefined = true;
                     } else if (pfsVersion2.charAt(0) == '=') {
                        fEqual = true;
                        pfsVersion2 = pfsVersion2.substring(1);
                        fDefined = true;
                     } else {
                        done = true;
                     }
                  }
                 }

              // Same default for the fileset: without an operator, equal or greater is accepted.
              if (fDefined == false) { // Default fileset behaviour - must be equal or greater
                 fLess = false;
                 fGreater = true;
                 fEqual = true;
              }

              // Each installed entry must have the form "name version - fileset fsversion";
              // entries without " - " cannot match in this branch.
              if (simpleCompare) { // User checks both program name and fileset
                 Jfile.logEvent("dependency", "checkDependencies:  Looking " +
                                              "for program and fileset");
                 for (int k = 0; k < uninstallProducts.size(); k++) {
                     Jfile.logEvent("dependency", "Checking installed program: " +
                                    uninstallProducts.elementAt(k));

                     // Expected form: "name version - fileset fsversion"
                     String lookForProgramName = (String) uninstallProducts.elementAt(k);
                     // The first " - " splits program from fileset; in "Foo 1.2 - Core 3.4" it is
                     // at index 7.
                     int separator = lookForProgramName.indexOf(" - ");

                     if (separator >= 0) {  // Standard program/version/fileset list
                         // Walks back from the character before the separator to the last space,
                         // the boundary between name and version: index 3 in the example.
                         int progEnd = separator - 1;
                         // Find program/version separator
                         while ((progEnd > -1) &&
                               (lookForProgramName.charAt(progEnd) != ' ')) {
                             progEnd--;
                         }
                         if (progEnd >= 0) { // Look for fileset ending
                             // Walks back from the end to the last space, which splits fileset
                             // name from fileset version: index 14 in the example.
                             int fileSetEnd = lookForProgramName.length() - 1;
                             while ((fileSetEnd > -1) &&
                                    (lookForProgramName.charAt(fileSetEnd) != ' ')) {

                                 fileSetEnd--;
                             }

                             // Requires that the last space lies past " - " plus at least one
                             // character, so the fileset has a version. "Foo 1.2 - Core" has its
                             // last space at 9, and 9-7=2 fails. Entries that fail are skipped
                             // silently.
                             if ((fileSetEnd - (separator) > 3) &&
                                 (separator > progEnd)) {

                                // For the example this yields "Foo", "1.2", "Core" and "3.4"; the
                                // trim calls remove the boundary spaces.
                                String name1 = lookForProgramName.substring(0, progEnd).trim();
                                String version1 = lookForProgramName.substring(progEnd, separator).trim();
                                String name2 = lookForProgramName.substring(separator + 3, fileSetEnd).trim();
                                String version2 = lookForProgramName.substring(fileSetEnd).trim();

                                Jfile.logEvent("dependency", "  name=" + name1 +
                                                " ver=" + version1 + " fs=" + name2 +
                                                " fsver=" + version2);

                                // Check program and fileset name
                                if (name1.equalsIgnoreCase(dependency.getProgramName()) &&
                                    name2.equalsIgnoreCase(dependency.getComponentName())) {
                                    // Check version also
                                    Jfile.logEvent("dependency", "  Names match - Checking version");
                                    // These compareTo values are for the log only; the decision
                                    // uses the token comparison below.
                                    Jfile.logEvent("dependency", "  progver=" +
                                                   version1.compareTo(dependency.getProgramVersion()));
                                    Jfile.logEvent("dependency", "  fsver=" +
                                                   version2.compareTo(dependency.getComponentVersion()));

                                    // Split versions into dot-separated tokens
                                    //----------------------------------------------------
                                    int verDotCount = 0;
                                    // The dot count sizes the token array: "1.2.3" has 2 dots and
                                    // gets 3 slots. Empty tokens from "1..2" are skipped by the
                                    // tokenizer, leaving a slot unfilled.
                                    for (int l = 0; l < version1.length(); l++) {
                                         if (version1.charAt(l) == '.') {
                                             verDotCount++;
                                         }
                                    }

                                    // vers1 holds the installed program version's tokens, compared
                                    // against the required version's tokens in vers2.
                                    String[] vers1 = new String[verDotCount + 1];
                                    String token = "";
                                    int x = 0;
                                    StringTokenizer tokenizer = new StringTokenizer(version1, ".");

                                    while (tokenizer.hasMoreTokens()) {
                                        token = tokenizer.nextToken();
                                        if (token.length() > 0) {

                                            vers1[x] = token;

                                            if (vers1[x].length() == 0) {
                                                vers1[x] = "0";
                                            }
                                            x++;
                                        }
                                    }


                                    verDotCount = 0;
                                    // pfsVersion1 here is the required program version after its
                                    // operator characters were stripped.
                                    for (int l = 0; l < pfsVersion1.length(); l++) {
                                         if (pfsVersion1.charAt(l) == '.') {
                                             verDotCount++;
                                         }
                                    }

                                    String[] vers2 = new String[verDotCount + 1];
                                    token = "";
                                    x = 0;
                                    tokenizer = new StringTokenizer(pfsVersion1, ".");

                                    while (tokenizer.hasMoreTokens()) {
                                        token = tokenizer.nextToken();

                                        if (token.length() > 0) {

                                            vers2[x] = token;

                                            if (vers2[x].length() == 0) {
                                                vers2[x] = "0";
                                            }
                                            x++;
                                        }
                                    }

                                   verDotCount = 0;
                                   // fsVers1 holds the installed fileset version, and fsVers2
                                   // below the required one.
                                   for (int l = 0; l < version2.length(); l++) {
                                        if (version2.charAt(l) == '.') {
                                            verDotCount++;
                                        }
                                   }
                                   String[] fsVers1 = new String[verDotCount + 1];
                                   token = "";
                                   x = 0;
                                   tokenizer = new StringTokenizer(version2, ".");

                                   while (tokenizer.hasMoreTokens()) {
                                       token = tokenizer.nextToken();

                                       if (token.length() > 0) {

                                           fsVers1[x] = token;

                                           if (fsVers1[x].length() == 0) {
                                               fsVers1[x] = "0";
                                           }
                                           x++;
                                       }
                                   }

                                  verDotCount = 0;
                                  // pfsVersion2 is the required fileset version after operator
                                  // stripping.
                                  for (int l = 0; l < pfsVersion2.length(); l++) {
                                       if (pfsVersion2.charAt(l) == '.') {
                                           verDotCount++;
                                       }
                                  }

                                  String[] fsVers2 = new String[verDotCount + 1];
                                  token = "";
                                  x = 0;
                                  tokenizer = new StringTokenizer(pfsVersion2, ".");

                                  while (tokenizer.hasMoreTokens()) {
                                      token = tokenizer.nextToken();

                                      if (token.length() > 0) {

                                          fsVers2[x] = token;

                                          if (fsVers2[x].length() == 0) {
                                              fsVers2[x] = "0";
                                          }
                                          x++;
                                     }
                                 }

                                // Only the shorter token count is compared, so "1.2" and "1.2.7"
                                // count as equal. Tokens are compared as numbers where both are
                                // numbers, so "10" sorts after "9".
                                int diffLen1 = Math.min(vers1.length, vers2.length);
                                // The same shorter-length rule applies to fileset tokens.
                                int diffLen2 = Math.min(fsVers1.length, fsVers2.length);

                                // Check main tokens
                                //--------------------------------------
                                boolean okProgram = true;
                                // numEqual counts leading equal tokens; the loop condition
                                // numEqual == m stops at the first differing pair.
                                int numEqual = 0;

                                // Token pairs are compared up to the first pair that differs; if
                                // it differs in a direction the operators do not allow, the
                                // program fails.
                                for (int m = 0; m < diffLen1 && numEqual == m; m++) {
                                     // The sign compares installed against required. Installed
                                     // "1.3" against ">=1.2": 1=1 raises numEqual to 1, then 3>2
                                     // is allowed by pGreater, and the loop stops with okProgram
                                     // true.
                                     int z = Jfile.compareVersionPart(vers1[m], vers2[m]);
                                     if (z < 0) { // test < normal
                                        Jfile.logEvent("dependency", vers1[m] + "<" + vers2[m]);
                                        if (!pLess) { // But not less than
                                            okProgram = false;
                                        }
                                     } else if (z > 0) { // test > normal
                                        Jfile.logEvent("dependency", vers1[m] + ">" + vers2[m]);
                                        if (!pGreater) { // But not greater than
                                            okProgram = false;
                                        }
                                     } else {
                                         Jfile.logEvent("dependency", vers1[m] + "=" + vers2[m]);
                                         numEqual++;
                                     }
                                 }
                                 // When every compared token matched, equality itself must be
                                 // allowed: "<2.0" against installed "2.0" gives numEqual 2 =
                                 // diffLen1 and fails, since pEqual is false.
                                 if (!pEqual && (numEqual == diffLen1)) {
                                     okProgram = false;
                                 }

                                 // Check fileset tokens
                                 //--------------------------------------
                                 boolean okFileset = true;
                                 numEqual = 0;

                                 // Same token walk for the fileset, using the f-flags.
                                 for (int m = 0; m < diffLen2 && numEqual == m; m++) {
                                      int z = Jfile.compareVersionPart(fsVers1[m], fsVers2[m]);
                                      if (z < 0) { // test < normal
                                          Jfile.logEvent("dependency", fsVers1[m] + "<" + fsVers2[m]);
                                          if (!fLess) { // But not less than
                                              okFileset = false;
                                          }
                                      } else if (z > 0) { // test > normal
                                          Jfile.logEvent("dependency", fsVers1[m] + ">" + fsVers2[m]);
                                          if (!fGreater) { // But not greater than
                                              okFileset = false;
                                          }
                                      } else {
                                          Jfile.logEvent("dependency", fsVers1[m] + "=" + fsVers2[m]);
                                          numEqual++;
                                      }
                                 }
                                 if (!fEqual && (numEqual == diffLen2)) {
                                     okFileset = false;
                                 }
                                 // Both checks must pass for this entry; the outer loop keeps
                                 // scanning but found can no longer turn false.
                                 if (okProgram && okFileset) {
                                     found = true;
                                 }
                             }
                         }
                     }
                     }
                     Jfile.logEvent("dependency", "  FOUND=" + found);
                   }
                } else { // Compare only program and version
                      // Program-only branch: entries are trimmed first, and those with " - " have
                      // their fileset part ignored in the decision.
                      Jfile.logEvent("dependency", "checkDependencies:  " +
                                      "Looking for program only");
                      for (int k = 0; k < uninstallProducts.size(); k++) {
                           Jfile.logEvent("dependency", "  Checking installed program: " +
                                           uninstallProducts.elementAt(k));

                           String lookForProgramName = ((String) uninstallProducts.elementAt(k)).trim();
                           // Entries with " - " are split as in the branch above; entries without
                           // it are handled by the no-fileset case further down.
                           int separator = lookForProgramName.indexOf(" - ");

                           if (separator >= 0) {  // Standard program/version/fileset list
                               int progEnd = separator - 1;
                               // This walk stops at 0 instead of -1, so progEnd is never negative
                               // and the check below always passes.
                               while ((progEnd > 0) && // Find program/version separator
                                       (lookForProgramName.charAt(progEnd) != ' ')) {

                                   progEnd--;
                               }

                               if (progEnd >= 0) { // Look for fileset ending
                                   int fileSetEnd = lookForProgramName.length() - 1;
                                   while ((fileSetEnd > 0) &&
                                          (lookForProgramName.charAt(fileSetEnd) != ' ')) {

                                       fileSetEnd--;
                                   }

                                 // The fileset must still have a version part for the entry to be
                                 // split, even though only the program is compared.
                                 if (fileSetEnd - separator > 3) {

                                    // Same split as the combined branch: name, version, fileset
                                    // and fileset version.
                                    String name1 = lookForProgramName.substring(0, progEnd).trim();
                                    String version1 = lookForProgramName.substring(progEnd, separator).trim();
                                    String name2 = lookForProgramName.substring(separator + 3, fileSetEnd).trim();
                                    String version2 = lookForProgramName.substring(fileSetEnd).trim();

                                    Jfile.logEvent("dependency", "  name=" + name1 +
                                                    " ver=" + version1 + " fs=" + name2 +
                                                    " fsver=" + version2);

                                    // Check program name
                                    if (name1.equalsIgnoreCase(dependency.getProgramName())) {
                                        // Check version also
                                        Jfile.logEvent("dependency", "  Names match - Checking version");

                                        // Split versions into dot-separated tokens
                                        //----------------------------------------------------
                                        int verDotCount = 0;
                                        for (int l = 0; l < version1.length(); l++) {
                                             if (version1.charAt(l) == '.') {
                                                 verDotCount++;
                                             }
                                        }

                                        String[] vers1 = new String[verDotCount + 1];

                                        String token = "";
                                        int x = 0;
                                        StringTokenizer tokenizer = new StringTokenizer(version1, ".");

                                        while (tokenizer.hasMoreTokens()) {
                                            token = tokenizer.nextToken();
                                            if (token.length() > 0) {

                                                vers1[x] = token;

                                                if (vers1[x].length() == 0) {
                                                    vers1[x] = "0";
                                                }
                                                x++;
                                             }
                                        }


                                        verDotCount = 0;
                                        for (int l = 0; l < pfsVersion1.length(); l++) {
                                             if (pfsVersion1.charAt(l) == '.') {
                                                 verDotCount++;
                                             }
                                        }

                                        String[] vers2 = new String[verDotCount + 1];
                                        token = "";
                                        x = 0;
                                        tokenizer = new StringTokenizer(pfsVersion1, ".");

                                        while (tokenizer.hasMoreTokens()) {
                                            token = tokenizer.nextToken();

                                            if (token.length() > 0) {

                                                vers2[x] = token;

                                                if (vers2[x].length() == 0) {
                                                    vers2[x] = "0";
                                                }
                                                x++;
                                            }
                                       }

                                    verDotCount = 0;
                                    for (int l = 0; l < version2.length(); l++) {
                                         if (version2.charAt(l) == '.') {
                                             verDotCount++;
                                         }
                                    }
                                    String[] fsVers1 = new String[verDotCount + 1];
                                    token = "";
                                    x = 0;
                                    tokenizer = new StringTokenizer(version2, ".");

                                    while (tokenizer.hasMoreTokens()) {
                                         token = tokenizer.nextToken();

                                         if (token.length() > 0) {

                                             fsVers1[x] = token;

                                             if (fsVers1[x].length() == 0) {
                                                 fsVers1[x] = "0";
                                             }
                                             x++;
                                          }
                                    }

                                    verDotCount = 0;
                                    for (int l = 0; l < pfsVersion2.length(); l++) {
                                         if (pfsVersion2.charAt(l) == '.') {
                                             verDotCount++;
                                         }
                                    }

                                    String[] fsVers2 = new String[verDotCount + 1];
                                    token = "";
                                    x = 0;
                                    tokenizer = new StringTokenizer(pfsVersion2, ".");

                                    while (tokenizer.hasMoreTokens()) {
                                         token = tokenizer.nextToken();

                                         if (token.length() > 0) {

                                             fsVers2[x] = token;

                                             if (fsVers2[x].length() == 0) {
                                                 fsVers2[x] = "0";
                                             }
                                             x++;
                                         }
                                     }

                                   // Only program tokens are compared in this branch; the result
                                   // depends on vers1, vers2 and the p-flags.
                                   int diffLen1 = Math.min(vers1.length, vers2.length);

                                   // Check main tokens
                                   //--------------------------------------
                                   boolean okProgram = true;
                                   int numEqual = 0;

                                   // Same first-difference walk as the combined branch: equal
                                   // pairs advance, and the first unequal pair decides against
                                   // pLess or pGreater.
                                   for (int m = 0; m < diffLen1 && numEqual == m; m++) {
                                        int z = Jfile.compareVersionPart(vers1[m], vers2[m]);
                                        if (z < 0) { // test < normal
                                           Jfile.logEvent("dependency", vers1[m] + "<" + vers2[m]);
                                           if (!pLess) { // But not less than
                                               okProgram = false;
                                           }
                                        } else if (z > 0) { // test > normal
                                           Jfile.logEvent("dependency", vers1[m] + ">" + vers2[m]);
                                           if (!pGreater) { // But not greater than
                                               okProgram = false;
                                           }
                                        } else {
                                            Jfile.logEvent("dependency", vers1[m] + "=" + vers2[m]);
                                            numEqual++;
                                        }
                                    }
                                    // All compared tokens equal and no '=' allowance means the
                                    // program version fails.
                                    if (!pEqual && (numEqual == diffLen1)) {
                                        okProgram = false;
                                    }
                                    if (okProgram) {
                                        found = true;
                                    }
                                }
                                }
                                }
                            } else if (lookForProgramName.length() > 0) { // Accept line with no fileset
                                // For entries without " - ", the last space splits name and
                                // version: "Foo 2.1" gives "Foo" and "2.1". A name with no space
                                // stops the walk at 0, so the whole entry is the name and the
                                // version is "".
                                int l;
                                for (l = lookForProgramName.length() - 1;
                                     (l > 0) && (lookForProgramName.charAt(l) != ' '); l--) {

                                     ;
                                }
                                // l cannot go below 0 here, so every non-empty entry is examined.
                                if (l >= 0) {
                                    String name1 = lookForProgramName.trim();
                                    String version1 = "";

                                    // l is 0 only when no space was found, which keeps the whole
                                    // entry as name1.
                                    if (l > 0) {
                                        name1 = lookForProgramName.substring(0, l).trim();
                                        version1 = lookForProgramName.substring(l).trim();
                                    }

                                    Jfile.logEvent("dependency", "  name=" + name1 +
                                                   " ver=" + version1);
                                    // Check program name
                                    if (name1.equalsIgnoreCase(dependency.getProgramName())) {
                                        // Check version also
                                        Jfile.logEvent("dependency", "  Names match - Checking version");

                                            int verDotCount = 0;
                                            for (int m = 0; m < version1.length(); m++) {
                                                 if (version1.charAt(m) == '.') {
                                                     verDotCount++;
                                                 }
                                           }

                                           String[] vers1 = new String[verDotCount + 1];
                                           // Pre-filling with "" keeps every slot non-null, so an
                                           // empty installed version compares as "" against the
                                           // first required token.
                                           for (int m = 0; m < verDotCount + 1; m++) {
                                                vers1[m]="";
                                           }

                                           String token = "";
                                           int x = 0;
                                           StringTokenizer tokenizer = new StringTokenizer(version1, ".");

                                           while (tokenizer.hasMoreTokens()) {
                                               token = tokenizer.nextToken();
                                               if (token.length() > 0) {

                                                   vers1[x] = token;

                                               if (vers1[x].length() == 0) {
                                                   vers1[x] = "0";
                                                }
                                                x++;
                                            }
                                 }

                                 verDotCount = 0;
                                 for (int m = 0; m < pfsVersion1.length(); m++) {
                                      if (pfsVersion1.charAt(m) == '.') {
                                          verDotCount++;
                                      }
                                 }

                                 String[] vers2 = new String[verDotCount + 1];
                                 // The required tokens are pre-filled the same way.
                                 for (int m = 0; m < verDotCount + 1; m++) {
                                      vers2[m]="";
                                 }
                                 token = "";
                                 x = 0;
                                 tokenizer = new StringTokenizer(pfsVersion1, ".");

                                 while (tokenizer.hasMoreTokens()) {
                                     token = tokenizer.nextToken();

                                     if (token.length() > 0) {

                                         vers2[x] = token;

                                         if (vers2[x].length() == 0) {
                                             vers2[x] = "0";
                                         }
                                         x++;
                                     }
                                 }

                                 // As above, only the shorter of the two token counts is compared.
                                 int diffLen1 = Math.min(vers1.length, vers2.length);

                                           // Check main tokens
                                           //--------------------------------------
                                           boolean okProgram = true;
                                           int numEqual = 0;

                                           // Same first-difference walk; the empty branches mark
                                           // directions the operators allow.
                                           for (int m = 0; m < diffLen1 && numEqual == m; m++) {
                                                int z = Jfile.compareVersionPart(vers1[m], vers2[m]);

                                                if (z < 0) { // test < normal
                                                   Jfile.logEvent("dependency", vers1[m] + "<" + vers2[m]);
                                                   if (pLess) {
                                                      ;             // Less is allowed
                                                   } else {
                                                       okProgram = false;
                                                   }
                                                } else if (z > 0) { // test > normal
                                                   Jfile.logEvent("dependency", vers1[m] + ">" + vers2[m]);
                                                   if (pGreater) {
                                                     ; // Greater is allowed
                                                   } else {
                                                       okProgram = false;
                                                   }
                                                } else {
                                                    Jfile.logEvent("dependency", vers1[m] + "=" + vers2[m]);
                                                    numEqual++;
                                                }
                                           }
                                           // An exact match still needs '=' allowed, either
                                           // explicitly or through the default.
                                           if (!pEqual && (numEqual == diffLen1)) {
                                               okProgram = false;
                                           }
                                           if (okProgram) {
                                               found = true;
                                           }
                                    }
                                }
                            }
                        // Logged once per installed entry examined.
                        Jfile.logEvent("dependency", "  FOUND=" + found);
                      }
                    }
               }

        // The outcome is stored on the dependency itself, and failures are also returned so the
        // caller gets only the unmet ones.
        if (found) {
            dependency.setState(DependencyObject.PASSED);
            Jfile.logEvent("dependency", "checkDependencies:  Found it");
        } else {
            dependency.setState(DependencyObject.FAILED);
            failList.addElement(dependency);
            Jfile.logEvent("dependency", "checkDependencies:  Dependency not met");
        }
	}
     }
       // Empty when every non-skipped dependency passed.
       return failList;
    }



    /**
     * Locate JDKs on the platform.
     */
    public Vector findJDKs() {
        // Collects installed Java runtimes and kits from five registry trees under
        // HKEY_LOCAL_MACHINE. Each becomes a Hashtable with Vendor, Version and Home entries, and
        // the entries appear in scan order. For each version subkey such as "1.3", the
        // MicroVersion and JavaHome values are read, and an entry is added only when both exist.
        Vector rv = new Vector();

        // Registry keys for JRE/JDK info
        String jdkKey = "Software\\JavaSoft\\Java Development Kit";
        String jreKey = "Software\\JavaSoft\\Java Runtime Environment";
        String microVersionName = "MicroVersion";
        String javaHomeName = "JavaHome";

        Vector parent1;
        String vend1, ver1, micro1, home1;
        int i;
        RegistryObject br;

        // JDKs
        /////////////////////
        br = new RegistryObject();
        br.setKeyRoot(HKEY_LOCAL_MACHINE);
        br.setKeyName(jdkKey);
        // enumerate gives null when the tree is missing, so the loop is skipped rather than
        // failing.
        parent1 = br.enumerate();
	 // Handle empty products list in case any keys not there.
        if (parent1 != null) {
            for (i = 0; i < parent1.size(); i++) {
               RegistryObject br2 = new RegistryObject();
               br2.setKeyRoot(HKEY_LOCAL_MACHINE);
               br2.setKeyName(jdkKey + "\\" + parent1.elementAt(i)
                              + "\\" + microVersionName);
               vend1 = "JavaSoft";
               micro1 = (String) br2.getValue();
               // Built before the null check, so a missing MicroVersion can briefly yield text
               // like "JDK 1.3.null"; such entries are dropped below.
               ver1 = "JDK " + parent1.elementAt(i) + "." + micro1;
               br2 = new RegistryObject();
               br2.setKeyRoot(HKEY_LOCAL_MACHINE);
               br2.setKeyName(jdkKey + "\\" + parent1.elementAt(i)
                              +            "\\" + javaHomeName);
               home1 = (String) br2.getValue();
               // Both values are required, so a subkey without a home directory never appears in
               // the result.
               if ((micro1 != null) && (home1 != null)) {
                   Hashtable jdkEntry = new Hashtable();

                   jdkEntry.put("Vendor", vend1);
                   jdkEntry.put("Version", ver1);
                   jdkEntry.put("Home", home1);
                   rv.addElement(jdkEntry);
               }
            }
        }


        // JREs
        /////////////////////
        br = new RegistryObject();
        br.setKeyRoot(HKEY_LOCAL_MACHINE);
        br.setKeyName(jreKey);
        parent1 = br.enumerate();


	 // Handle empty products list in case any keys not there.
        if (parent1 != null) {
            for (i = 0; i < parent1.size(); i++) {
               RegistryObject br2 = new RegistryObject();
               br2.setKeyRoot(HKEY_LOCAL_MACHINE);
               br2.setKeyName(jreKey + "\\" + parent1.elementAt(i)
                              +            "\\" + microVersionName);
               vend1 = "JavaSoft";
               micro1 = (String) br2.getValue();
               // Runtime entries use the "JRE " prefix so callers can tell them from kits with the
               // same version number.
               ver1 = "JRE " + parent1.elementAt(i) + "." + micro1;
               br2 = new RegistryObject();
               br2.setKeyRoot(HKEY_LOCAL_MACHINE);
               br2.setKeyName(jreKey + "\\" + parent1.elementAt(i)
                              +            "\\" + javaHomeName);
               home1 = (String) br2.getValue();
               if ((micro1 != null) && (home1 != null)) {
                   Hashtable jreEntry = new Hashtable();

                   jreEntry.put("Vendor", vend1);
                   jreEntry.put("Version", ver1);
                   jreEntry.put("Home", home1);
                   rv.addElement(jreEntry);
               }
            }
        }


        // IBM JDKs
        /////////////////////
        String jdkKeyIBM = "Software\\IBM\\IBM WIN32 Developer Kit, Java(TM) Edition";
        br = new RegistryObject();
        br.setKeyRoot(HKEY_LOCAL_MACHINE);
        br.setKeyName(jdkKeyIBM);
        parent1 = br.enumerate();
        // The raw subkey list is logged before filtering.
        Jfile.logEvent("findJDK", "JDKs=" + parent1);
        // Handle empty products list in case any keys not there.
        if (parent1 != null) {
            for (i = 0; i < parent1.size(); i++) {
               RegistryObject br2 = new RegistryObject();
               br2.setKeyRoot(HKEY_LOCAL_MACHINE);
               br2.setKeyName(jdkKeyIBM + "\\" + parent1.elementAt(i) + "\\" +
                              microVersionName);
               vend1 = "IBM";
               micro1 = (String) br2.getValue();
               ver1 = "JDK " + parent1.elementAt(i) + "." + micro1;
               br2 = new RegistryObject();
               br2.setKeyRoot(HKEY_LOCAL_MACHINE);
               br2.setKeyName(jdkKeyIBM + "\\" + parent1.elementAt(i) + "\\" +
                              javaHomeName);
               home1 = (String) br2.getValue();
               if ((micro1 != null) && (home1 != null)) {
                    Hashtable jdkEntry = new Hashtable();

                    jdkEntry.put("Vendor", vend1);
                    jdkEntry.put("Version", ver1);
                    jdkEntry.put("Home", home1);
                    rv.addElement(jdkEntry);
                }
            }
        }
         
        // IBM JREs
        /////////////////////
        String jreKeyIBM = "Software\\IBM\\IBM WIN32 Runtime Environment, Java(TM) Edition";

        br = new RegistryObject();
        br.setKeyRoot(HKEY_LOCAL_MACHINE);
        br.setKeyName(jreKeyIBM);
        parent1 = br.enumerate();
        Jfile.logEvent("findJDK", "JREs=" + parent1);

        // Handle empty products list in case any keys not there.
        if (parent1 != null) {
            for (i = 0; i < parent1.size(); i++) {
               RegistryObject br2 = new RegistryObject();
               br2.setKeyRoot(HKEY_LOCAL_MACHINE);
               br2.setKeyName(jreKeyIBM + "\\" + parent1.elementAt(i) + "\\" +
                              microVersionName);
               vend1 = "IBM";
               micro1 = (String) br2.getValue();
               // The same subkey and value layout as the first two trees is read, with a different
               // Vendor label.
               ver1 = "JRE " + parent1.elementAt(i) + "." + micro1;
               br2 = new RegistryObject();
               br2.setKeyRoot(HKEY_LOCAL_MACHINE);
               br2.setKeyName(jreKeyIBM + "\\" + parent1.elementAt(i) + "\\" +
                              javaHomeName);
               home1 = (String) br2.getValue();
               if ((micro1 != null) && (home1 != null)) {
                    Hashtable jreEntry = new Hashtable();

                    jreEntry.put("Vendor", vend1);
                    jreEntry.put("Version", ver1);
                    jreEntry.put("Home", home1);
                    rv.addElement(jreEntry);
                }
            }
        }
	

        // IBM Tech. Edition JDKs
        /////////////////////
        String jdkKeyIBMTech = "Software\\IBM\\IBM Developer Kit, Java(TM) Tech. Edition";
        br = new RegistryObject();
        br.setKeyRoot(HKEY_LOCAL_MACHINE);
        br.setKeyName(jdkKeyIBMTech);
        parent1 = br.enumerate();
        Jfile.logEvent("findJDK", "JDKs=" + parent1);
        // Handle empty products list in case any keys not there.
        if (parent1 != null) {
            for (i = 0; i < parent1.size(); i++) {
                RegistryObject br2 = new RegistryObject();
                br2.setKeyRoot(HKEY_LOCAL_MACHINE);
                br2.setKeyName(jdkKeyIBMTech + "\\" + parent1.elementAt(i) + "\\" + microVersionName);
                vend1 = "IBM";
                micro1 = (String) br2.getValue();
                // In this tree the Version text omits MicroVersion, though the value must still
                // exist for the entry to be kept.
                ver1 = "JDK " + parent1.elementAt(i);
                br2 = new RegistryObject();
                br2.setKeyRoot(HKEY_LOCAL_MACHINE);
                br2.setKeyName(jdkKeyIBMTech + "\\" + parent1.elementAt(i) + "\\" + javaHomeName);
                home1 = (String) br2.getValue();
                if ((micro1 != null) && (home1 != null)) {
                    Hashtable jdkEntry = new Hashtable();

                    jdkEntry.put("Vendor", vend1);
                    jdkEntry.put("Version", ver1);
                    jdkEntry.put("Home", home1);
                    rv.addElement(jdkEntry);
                }
            }
        }
         

        // Empty when none of the trees exist.
        return rv;
     }

    // Return temporary directory
    public String getTemporaryDirectory() {
       // TEMP is tried first and TMP only when TEMP comes back null. The result is normalized by
       // Jfile.formCorrectDirectory rather than this class's private helper.
       String tempDir = getEnvironmentVariable("TEMP");
       if (tempDir == null) {
          tempDir = getEnvironmentVariable("TMP");
       }
       String rv = "";
       if (tempDir != null) {
          rv = Jfile.formCorrectDirectory(tempDir);
       }
       return rv;
    }


    // Return directory where usually most common programs
    // are installed
    public String getProgramsDirectory(int userParam) {
        // Reads ProgramFilesDir under HKEY_LOCAL_MACHINE and returns it with a trailing separator,
        // or "" when the value is absent.
        String pDir = null;
        RegistryObject br = new RegistryObject();

        br.setKeyRoot(HKEY_LOCAL_MACHINE);
        br.setKeyName("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\ProgramFilesDir");
        pDir = (String) br.getValue();

        if (pDir == null) {
           return "";
        } else {
           return formCorrectDirectory(pDir);
        }
    }

    // Get previous Uninstall directory
    static String unDir = null;
    /**
     * Computes the uninstall directory once and caches it in the static unDir. An empty cache is
     * recomputed on the next call. The directory is "ITJ\\" beside the current user's Start Menu
     * folder, or inside USERPROFILE or windir when that registry value is missing.
     */
    public String getUninstallDirectory() {
     if ((unDir == null) || (unDir.length() == 0)) {
        RegistryObject br = new RegistryObject();
        br.setKeyRoot(HKEY_CURRENT_USER);
        br.setKeyName("SOFTWARE\\Microsoft\\Windows\\" +
                      "CurrentVersion\\Explorer\\Shell Folders\\Start Menu");
        String unDir1 = (String) br.getValue();
        if (unDir1 != null) {
           // Use the parent of the Start Menu folder
           int ind = unDir1.lastIndexOf("\\");
           unDir1 = unDir1.substring(0, ind + 1) + "ITJ\\";
           unDir = unDir1;
        } else {
           // Try environment variables
           String varVal = getEnvironmentVariable("USERPROFILE");
           // Tried only when the registry value was missing; formCorrectDirectory supplies the
           // separator before "ITJ\\".
           if ((varVal != null) && (varVal.length() > 0)) {
               unDir = formCorrectDirectory(varVal) + "ITJ\\";
           } else {
               // Otherwise use the windows directory
               varVal = getEnvironmentVariable("windir");
               if ((varVal != null) && (varVal.length() > 0)) {
               unDir = formCorrectDirectory(varVal) + "ITJ\\";
                  } else {
                  Jfile.logError("Fatal Error:  Did not find user profile.");
                  // Leaving "" instead of null still makes the next call retry the whole lookup.
                  unDir = "";
              }
            }
        }
      }
	 // Logged on every call, cached or not.
	 Jfile.logEvent("uninstall", "Uninstall Dir = " + unDir);
	return unDir;
    }
    /**
     * Overrides the cache for every instance. Callers append file names directly, so a non-empty
     * value should end with a separator.
     */
    public void setUninstallDirectory(String dir) {
        unDir = dir;
    }
    /**
     * Batch file name joined to the uninstall directory by createUninstallFile and
     * getUninstallFile.
     */
    public String uninstallFileName = "juninst.bat";
    /**
     * VM command written into the uninstall batch; the constructor sets it and setVMProgram
     * replaces it.
     */
    public String uninstallVM;

    /**
     * Selectors accepted by listServices; values outside 1 to 3 make it return null.
     */
    public final static int ACTIVE_SERVICES = 1;
    public final static int INACTIVE_SERVICES = 2;
    public final static int ALL_SERVICES = 3;
    /**
     * Service type, start type and error mode codes for the int arguments of createService.
     */
    public final static int SERVICE_KERNEL_DRIVER = 0x00000001;
    public final static int SERVICE_FILE_SYSTEM_DRIVER = 0x00000002;
    public final static int SERVICE_WIN32_OWN_PROCESS = 0x00000010;
    public final static int SERVICE_WIN32_SHARE_PROCESS = 0x00000020;
    public final static int SERVICE_BOOT_START = 0x00000000;
    public final static int SERVICE_SYSTEM_START = 0x00000001;
    public final static int SERVICE_AUTO_START = 0x00000002;
    public final static int SERVICE_DEMAND_START = 0x00000003;
    public final static int SERVICE_DISABLED = 0x00000004;
    public final static int SERVICE_ERROR_IGNORE = 0x00000000;
    public final static int SERVICE_ERROR_NORMAL = 0x00000001;
    public final static int SERVICE_ERROR_SEVERE = 0x00000002;
    public final static int SERVICE_ERROR_CRITICAL = 0x00000003;

    /**
     * Create an uninstall file.
     */
    public String createUninstallFile() {
        // Writes a Windows batch file into the uninstall directory that changes to that drive and
        // directory and runs the Uninstaller class with up to three arguments. It returns the
        // batch path, or null on an IOException. The directory must be at least two characters and
        // end in a separator, because the drive and cd lines cut it with substring.
        boolean jre = false;
        String fs = java.io.File.separator;
        String ps = java.io.File.pathSeparator;
        String unDir = getUninstallDirectory();
        String jreDir = unDir + "jre";
        // A "jre" directory inside the uninstall directory switches the VM to its bin\\jre
        // launcher. That path does not end in "java", so the -cp form below is used.
        if (new File(jreDir).exists()) {
           Jfile.log("Using JRE for Uninstall.");
           // Use the copied JRE
           jre = true;
           setVMProgram(jreDir + fs + "bin" + fs + "jre");
        }
        try {
            // Writing through writeBytes emits the low byte of each char, so the batch lines are
            // plain single-byte text.
            DataOutputStream w = new DataOutputStream(new FileOutputStream(unDir + uninstallFileName));
            // The class path starts with the uninstall jar and a path separator, ready for more
            // entries.
            String cp = unDir + "uinstall.jar" + ps;

            if (jre == false) {
                // Without a bundled runtime, the current PATH is copied into the batch so the VM
                // can be found when it runs later.
                w.writeBytes("set path=" + getEnvironmentVariable("PATH") + "\r\n");
            }

            // The first two characters, such as "C:", switch the batch to the uninstall drive
            // before the cd.
            w.writeBytes(unDir.substring(0, 2) + "\r\n");
            // Drops the trailing separator: "C:\\Apps\\ITJ\\" becomes cd "C:\\Apps\\ITJ".
            w.writeBytes("cd \"" + unDir.substring(0, unDir.length() - 1) + "\"\r\n");

            // A VM ending in "java" gets -classpath with this process's own java.class.path
            // appended. Other launchers get -cp with only the uninstall jar.
            if (uninstallVM.endsWith("java")) {
                // Include the current class path for the java VM
                cp = cp +  System.getProperty("java.class.path") ;
                w.writeBytes("\"" + uninstallVM + "\" -classpath \"" +
                             cp + "\" Uninstaller %1 %2 %3" + "\r\n");
            } else {

                w.writeBytes("\"" + uninstallVM + "\" -cp  \"" + cp +
                             "\" Uninstaller %1 %2 %3" + "\r\n");

            }
            w.writeBytes("exit\r\n");
            w.close();
        } catch (IOException e) {
            // The error text is looked up through TEXT, and null tells the caller no file was
            // made.
            Jfile.logError(TEXT.get("FileSet.createUninstallError"));
            return null;
        }
        // Same path that getUninstallFile builds.
        return unDir + uninstallFileName;
    }

    /**
     * Builds the path only; it does not check that the file exists or create it.
     */
    public String getUninstallFile() {
        return getUninstallDirectory() + uninstallFileName;
    }

    // Change VM to use for uninstaller.
    public void setVMProgram(String vm) {
        // Printed to standard output rather than through Jfile.
        System.out.println("changing VM from "+uninstallVM+" to "+vm);
        uninstallVM = vm;
    }

    /**
     * Install an object.
     * @param action The install step, as named in CPP.install
     * @param obj The object
     * @param fs The original file set object
     */
    public boolean install(String action, Object obj, FileSet fs) {
	// Returns false for every action and object; no install step is carried out here.
	return false;
    }

    /**
     * Uninstall an object.
     * @param action The uninstall step, as named in CPP.uninstall
     * @param obj The object
     * @param fs The original file set object
     */
    public boolean uninstall(String action, Object obj, FileSet fs) {
	// Likewise returns false for every uninstall step.
	return false;
    }

    /**
     * Reboot the system.
     */
    public void reboot() {
	// No UnsatisfiedLinkError handling here, so a missing library throws to the caller.
	rebootWin95();
    }

   /**
     Set permissions on a file, directory, or registry key
     @param desired PermissionsObject describing the permissions needed
     @return true if operation succeeded
  **/
  public boolean setPermissions(PermissionsObject desired) {
	// Reports false for every request; no permissions are changed.
	return false;
   }

   
   /**
     Is the user an administrator
     @return true if user is an administrator
   **/
  public boolean isAdministrator() {
	// "Windows 9" systems are treated as administrator without a native call.
	if(getOS().startsWith("Windows 9"))
		return true;

  	boolean rv = false;
 

	try {
           // Stays false when the native cannot be linked.
           rv = isAdminWin95();
        } catch (UnsatisfiedLinkError ule) {};
 	return rv;
  }

   /**
     Create any permissions required for installation
     @return true if permissions were installed properly
   **/
   public boolean installPermissions() {
	// Reports success without creating anything.
	return true;
   }


  /**
    Create a line to set an environment variable.
  **/
  public String formEnvironmentVariable(String tag, String value) {
	// Produces a batch "set" line such as "set JAVA_HOME=C:\\jdk"; the value is not quoted or
	// escaped.
	return "set " + tag + "=" + value ;
  }

    /**
     * Return the OS.
     */
    private String getOS() {
        // Reads os.name afresh on every call; the dispatch tests above call this each time.
        return System.getProperty("os.name");
    }

    /**
     * Picks the VM command from java.vendor, then loads the native library. A load failure is
     * logged rather than thrown, so the object stays usable and most methods fall back to their
     * defaults.
     */
    public CPPWIN32() {

	// The vendor prefix test selects the alternate launcher name; every other vendor gets "java".
	if (System.getProperty("java.vendor").startsWith("Microsoft")) {
	     this.uninstallVM = "jview";
	} else {
	     this.uninstallVM = "java";
	}

     try {
        // System.loadLibrary resolves the name through java.library.path, as CPPWIN32.DLL on
        // Windows.
        System.loadLibrary("CPPWIN32");
      }
     catch (UnsatisfiedLinkError e) {

	// Only logged, so later native calls raise UnsatisfiedLinkError, which most methods catch.
	Jfile.logError("Library file CPPWIN32.DLL not found.");
     }
    }

//NT
//--------------------------------------------------------------------------------------------------------------
/** List the services on the platform as "`"-separated tokens:
 *  each service is a [BEGIN] ... [END] group of key/value pairs.
 *  @param onlyactive Whether to list only active services
 *  @param servicetype ACTIVE_SERVICES, INACTIVE_SERVICES or ALL_SERVICES
 */
    public static native String listServicesNT(boolean onlyactive, int servicetype);

    /** Start a service by name */
    public static native boolean startServiceNT(String servicename);

    /** Stop a service by name */
    public static native boolean stopServiceNT(String servicename);

    /** Delete a service by name */
    public static native boolean deleteServiceNT(String servicename);


// ** Simple interface to start a service - returns true if successful, calls startServiceNT
public boolean startService (String servicename) {
 // Runs only when os.name is exactly "Windows NT"; every other name returns false without a native
 // call.
 if (getOS().equals("Windows NT")) {
	 return(startServiceNT(servicename));
 } else return(false);
}

// ** Simple interface to stop a service - returns true if successful, calls stopServiceNT
public boolean stopService (String servicename) {
 // Same exact "Windows NT" test; the static native is not guarded against link errors.
 if (getOS().equals("Windows NT")) {
	 return(stopServiceNT(servicename));
 } else return(false);
}

// ** Simple interface to delete a service - returns true if successful, calls deleteServiceNT
public boolean deleteService (String servicename) {
 // Same gate as startService and stopService.
 if (getOS().equals("Windows NT")) {
	 return(deleteServiceNT(servicename));
 }  else return(false);
}

// ** Simple interface to generate a vector of services - calls listServicesNT
public Vector listServices (int servicetype) {
 // Parses the native's "`"-separated output into one Hashtable per service. "[BEGIN]" starts a
 // table, "[END]" adds it to the result, and every other token is a key whose value is the next
 // token. For example, "[BEGIN]`a`1`b`2`[END]" gives one table {a=1, b=2}.
 Vector retVal = new Vector();

 // Out-of-range selectors give null, while non-NT systems give an empty Vector, so callers can
 // tell the two apart.
 if ((servicetype < ACTIVE_SERVICES) || (servicetype > ALL_SERVICES)) return(null);

 if (getOS().equals("Windows NT")) {
	// false is always passed for onlyactive; the selection rests on servicetype.
	String servicelist = listServicesNT(false, servicetype);

      String next = "";

	Hashtable hServ = null;

      StringTokenizer tokenizer = new StringTokenizer(servicelist,  "`");
      while (tokenizer.hasMoreTokens()){

		next = tokenizer.nextToken();

		// A new table is started for each "[BEGIN]", so keys never carry over between services.
		if(next.equals("[BEGIN]")) {
			hServ = new Hashtable();
		}

		else if(next.equals("[END]")) {
			// The table is added by reference when "[END]" is reached.
			retVal.addElement(hServ);
		} else {
			// The key and its value are consumed as a pair, so the value token may not be missing.
			hServ.put(next, tokenizer.nextToken());
		}

     }
    // Services are listed in the order the native returned them.
    return(retVal);
 } else return(retVal);

}

// ** Simple interface to create a service - calls createServicesNT
public boolean createService (String servicename, String displayname, int servicetype, int starttype, int errormode, String filename, String loadordergroup, String duplicatetag, String dependencies, String username) {
 // Calls createServicesNT only when os.name is exactly "Windows NT" and returns its result; on any
 // other system it returns false.
 boolean retVal = false;
 
 
 if (getOS().equals("Windows NT")) {
	
	retVal = createServicesNT(servicename, displayname, servicetype, starttype, errormode, filename, loadordergroup, "", dependencies, username);

 }

    // Stays false when the OS test fails.
    return(retVal);
}

// Native external method
public static native boolean createServicesNT(String servicename, String displayname, int servicetype, int starttype, int errormode, String filename, String loadordergroup, String duplicatetag, String dependencies, String username);

}
