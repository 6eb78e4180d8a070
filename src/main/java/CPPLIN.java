/*
 * Adapts installer platform services to a Unix-style system by running shell commands and parsing
 * their text output. df supplies the mount points and free space, rpm supplies the installed
 * package list that dependency checks compare against, and the shell's `set` output supplies
 * environment variables. Static fields are shared by every instance: the drive list and the
 * environment table are built once and cached, the uninstall directory is resolved once, and the
 * per-file-set permission script (lppRun, lpprunFileName) lives between install calls. install
 * expects "FS INIT" first, then per-object commands that append chown/chmod lines, then "FS
 * COMPLETE", which runs and deletes the script. Registry calls go to RegistryDB; several other
 * methods return fixed values.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class CPPLIN implements CPP
{

    /**
     * Cache shared by all instances; it is filled on the first getDrives call and never rebuilt,
     * so later mounts are not seen. If parsing stops partway, the partial list stays cached.
     */
    public static Vector driveList = null;
    /**
     * Runs `df -k`, uses the header line to find where the mount column starts, and turns each
     * data line into a DriveObject for its mount path with a trailing separator. For example, "/"
     * stays "/" and "/home" becomes "/home/".
     */
    public Vector getDrives()
    {
        if (driveList == null)
        {
            driveList = new Vector();
            RunExec dfCmd = new RunExec();
            String inString = dfCmd.execGetOutput("df -k");
            StringReader inStringReader = new StringReader(inString);

            // for each line of output from df, create a Drive object
            // Output Sample:
            // Filesystem          Size    Used   Avail Capacity  Mounted on
            // /dev/dsk/c0t0d0s0    22M    19M   3367K    85%    /
            // 0123456789012345678901234567890123456789012345678901234567890
            //           1         2         3         4         5
            try
            {
                BufferedReader inReader = new BufferedReader(inStringReader);
                boolean first = true;
                String dfLine = "";
                int mountStart = 0;
                int availStart = 0;
                while ((dfLine = inReader.readLine()) != null)
		{
                    if (first) // used to determine starting byte of each column
                    {
                        availStart = dfLine.indexOf("Avail");
                        // back up to base byte of column
                        while (dfLine.charAt(availStart-1) == ' ')
                            availStart--;
                        // Data lines are expected to start their mount path at the same offset as
                        // "Mount" in the header. A line shorter than that offset throws, and the
                        // catch below ends parsing with the drives found so far.
                        mountStart = dfLine.indexOf("Mount");
                        first = false;
                    }
                    else
                    {
                        
			String name = dfLine.substring(mountStart);
			String sep = System.getProperty("file.separator");
			if (!name.endsWith(sep))
			    name += sep;
                        DriveObject newDrv = new DriveObject(name);
                        // Inserting at index 0 leaves the list in the reverse of df's line order.
                        driveList.insertElementAt(newDrv,0);
                    }
                }
                inStringReader.close();
            }
            catch (Exception ex) {;}
        }
        return driveList;
    }

    
    /**
     * dirPath must be non-empty, and its last character (the trailing separator) is dropped, so
     * "/home/" becomes "/home" and "/" becomes "" and then the separator again. `df -P` keeps each
     * filesystem on one line, and the fourth whitespace token is available 1024-byte blocks. For
     * example, 3367 gives 3447808.0 bytes.
     */
    public double getDiskFreeSpace(String dirPath)
    {
        RunExec dfCmd = new RunExec();
	String dir = dirPath.substring(0,dirPath.length()-1);
	if (dir.length() == 0) // if root is an empty string, use "file.separator"
		dir = System.getProperty("file.separator");
        String inString = dfCmd.execGetOutput(new String[] {"df", "-P", "-k", dir});
        StringReader inStringReader = new StringReader(inString);
        double space = 0.0;
        // skip the header line of df, then read the fourth column (available KB)
        try
        {
            BufferedReader inReader = new BufferedReader(inStringReader);
            boolean first = true;
            String dfLine = "";
            while ((dfLine = inReader.readLine()) != null)
            {
                if (first)
                {
                    first = false;
                }
                else
                {
                    String s = "";
                    StringTokenizer st = new StringTokenizer(dfLine," ");
                    s = st.nextToken(); //first token
                    s = st.nextToken(); //second token
                    s = st.nextToken(); //third token
                    s = st.nextToken(); //fourth token
                    // If df prints several data lines, the last one wins. A non-numeric token
                    // throws, and the method then returns 0.0 or the value already parsed.
                    space = (new Long(s)).doubleValue() * 1024.0;
                }
            }
            inStringReader.close();
            return space;
        }
        catch (Exception ex) {;}
        return space;
    }

    
    public int getDriveType(String root)
    {
        // this method determine whether the drive letter is CD, floppy, or fixed
        // therefore it does NOT apply to UNIX
        // Since UNIX has NO prior knowledge of a platform type, just return FIXED
        return DriveObject.FIXED;
    }

    
    public String getDriveFormat(String drive)
    {
        return "";
    }

    
    public long getBlockSize(String root)
    {
        // this method will need to be implemented for each platform
        return 4096;
    }
    
    
    public boolean getLongFileNameSupport(String root)
    {
        // this method will need to be implemented for each platform
        return true;
    }
    
    
    /**
     * Keys are upper-cased names. The table is built once per JVM from shell output, so
     * environment changes made later are not reflected. It stays non-null even when building
     * fails.
     */
    static Properties envVars = null;
    /**
     * A lookup against the cache happens first. On the first call it writes a one-line `set`
     * script to a temp file, runs it with sh, parses the output, and then calls itself. That
     * second call always returns at the first check, because envVars is no longer null.
     */
    public String getEnvironmentVariable(String varName) {
    	if (envVars!=null)
        	return (String)envVars.get(varName.toUpperCase());
    	// if envVars == null, need to build the list
    	envVars = new Properties();
    	RunExec setCommand = new RunExec();
        String tmpName = "";
        String printString = "";
        try {  // write the environment variable accessor shell script
            tmpName = getTempFileName();
            DataOutputStream fo = new DataOutputStream(
                              new FileOutputStream(tmpName));
            fo.writeBytes("set\n");
            fo.close();
            // If the script cannot be written or run, printString stays "" and the table ends up
            // empty, so every lookup returns null for the rest of the run.
            printString = setCommand.execGetOutput("sh " + tmpName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        StringReader stringReader = new StringReader(printString);

        try  // parse the output of the shell script into the variable list
        {
            BufferedReader bufReader = null;
            bufReader = new BufferedReader(stringReader);
            String line = "";
            String prop = "";
            String value = "";
            while ( line != null ) {
                line = bufReader.readLine();
		if (line != null) {
                	// A line containing '=' starts a new variable, and its name is everything
                	// before the first '='. A value wrapped in single quotes is unwrapped, for
                	// example PS1='$ ' gives "$ ".
                	int eq = line.indexOf("=");
                	if (eq>-1) {
                    		prop = line.substring(0,eq).toUpperCase();
		    		value = line.substring(eq+1);
		    		if (value.length()>1 && value.startsWith("'") && value.endsWith("'")) value = value.substring(1,value.length()-1);
		    		envVars.put(prop,value);
		    	} 
                	else {
		    		// A line without '=' continues the previous variable's multi-line value. eq is
		    		// -1 here, so substring(0) appends the whole line after a newline. Before any
		    		// variable has been seen, prop is "", so such lines are stored under "".
		    		value += "\n" + line.substring(eq+1);
		    		envVars.put(prop,value);
		    	}
                } 
            }
        } catch (Exception ex) {
                System.out.println("Error reading env vars");
        }
        // The temporary `set` script is deleted once its output has been parsed.
        File f = new File(tmpName);
        f.delete();
       	return getEnvironmentVariable(varName);
    }

    
    /**
     * Always reports failure and changes nothing.
     */
    public boolean setEnvironmentVariable(String varName,String value)
    {
        return false;
    }

    
    // store and retrive values in a DB
    public Object getRegKeyValue(RegistryObject regObj)
    {
        // Each registry method creates a fresh RegistryDB and returns its answer unchanged, so how
        // values are stored is decided entirely there.
        RegistryDB regdb = new RegistryDB();
        return regdb.getRegKeyValue(regObj);
    }

    
    public boolean setRegKeyValue(RegistryObject regObj)
    {
        RegistryDB regdb = new RegistryDB();
        return regdb.setRegKeyValue(regObj);
    }

    public boolean deleteRegKey(RegistryObject regObj)
    {
        RegistryDB regdb = new RegistryDB();
        return regdb.deleteRegKey(regObj);
    }

    public Vector getRegKeyEnumerate(RegistryObject regObj)
    {
        RegistryDB regdb = new RegistryDB();
        return regdb.getRegKeyEnumerate(regObj);
    }

    
    /**
     * Returns false and leaves the file's time untouched.
     */
    public boolean setFileTime(String localFileName,long long_date)
    {
        // need to convert from long to UTC format first
        // can use util methods
        // and then change the time on a file on the file system
        return false;
    }

    
    public boolean createShortcut(ShortcutObject sobj)
    {
        return false;
    }

    
    public boolean deleteShortcut(ShortcutObject sobj)
    {
        return false;
    }

    
    /**
     * Names are used as given; no extension is added on this platform.
     */
    public String completeBatchFileName(String name)
    {
        return name;
    }


    /**
     * The root is the single file separator.
     */
    public String getRoot()
    {
        return File.separator;
    }

    public String getStartMenuPath(int mode)
    {
        return "";
    }

    public boolean createFolder(FolderObject fobj)
    {
        return false;
    }

    public boolean deleteFolder(FolderObject fobj)
    {
        return false;
    }

    public Vector getFolderList(int mode)
    {
        return new Vector();
    }

    /**
     * Runs `rpm -a -q` and splits each name-version-release line at its last two dashes. For
     * example, "foo-bar-1.2-3" gives name "foo-bar", version "1.2" and revision "3". The name is
     * stored as both Product Id and Product Name so that checkDependencies can match either one.
     */
    public Vector getInstalledProducts()
    {
        Vector installedVector = new Vector();
        RunExec checkPackages = new RunExec();
        String inString = checkPackages.execGetOutput("rpm -a -q");
        StringReader inStringReader = new StringReader(inString);

        try
        {
            BufferedReader inReader = new BufferedReader(inStringReader);
            String packageLine = "";

            while ((packageLine = inReader.readLine()) != null)
		{
			// A line with fewer than two dashes makes substring throw. The catch then stops
			// parsing, and the vector keeps only the packages read before that line.
			int releaseDash = packageLine.lastIndexOf("-");
			int versionDash = packageLine.substring(0,releaseDash).lastIndexOf("-");
			String _productName = packageLine.substring(0,versionDash).trim();
			String _productVersion = packageLine.substring(versionDash+1,releaseDash).trim();
			String _productRev = packageLine.substring(releaseDash+1).trim();
		 	Hashtable prodHash = new Hashtable();
			prodHash.put("Product Id",_productName);
			prodHash.put("Product Name",_productName);
			prodHash.put("Version",_productVersion);
			prodHash.put("Revision",_productRev);
			installedVector.addElement(prodHash);
                }

            inStringReader.close();
        }
        catch (Exception ex) { ex.printStackTrace(); }

        Jfile.logEvent("dependency","installed products = " + installedVector);
        return installedVector;
    }

    /**
     * Sets each non-SKIP dependency to PASSED or FAILED and returns the failed ones in input
     * order. SKIP entries keep their state and are never returned. The installed list is read
     * once, up front, and reused for every dependency.
     */
    public Vector checkDependencies(Vector deps)
    {
        Vector failedDeps = new Vector();
        DependencyObject dep = null;
        Vector installedProducts = getInstalledProducts();

        Jfile.logEvent("dependency","checkDependencies:  Installed products = " + installedProducts);

        // go through each dependency in the passed vector, and verify it on the system
        for (int depcnt = 0; depcnt < deps.size(); depcnt++)
        {
            dep = (DependencyObject) deps.elementAt(depcnt);
            // FILE dependencies pass only if the path exists. REGISTRY dependencies always fail.
            // Every other type is looked up in the rpm list.
            if (!dep.getState().equals(DependencyObject.SKIP))
            {
                boolean foundIt = false;
                String pId = dep.getProgramName();
                String pVersion = dep.getProgramVersion();

                String cId = dep.getComponentName();
                String cVersion = dep.getComponentVersion();

                // if program version is set, look for that instead.
                if (pVersion.length() > 0)
                    cVersion = pVersion;

                if (dep.getType().equals(DependencyObject.FILE))
                {
                    File f = new File(dep.getFileName());
                    if (f.exists())
                        foundIt = true;
                }
                else if (dep.getType().equals(DependencyObject.REGISTRY))
                {
                    foundIt = false;
                }
                else
                {
                    Jfile.logEvent("dependency","checkDependencies:  Looking for " + pId + " " + cId + " " + cVersion);
                    for (int i = 0; i < installedProducts.size(); i++)
                    {
                        Hashtable productHash = (Hashtable) installedProducts.elementAt(i);
                        String instProdName = (String)productHash.get("Product Id");
                        String instCompName = (String)productHash.get("Product Name"); // component name
                        String instCompVersion = (String)productHash.get("Version");

                        if (instProdName == null) instProdName = "";
                        if (instCompName == null) instCompName = "";
                        if (instCompVersion == null) instCompVersion = "";

                        // Both Product Id and Product Name hold the rpm name, so either the
                        // component id or the program id may match it. Empty ids never match, so a
                        // dependency with both ids empty fails. The loop does not stop at the
                        // first match.
                        if ((cId.length() > 0 && instCompName.equals(cId)) ||
                            (pId.length() > 0 && instProdName.equals(pId)))
                        {
                            if (cVersion.length() > 0) // version was specified
                            {
                                // Versions must match exactly as strings, and only the version
                                // part is compared, not the release. For example, "1.2" matches
                                // package foo-1.2-3, but "1.2-3" does not.
                                if (cVersion.equals(instCompVersion))
                                {
                                    foundIt = true;
                                    Jfile.logEvent("dependency","Found product " + productHash);
                                }
                            }
                            else // version is null (always passes)
                            {
                                foundIt = true;
                                Jfile.logEvent("dependency","Found product " + productHash);
                            }
                        }
                    }
                }

                if (foundIt)
                    dep.setState(DependencyObject.PASSED);
                else
                {
                    dep.setState(DependencyObject.FAILED);
                    failedDeps.addElement(dep);
                }
            }
        }

        return failedDeps;
    }

    public Vector findJDKs()
    {
        // Only the JVM currently running is reported, as a single entry.
        Vector v = new Vector();
        Hashtable ht = new Hashtable();
        ht.put("Vendor",System.getProperty("java.vendor"));
        ht.put("Version",System.getProperty("java.version"));
        ht.put("Home",System.getProperty("java.home"));
        v.addElement(ht);
        return v;
    }


    private String getOS()
    {
        return System.getProperty("os.name");
    }

    
    /**
     * Fixed at "/tmp/"; java.io.tmpdir is not consulted.
     */
    public String getTemporaryDirectory()
    {
        return File.separator + "tmp" + File.separator;
    }

    
    /**
     * A forDomain of 0 selects /usr/local/bin/. Any other value uses HOME plus "bin", except that
     * a null result or a home path containing "root" in any case also gives /usr/local/bin/. For
     * example, "/home/Rooted/" falls back to /usr/local/bin/.
     */
    public String getProgramsDirectory(int forDomain)
    {
        if (forDomain == 0)
            return File.separator + "usr" + File.separator + "local" + File.separator + "bin" + File.separator;
        else // current user
        {
            String home = Jfile.formCorrectDirectory(getEnvironmentVariable("HOME"));
            if (home == null)
                return File.separator + "usr" + File.separator + "local" + File.separator + "bin" + File.separator;
            else if (home.toLowerCase().indexOf("root") > -1)
                return File.separator + "usr" + File.separator + "local" + File.separator + "bin" + File.separator;
            else
                return home + "bin" + File.separator;
        }
    }


    /*
    * This directory holds the uninstall script
    */
    static String unDir = null;
    /**
     * Resolved once from HOME and then cached statically, so setUninstallDirectory overrides it
     * for all instances. Unlike getProgramsDirectory, a home path containing "root" still yields
     * HOME plus "bin". The value must end with a separator, because the script name is appended
     * directly.
     */
    public String getUninstallDirectory()
    {
        if (unDir == null)
        {
            if (Jfile.formCorrectDirectory(getEnvironmentVariable("HOME")) == null)
                unDir = File.separator + "usr" + File.separator + "local" + File.separator + "bin" + File.separator;
            else
                unDir = Jfile.formCorrectDirectory(getEnvironmentVariable("HOME")) + "bin" + File.separator;
        }
        return unDir;
    }

    public void setUninstallDirectory(String newUnDir)
    {
        unDir = newUnDir;
    }

    
    /**
     * The script name is appended to the uninstall directory by createUninstallFile and
     * getUninstallFile.
     */
    public String uninstallFileName = "juninst";

    /*
    * This creates a shell script that runs the Uninstaller class using the
    * current CLASSPATH and the uninstall directory
    */
    public String createUninstallFile()
    {
        // Writes a two-line script: first a cd into the uninstall directory with its trailing
        // separator removed, then a line running Uninstaller with up to three arguments. The
        // script is then made executable with chmod 755. For example, "/home/u/bin/" gives cd
        // "/home/u/bin" and returns "/home/u/bin/juninst". It returns null if writing fails, while
        // the result of chmod is not checked.
        String separator = File.separator;
        String pathSeparator = File.pathSeparator;
        String un = getUninstallDirectory();
        try
        {
            // open uninstall script for output
            DataOutputStream fo = new DataOutputStream(
                                  new FileOutputStream(un + uninstallFileName));
            // The classpath puts uinstall.jar from the uninstall directory ahead of the
            // installer's own classpath.
            String cp = un + "uinstall.jar" + pathSeparator +
                        System.getProperty("java.class.path");
            fo.writeBytes("cd \"" + un.substring(0,un.length()-1) + "\"\n");
            // uninstallVM is read here, so setVMProgram must be called before this method for a
            // different VM to take effect.
            fo.writeBytes(uninstallVM + " -classpath \"" + cp + "\" Uninstaller $1 $2 $3\n");
            fo.close();
        }
        catch (IOException ex)
        {
            Jfile.logError(TEXT.get("FileSet.createUninstallError"));
            return null;
        }
        
        RunExec chmodCmd = new RunExec();
    	chmodCmd.execGetOutput("chmod -R 755 " + un+uninstallFileName);
        return un + uninstallFileName;
    }

    public String getUninstallFile()
    {
        return getUninstallDirectory() + uninstallFileName;
    }

    public String uninstallVM = "java";
    public void setVMProgram(String vmShortName)
    {
        uninstallVM = vmShortName;
    }
        
    public boolean install(String command,Object oObj,FileSet fsObj)
    {
    		// "INIT" runs "umask 0" in a temp script of its own. It reassigns the static lppRun
    		// and closes it, so "FS INIT" must open a new writer before any per-object command.
    		if(command.equals("INIT")) 
        {
        	try {
        		String tmpfile = getTempFileName();
        		lppRun = new BufferedWriter( new OutputStreamWriter(
        		                                   new FileOutputStream(tmpfile)));
        		//fix permissions
        		lppRun.write("umask 0\n");
        		lppRun.close();
        		RunExec lpprun = new RunExec();
        		lpprun.execPrint( "sh " + tmpfile );
        	} catch (IOException ex0) {
        		Jfile.logError("Error during INIT");
        		ex0.printStackTrace();
        	}
        } else if (command.equals("COMPLETE")) {
        	// do nothing
        	} else if (fsObj==null) {
        		//do nothing
		} else if (command.equals("FS INIT"))
        	{
                // The product name is saved in fsObj.temp so that uninstall can log it at its own
                // "FS COMPLETE".
                String fileSetName = fsObj.fileSetName;
                String progName = fsObj.progName;
                String prodId = progName + " - " + fileSetName;
                String prodName = progName + " " + fileSetName;
                Jfile.logEvent("vpd","ProdName = " + prodName);
                fsObj.temp.put("prodName",prodName);
        	try {
        		// Opens the script that collects this file set's chown/chmod lines and records its
        		// name statically for "FS COMPLETE". A failure here is the only case in which the
        		// method returns true.
        		lpprunFileName = getTempFileName();
        		lppRun = new BufferedWriter( new OutputStreamWriter(
        		                                   new FileOutputStream(lpprunFileName)));
        	} catch (IOException ex0) {
        		Jfile.logError("Error during FS INIT");
        		ex0.printStackTrace();
        		return true;
        	}
        }
        else if (command.equals("FS COMPLETE")) {
		       try {
		       	// Closing flushes the buffered lines before sh runs the file. The script's output
		       	// is logged, and the file is then deleted.
		       	lppRun.close();
		       } catch (Exception ex1){
		       }
		       // execute the script here!!!
		       RunExec lpprun = new RunExec();
		       String output = lpprun.execGetOutput( "sh " + lpprunFileName );
		       Jfile.logEvent("vpd","sh lpprun = " + output);
		       // delete the script
		       File f = new File(lpprunFileName);
		       f.delete();
        }
	else if (fsObj.doCount == false) // Install
	{
		// This branch is reached only when doCount is false; during a counting pass no script
		// lines are written. Any exception, such as a wrong object type or a null or closed
		// lppRun, is swallowed and that object's lines are skipped.
		if (command.equals("FileObject")) {
        	try {
        		FileObject objFile = (FileObject)oObj;
				String nameFile = objFile.getName();
				String permissionsFile = objFile.getPermissions();
				String ownerFile = objFile.getOwner();
				long sizeFile = objFile.getSize();
				long crc = objFile.getCrc();
				String sizeString = Long.toString(sizeFile);
				String crcString = Long.toString(crc);
				// The name, owner and mode are all single-quoted as shell words. When no
				// permissions are given, files and directories get 755, whereas a
				// PermissionsObject then writes no chmod line at all.
				nameFile = fixFileName(nameFile);
				// fix the permissions here
				if (ownerFile.length() > 0)
		              lppRun.write("chown " + shellQuote(ownerFile) + " " + nameFile + "\n");
	                if (permissionsFile.length() > 0)
		              lppRun.write("chmod " + shellQuote(permissionsFile) + " " + nameFile + "\n");
		              else // default
		              lppRun.write("chmod 755 " + nameFile + "\n");
        		} catch (Exception ex0) {
	        		// doNothing?
	        	}
			} else if(command.equals("PermissionsObject")) {
	        	try {
	        		PermissionsObject objPerm = (PermissionsObject)oObj;
					String nameFile = objPerm.getName();
					String permissionsFile = objPerm.getPermissions();
					String ownerFile = objPerm.getOwner();
					nameFile = fixFileName(nameFile);
	                if (ownerFile.length() > 0)
		              lppRun.write("chown " + shellQuote(ownerFile) + " " + nameFile + "\n");
	                if (permissionsFile.length() > 0)
		              lppRun.write("chmod " + shellQuote(permissionsFile) + " " + nameFile + "\n");
	        	} catch (Exception ex0) {
	        		// doNothing?
	        	}
			} else if(command.equals("DirObject")) {
	        	try {
	        		DirObject objDir = (DirObject)oObj;
					String nameFile = objDir.getName();
					String permissionsFile = objDir.getPermissions();
					String ownerFile = objDir.getOwner();
					nameFile = fixFileName(nameFile);
	                if (ownerFile.length() > 0)
		              lppRun.write("chown " + shellQuote(ownerFile) + " " + nameFile + "\n");
	                if (permissionsFile.length() > 0)
		              lppRun.write("chmod " + shellQuote(permissionsFile) + " " + nameFile + "\n");
		              else // default
		              lppRun.write("chmod 755 " + nameFile + "\n");

	        	} catch (Exception ex0) {
	        		// doNothing
	        	}
			}
        }
        // Every path returns false except a failed "FS INIT".
        return false;
    }

    /**
     * Static, so it is shared by all instances; only one file set's script can be open between "FS
     * INIT" and "FS COMPLETE".
     */
    static BufferedWriter lppRun = null;

    static String lpprunFileName = null;
    /**
     * Creates an empty file under /tmp with the prefix "itjtmp" and the default ".tmp" suffix. It
     * throws IOException if /tmp is not writable.
     */
    private String getTempFileName() throws IOException
    {
        return File.createTempFile("itjtmp", null, new File("/tmp")).getPath();
    }

    /**
     * Keeps only the ASCII digits, so "1.2-3" becomes "123" and a string with no digits gives "".
     */
    private String extractNumbers(String s)
    {
        String numString = "";
        for (int i = 0; i < s.length(); i++)
        {
            if (s.charAt(i) >=  '0' && s.charAt(i) <=  '9')
               numString += s.charAt(i);
        }
        return numString;
    }

    // quote the name as a single shell word so the shell does not expand it
    private String fixFileName(String fileName)
    {
        return shellQuote(fileName);
    }

    // wrap a value in single quotes for the shell, writing each embedded quote as '\''
    private String shellQuote(String value)
    {
        // Inside single quotes the shell expands nothing, so each embedded quote is written as
        // close quote, escaped quote, reopen quote. For example, ab'c becomes 'ab'\''c'.
        StringBuffer sb = new StringBuffer("'");
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '\'')
                sb.append("'\\''");
            else
                sb.append(c);
        }
        sb.append('\'');
        return sb.toString();
    }


    /**
     * Only logs the product name saved by "FS INIT"; nothing is removed here. objFS must be
     * non-null when the command is "FS COMPLETE".
     */
    public boolean uninstall(String command,Object oObj,FileSet objFS)
    {
	if (command.equals("FS COMPLETE")) {
        String prodName = (String)objFS.temp.get("prodName");
        Jfile.logEvent("uninstall","Uninstall ProdName =" + prodName);
	}
        return false;
    }
    
    public void reboot()
    {
    	// what to do for permissions error?
         RunExec shutdown = new RunExec();
		 // Output is discarded and success is not checked; the command needs privileges to reboot.
		 shutdown.execGetOutput( "shutdown -r -f now");
    }
    
   /**
    * Builds the same chown/chmod lines as install, but in a temp script of its own that runs
    * immediately. Its stderr is echoed, and the script is then deleted. The method returns false
    * only when Java throws, so a chmod that fails inside the shell still returns true.
    */
   public boolean setPermissions(PermissionsObject objPerm)
   {
 	try {
   			String nameFile = objPerm.getName();
	   		String permissionsFile = objPerm.getPermissions();
	   		String ownerFile = objPerm.getOwner();
	   		nameFile = fixFileName(nameFile);
           String tmpFileName = getTempFileName();
           BufferedWriter out = new BufferedWriter( new OutputStreamWriter(
                                                   new FileOutputStream(tmpFileName)));
           if (ownerFile.length() > 0)
              out.write("chown " + shellQuote(ownerFile) + " " + nameFile + "\n");
           if (permissionsFile.length() > 0)
              out.write("chmod " + shellQuote(permissionsFile) + " " + nameFile + "\n");
           out.close();
           RunExec lpprun = new RunExec();
		   System.err.print(lpprun.execGetResults( "sh " + tmpFileName ).stdErr);
		   File f = new File(tmpFileName);
           f.delete();
   		} catch (Exception ex0) {
   			ex0.printStackTrace();
	   		return false;
   		}
	   	return true;
   }
   
    public boolean isAdministrator()
    {
        // Relies on UID appearing in the shell's `set` output; if the shell defines no UID, the
        // method returns false even for root.
        String uid = getEnvironmentVariable("UID");
        Jfile.logEvent("vpd","User ID = " + uid);
        if (uid == null)
            return false;
        else if (uid.equalsIgnoreCase("0"))
            return true;
        else
            return false;
    }
        
    
    public boolean installPermissions()
    {	
    	// Always true; no check is made.
    	return true;
    }

    public String formEnvironmentVariable(String key, String value)
    {
        // The value is not quoted, so ("PATH", "/opt/bin") gives "export PATH=/opt/bin", and a
        // value with spaces would split in the shell.
        return "export " + key + "=" + value;
    }
}
