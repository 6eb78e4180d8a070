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

/**
 *	Provides platform-specific implementations of
 *	any method listed in CPP.java
 *
 */

class CPPHPUX implements CPP {
	public static Vector driveList = null;
	static Properties envVars = null;
	static String unDir = null;
	public String uninstallFileName = "juninst";
	public String uninstallVM = "java";
	
	/**
	 * These writers and names are static, so all instances share one open install sequence.
	 */
	static BufferedWriter runFile = null;
	static String runFileName = null;
	
	static BufferedWriter specFile = null;
	static String specFileName = null;

	static BufferedWriter delFile = null;
	static String delFileName = null;
	
	static String removeFileName = null;	
	static String prereq = "";

	private String isAdmin = null;

	//constructor for CPPHPUX class
	CPPHPUX() {
	}

/**
 * 	Checks for missing dependencys
 * 
 * 	@param dependencies	Vector of DependencyObjects
 *	@return	Vector	Vector of failed DependencyObjects
 */
	public Vector checkDependencies(Vector dependencies) {
		Vector failed = new Vector();
		Vector instProds = getInstalledProducts();
		Jfile.logEvent("dependency", "checkDependencies:  Installed products = "+instProds);
		for (int i = 0;i < dependencies.size(); i++) {
			DependencyObject d = (DependencyObject)dependencies.elementAt(i);
			if( ! d.getState().equals(DependencyObject.SKIP)) {
				boolean found = false;
				String pName = d.getProgramName();
				String pVer = d.getProgramVersion();
				String cName = d.getComponentName();
				String cVer = d.getComponentVersion();
				if (d.getType().equals(DependencyObject.FILE)) {
					File f = new File(d.getFileName());
					if (f.exists()) {
						found = true;
					}
				}
				else if (d.getType().equals(DependencyObject.REGISTRY)) {
					// Registry dependencies always fail on this platform.
					found = false;
				}
				else {
					Jfile.logEvent("dependency", "checkDependencies:  Looking for "+cName+" "+cVer);
					// Check installed HP-UX products for component name
					int positionI = instProds.indexOf(cName);
					if (positionI > -1) {
						Jfile.logEvent("dependency", "Fileset found = "+cName);
						if (cVer.length() > (0)){
							Jfile.logEvent("dependency", "Looking for version");
							// we want to match the version also
							if( instProds.elementAt(positionI+1).equals(cVer) ){
								found = true;
								Jfile.logEvent("dependency", "version found");
							}
						} else {
							found = true;
						}
					}
				}
				if (found) {
					d.setState(DependencyObject.PASSED);
				}
				else {
					d.setState(DependencyObject.FAILED);
					failed.addElement(d);
				}
			}
		}
		return failed;  //return the faileds
	}
	

	/**
 	*  Assigns the full path to a call to a batch file.
 	*  
 	*  @param name The name of the batch file to command.
	*  @return returns the full path to a call to a batch file.
 	*/
	public String completeBatchFileName(String name) {
		return name;
	}

	
	/**
 	*  Not used in this class - See Windows equivalent Method.
 	*/
	public boolean createFolder(FolderObject folder) {
		return false;
	}


	/**
 	*  Not used in this class - See Windows equivalent Method.
 	*/
	public boolean createShortcut(ShortcutObject shortcut) {
		return false;
	}



/**
 *	Creates uninstall shell script and saves
 *	the name of the deinstaller file to record
 *	in the install log
 *
 *	@return	Name of the uninstall file
 */
	public String createUninstallFile() {
		String fileSeparator = File.separator;
		String pathSep = File.pathSeparator;
		String udir = getUninstallDirectory();
		try {
			DataOutputStream out = new DataOutputStream(
				new FileOutputStream(udir+uninstallFileName));
			// Putting "." first on PATH makes the current directory searched before the inherited
			// PATH.
			out.writeBytes("export PATH=."+pathSep+getEnvironmentVariable("PATH")+"\n");

			// udir ends with a separator, which is stripped for the cd target, e.g. /usr/bin/
			// gives cd "/usr/bin".
			out.writeBytes("cd \""+udir.substring(0,udir.length() - 1)+"\"\n");
			// uinstall.jar comes before the installer's own class path, so its classes are found
			// first.
			String classPath = udir+"uinstall.jar" + pathSep + System.getProperty("java.class.path");
			// Passes at most three command-line arguments through to Uninstaller.
			out.writeBytes(uninstallVM+" -classpath \""+classPath+"\" Uninstaller $1 $2 $3\n");
			//close the file
			out.close();
		} catch (IOException e) {
			// Unable to create uninstall file
			Jfile.logError(TEXT.get("FileSet.createUninstallError"));
			return null;
		}
		// now chmod the uninstall script to allow it to be executed
		RunExec run = new RunExec();
		// Mode 755 lets any user run the script. This point is reached only if the write above
		// succeeded.
		run.execGetOutput("chmod -R 755 "+udir+uninstallFileName);

		//return the fully quallified name
		return udir+uninstallFileName;
	}


/**
 *	Not used in this class - See Windows equivalent Method.
 */
	public boolean deleteFolder(FolderObject folder) {
		return false;
	}



/**
 *	Deletes a registry key from the registry database
 *
 *	@param registryObject	RegistryObject describing the key to delete
 *	@return	boolean if the registry entry was deleted
 */
	public boolean deleteRegKey(RegistryObject registryObject) {
		return (new RegistryDB().deleteRegKey(registryObject));
	}


	/**
 	*  Not used in this class - See Windows equivalent Method.
 	*/
	public boolean deleteShortcut(ShortcutObject sobject) {
		return false;
	}



/**
 *	Extracts the numeric portion of a string.
 *	@param	verString	Version Number
 *	@return	Numeric portion of the string
 */
	private String extractNumbers(String verString) {
		String newVer = "";
		for (int j = 0;j < verString.length();j++) {
			// Keeps digits only, e.g. "1.2.3b" gives "123".
			if ((verString.charAt(j) >= '0') &&  (verString.charAt(j) <= '9')) {
				newVer = newVer+verString.charAt(j);
			}
		}
		return newVer;
	}


/**
 *	Collects data about the installed JDKs.
 *	@return	Vector	Vector of Hashtables consisting of vendor, version, and home
 */
	public Vector findJDKs() {
		// Only the running JVM is reported.
		Vector instJDKs = new Vector();  // vector of Hashtables of java version, java home, java vendor
		Hashtable jdkInfo;
		jdkInfo = new Hashtable();
		jdkInfo.put("Vendor", System.getProperty("java.vendor"));
		jdkInfo.put("Version", System.getProperty("java.version"));
		jdkInfo.put("Home", System.getProperty("java.home"));
		instJDKs.addElement(jdkInfo);
		return instJDKs;
	}

/**
	fix file names for the shell.  enclose file names in single quotes so
	the shell takes them literally
	@param fname	Filename to modify
	@return	Properly modified filename
**/	
	private String fixFileName(String fname) {
		return quoteForShell(fname);
	}

	/**
	 * Wraps the value in single quotes so the shell takes every character literally; an embedded
	 * quote becomes '\'' (close, escaped quote, reopen), so it's becomes 'it'\''s'.
	 */
	private String quoteForShell(String value) {
		StringBuffer buffer = new StringBuffer("'");
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\'') {
				buffer.append("'\\''");
			} else {
				buffer.append(c);
			}
		}
		buffer.append('\'');
		return buffer.toString();
	}

/** 
 *	Forms a shell export statement for an environment variable.
 */
	public String formEnvironmentVariable(String var, String value) {
			return "export "+var+"="+value;  
	}

/**
 *	Computes the block size of a drive
 *
 *	@param path	Absolute path to the drive
 *	@return	long	Blocksize
 */
	public long getBlockSize(String path) {
		return 4096;
	}

/**
 *	Computes the amount of free space available on a drive.
 *
 *	@param path	Absolute path to the drive
 *	@return	double	Space available on the drive
 */
	public double getDiskFreeSpace(String path) {
		double freespace = 0;
		// Drops a trailing separator but keeps "/" itself, because the length must exceed 1.
		if (path.length() > 1 && path.endsWith(File.separator)) {
			path = path.substring(0, path.length()-1);
		}
		RunExec dfexec = new RunExec();
		String dfstring = dfexec.execGetOutput("df -P -k "+path);
		StringReader dstream = new StringReader(dfstring);
		try {
			BufferedReader buff = new BufferedReader(dstream);
			boolean firstline = true;
			String line = buff.readLine();
			while (line != null) {
				if (firstline) {
					firstline = false;
				} else {
					String item = "";
					StringTokenizer st = new StringTokenizer(line," ");
					// Skips Filesystem, 1024-blocks and Used; the fourth column of POSIX df -k
					// output is Available, in kilobytes.
					item = st.nextToken();
					item = st.nextToken();
					item = st.nextToken();
					item = st.nextToken();
					Long f = new Long(item);
					// Converts kilobytes to bytes, e.g. 2048 gives 2097152. With several data
					// lines the last one wins, and any parse error leaves 0.
					freespace = f.doubleValue()*1024;
				}
				line = buff.readLine();
			}
			dstream.close();
		} catch (Exception e) {
		}
		return freespace;
	}



/**
 *	Not used in this class -- See WindowsNT equivalent
 */
	public String getDriveFormat(String drive) {
		return "";
	}

/**
 *	Gets information about the system's drives
 *
 *	@return	Vector of DriveObjects
 */
	public Vector getDrives() {
		// Built once and kept in a static field shared by all instances.
		if (driveList == null) {
			driveList = new Vector();
			RunExec dfexec = new RunExec();
			String dfstring = dfexec.execGetOutput("df -P -k");
			StringReader dstream = new StringReader(dfstring);
			boolean firstline = true;
			try {
				BufferedReader buff = new BufferedReader(dstream);
				String line = buff.readLine();
				while (line != null) {
					if (firstline) {
						firstline = false;
					}
					else {
						// Only lines whose filesystem column starts with a separator count as
						// drives; the last token on the line is the mount point.
						if (line.startsWith(File.separator)) {
							String item = "";
							StringTokenizer st = new StringTokenizer(line," ");
							while (st.hasMoreTokens()) {
								item = st.nextToken();
							}
							DriveObject d = new DriveObject(item);
							// Inserting at the front lists the drives in reverse df order.
							driveList.insertElementAt(d,0);
						}
					}
					line = buff.readLine();
				}
				dstream.close();
			} catch (Exception e) {
			}
		}
		return driveList;
	}





/**
 *	Gets the drive type of a drive - See WindowsNT equivalent
 */
	public int getDriveType(String drive) {
		return DriveObject.FIXED;
	}





/**
 *	Gets the value of the specified environment variable.
 *	@param	var	Environment variable name
 *	@return	String	Value of the environment variable
 */
	public String getEnvironmentVariable(String var) {
		if ( envVars != null) {
			return (String)envVars.get(var.toUpperCase());
		}
		envVars = new Properties();
		RunExec set = new RunExec();
		// Reads all variables once from a child shell's set output, one NAME=value per line.
		String setString = set.execGetOutput("sh -c set");
		StringReader stream = new StringReader(setString);
		String line = "";
		String key = "";
		String value = "";
		try {
			BufferedReader buff = new BufferedReader(stream);
			while (line != null) {
				line = buff.readLine();
				if (line != null) {
					int index = line.indexOf("=");
					if (index > -1) {
						key = line.substring(0, index);
						key = key.toUpperCase();
						value = line.substring(index + 1);
						envVars.put(key,value);
					} else {
						// A line without "=" continues the previous variable's multi-line value.
						// Here index is -1, so substring(0) appends the whole line to the last key
						// read.
						value = value+"\n"+line.substring(index+1);
						envVars.put(key,value);
					}
				}
			}
		} catch (Exception e) { 
		}
		// envVars is now non-null, so this call only does the lookup. Keys are upper-cased, so
		// lookups ignore case, and the table is filled only once per process.
		return getEnvironmentVariable(var);
	}


/**
 *	Not used in this class -- See WindowsNT equivalent
 */
	public Vector getFolderList(int type) {
		return new Vector();
	}






/**
 *	Retrieves the list of installed HP-UX products
 *	@return	Vector holding the tag and then the revision of each installed product
 */
	public Vector getInstalledProducts() {
		Vector prods = new Vector();
		RunExec exec = new RunExec();
		String swstring = exec.execGetOutput("swlist -l product");
		StringReader instream = new StringReader(swstring);
		try {
			BufferedReader buff = new BufferedReader(instream);
			String newLine;
			while ((newLine = buff.readLine()) != null) {
				// each product line gives its tag, then its revision
				StringTokenizer st = new StringTokenizer(newLine);
				// Skips comment lines and lines with fewer than two tokens, so the vector holds
				// tag/revision pairs with tags at even indexes.
				if (!newLine.startsWith("#") && st.countTokens() > 1) {
					prods.addElement(st.nextToken());
					prods.addElement(st.nextToken());
				}
			}
			buff.close();
			instream.close();
		} catch (Exception e) {
		}
		return prods;
	}


/**
 *	Not used in this class -- See WindowsNT equivalent
 */
	public boolean getLongFileNameSupport(String dir) {
		// assume Unix filesystems can handle long filenames
		return true;
	}

/**
 *	Retrieves the name of the Operating System
 *	@return	String	OS name
 */
	private String getOS() {
		return System.getProperty("os.name");
	}


/**
 *	Retrieves the default directory for installation different
 *	from the main program directory according the user 
 *	installation preferences.
 *
 *	@param	dirType	Installation directory type
 *	@return	String	Path of the directory
 */
	public String getProgramsDirectory(int dirType) {
		// if user has install rights and wants a system (not user) install 
		// then return the /usr directory
		if ( installPermissions() && (dirType != 1) ) {
			return File.separator+"usr"+File.separator;
		} else if (installPermissions() ) {
			// return /usr/bin if administrator
			return "/usr/bin/";
		} else {
			// otherwise return home directory if user or no admin rights
			String homeDir = getEnvironmentVariable("HOME");
			if (homeDir != null) {
				return Jfile.formCorrectDirectory(homeDir);
			}
		}
		// couldn't get valid directory path, revert to /usr directory
		return File.separator+"usr"+File.separator;
	}


/**
 *	Retrieves a list of all registry keys within the specified keyPath
 *
 *	@param	registryObject	RegistryObject describing the key path
 *	@return	Vector	List of registry keys
 */
	public Vector getRegKeyEnumerate(RegistryObject registryObject) {
		return (new RegistryDB().getRegKeyEnumerate(registryObject));
	}


/**
 *	Retrieves the value of the registry key given the key path
 *
 *	@param	registryObject	RegistryObject describing the key
 *	@return Object	Value of the registry key. Value could
 *					be a string, an int or a byte array.
 */
	public Object getRegKeyValue(RegistryObject registryObject) {
		return (new RegistryDB().getRegKeyValue(registryObject));
	}


/**
 *	Retrieves the root directory
 */
	public String getRoot() {
		return "" + File.separator + "usr" + File.separator;
	}


/**
 *	Retrieves the start menu directory depending on install options picked
 *  by the user.
 *
 *  @param dirType	Type of the startmenu path to return.
 */
	public String getStartMenuPath(int dirType) {
		return "";
	}

/*
	Creates a new, empty temporary file with a random name and returns its name
	*/
	private String getTempFileName() throws IOException {
		// Creates an empty file in /tmp with prefix itjtmp; the null suffix gives ".tmp".
		return File.createTempFile("itjtmp", null, new File("/tmp")).getPath();
	}

/**
 *	Returns the default temp directory.
 *
 *	@return	String	Path to system's temporary directory.
 */
	public String getTemporaryDirectory() {
		return "/tmp/";
	}




/**
 *	Retrieves the directory where the uninstall scripts should be 
 *	placed.
 *
 *	@return	String	Path to the directory where the uninstalled files
 				should be placed.
 */
	public String getUninstallDirectory() {
		// Computed once, e.g. /usr/bin/ for root. setUninstallDirectory replaces it and must keep
		// the trailing separator, because callers append file names to it.
		if (unDir == null) {
			unDir = getProgramsDirectory(0) +
							"bin"+File.separator;
		}
		return unDir;
	}
	
	
/**
 *	Retrieves the name of the uninstall script file.
 *
 */
 	public String getUninstallFile() {
		return getUninstallDirectory()+uninstallFileName;
 	}





/**
 *	Each file set object's items (passed as Object) is
 *	installed on the system. It may the case that within
 *	a file set several operations are performed. For example
 *	in Windows NT, a file set may need a new file, environment
 *	variables set, start menu entries, etc. Therefore, this
 *	function must resolve all of these requests.
 *
 *	@param	item	Type of file set item defined as string.
 *	@param	obj		Object that is of the same data type as item
 *	@param	fSet	FileSet object.
 *	@return boolean -	always false
 */
	public boolean install(String item, Object obj, FileSet fSet) {
		// Install runs as a sequence. INIT opens the run script and the spec file, and each FS
		// INIT/FS COMPLETE pair frames one fileset. Objects in between add spec entries and
		// chown/chmod lines, and COMPLETE closes both files and runs the script.
		if (item.equals("FileObject")) {
			//only need to install files on install not break
			if (fSet != null && fSet.doCount) {
				return (false);
			}
			if (! installPermissions()) {      // check if user has correct install permissions
				return(false);
			}
			try {
				FileObject f = (FileObject)obj;
				String fname = f.getName();
				String perms = f.getPermissions();
				String owner = f.getOwner();

				// The spec entry takes the raw path; only the shell lines below get the quoted
				// form.
				specFile.write("file\nsource_path "+fname+"\n");
				fname = fixFileName(fname);
				if (owner.length() > 0) {
					runFile.write("chown "+quoteForShell(owner)+" "+fname+"\n");
				}
				if (perms.length() > 0) {
					runFile.write("chmod "+quoteForShell(perms)+" "+fname+"\n");
				} else {
					// Files without explicit permissions default to 644 and directories to 755;
					// PermissionsObject entries get no default.
					runFile.write("chmod 644 "+fname+"\n");
				}
			} catch (Exception e) {
 e.printStackTrace();
			}
		} else if (item.equals("DirObject")) {
			if (fSet != null && fSet.doCount) {
				return (false);
			}
			try {
				DirObject d = (DirObject)obj;
				String dname = d.getName();
				String perms = d.getPermissions();
				String owner = d.getOwner();
				dname = fixFileName(dname);
				if (owner.length() > 0) {
					runFile.write("chown "+quoteForShell(owner)+" "+dname+"\n");
				}
				if (perms.length() > 0) {
					runFile.write("chmod "+quoteForShell(perms)+" "+dname+"\n");
				} else {
					runFile.write("chmod 755 "+dname+"\n");
				}
			} catch (Exception e) {
			}
		} else if (item.equals("PermissionsObject")) {
			if (fSet != null && fSet.doCount) {
				return (false);
			}
			try {
				PermissionsObject p = (PermissionsObject)obj;
				String dname = p.getName();
				String perms = p.getPermissions();
				String owner = p.getOwner();
				dname = fixFileName(dname);
				if (owner.length() > 0) {
					runFile.write("chown "+quoteForShell(owner)+" "+dname+"\n");
				}
				if (perms.length() > 0) {
					runFile.write("chmod "+quoteForShell(perms)+" "+dname+"\n");
				}
			} catch (Exception e) {
			}
		} else if (item.equals("DependencyObject")) {
			//only need to install files on install not break
			if (fSet != null && fSet.doCount) {
				return (false);
			}
			if (! installPermissions()) {      // check if user has correct install permissions
				return(false);
			}
			try {
				DependencyObject d = (DependencyObject)obj;
				if ( ! d.getState().equals(DependencyObject.SKIP) ) {
					if (d.getComponentName().length() > 0) {
						// Appends to a static string that keeps growing across calls and filesets.
						prereq = prereq+"*prereq "+d.getComponentName()+"\n";
					}
				}
			} catch (Exception e) {
			}
		} else if (item.equals("INIT")) {
			Program p = (Program)obj;
			// convert tags: replace blanks with underscores
			String productTag = p.progName.replace(' ', '_');
			try {
				runFileName = getTempFileName();
				runFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(runFileName)));
				specFileName = getTempFileName();
				specFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(specFileName)));
			
				// The first run-script line registers the product from the spec file, so the
				// chown/chmod lines appended later run after it.
				runFile.write("swmodify -s "+specFileName+" "+productTag+"\n");

				specFile.write("product\ntag "+productTag+"\n");
				specFile.write("revision "+p.progVer+"\n");
				specFile.write("title \""+p.progName+" "+p.progVer+"\""+"\n");
				Jfile.logEvent("install", "install product "+productTag);
			} catch (Exception e) {
					System.out.println("" + e.getMessage());
					e.printStackTrace();
			}
		} else if (item.equals("FS INIT")) {
			if (! installPermissions()) {      // check if user has correct install permissions
				return(false);
			}
			try {
				// Opens the files here when INIT has not, so a fileset can start without a product
				// header.
				if (runFile == null) {
					runFileName = getTempFileName();
					runFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(runFileName)));
				}
				if (specFile == null) {
					specFileName = getTempFileName();
					specFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(specFileName)));
				}
				String fsetTag = fSet.fileSetName.replace(' ','_');
				Jfile.logEvent("install", "install fileset "+fsetTag);
				specFile.write("fileset\ntag "+fsetTag+"\n");

				// The fileset's uninstall command runs with /s inside its preremove script.
				String removeCommand = fSet.uninstallCommand+" /s "+"\n";
				removeFileName = getTempFileName();
				BufferedWriter rFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(removeFileName)));
				rFile.write("#!/bin/sh"+"\n");
				rFile.write(removeCommand);
				// test -a checks whether the log file exists. If it is still there after the
				// uninstall command, the script exits 1; otherwise it exits 0.
				rFile.write("if test -a "+quoteForShell(fSet.logFile)+"\n");
				rFile.write("  then"+"\n");
				rFile.write("  exit 1"+"\n");
				rFile.write("fi"+"\n");
				rFile.write("exit 0"+"\n");
				rFile.close();
				rFile = null;
				// The spec names the script by path, so the file must still exist when swmodify
				// reads the spec at COMPLETE.
				specFile.write("preremove "+removeFileName+"\n");
			} catch (Exception e) {
					System.out.println("" + e.getMessage());
					e.printStackTrace();
			}
		} else if (item.equals("FS COMPLETE")) {
			try {
				specFile.write("end\n");
			} catch (Exception e) {
					System.out.println("" + e.getMessage());
					e.printStackTrace();
			}
		} else if (item.equals("COMPLETE")) {
			try {
				// Closes the product section opened at INIT. The spec must be closed and flushed
				// before the run script hands it to swmodify.
				specFile.write("end\n");
				specFile.close();
				specFile = null;
				runFile.close();
				runFile = null;
				RunExec r = new RunExec();
				r.execWait("sh "+runFileName);
				File f = new File(runFileName);
				f.delete();
				f = new File(specFileName);
				f.delete();
				f = new File(removeFileName);
				f.delete();
			} catch (Exception e) {
			}
		}
		// Every path returns false, whatever happened.
		return false;
	}




/**
 *	Determines if the user can install the package. In many systems
 *	only privleged user can. In certain cases, administrators can
 *	override users, so in certain cases, they must be consulted.
 *
 *	Also, some file sets will require uninstall priveleges. In this
 *	case, its uninstall command can only be executed by an administrator.
 *
 *	@return	boolean	T/F if the user has install permissions
 */
	public boolean installPermissions() {
		return isAdministrator();
	}


/**
 *	Determines if the logged in user is an administrator
 */
	public boolean isAdministrator() {
		if (isAdmin == null) {
			isAdmin = "F";
			RunExec run = new RunExec();
			String user = run.execGetOutput("whoami");
			// Compares the first four characters of the whoami output without regard to case. The
			// answer is cached as "T" or "F", so the command runs once per instance.
			if ((user != null) && (user.regionMatches(true, 0, "root", 0, 4))) {
				isAdmin = "T";
			}
		}
		if (isAdmin.equals("T")) {
			return true;
		}
		return false;
	}



/**
 *	Reboots the system.
 */
	public void reboot() {
		RunExec r = new RunExec();
		r.execGetOutput("shutdown -r -y");
	}


/**
 *	Creates or modifies the value of the specified
 *	environment variable.
 *	
 *	@param variable	Name of the environment variable
 *	@param value	Value of the environment variable
 *	@return	boolean	Success T/F
 */
	public boolean setEnvironmentVariable(String variable, String value) {
		return false;
	}


/**
 *	Sets a files access and modify time to the time identified by time.
 *
 *	@param	fname	Name of the file date to set.
 *	@param	time	Time represented as a long
 *	@return	boolean	Success T/F
 */
	public boolean setFileTime(String fname, long time) {
		return false;
	}


/**
 *	Sets file permissions
 *	@param	p	PermissionsObject with file name, permissions and owner
 *	@return	boolean	Success T/F
 */
	public boolean setPermissions(PermissionsObject p) {
		try {
			String dname = p.getName();
			String perms = p.getPermissions();
			String owner = p.getOwner();
			dname = fixFileName(dname);

			// The commands go through a temporary script that sh runs and that is deleted
			// afterwards. False is returned only when an exception is thrown; with empty owner and
			// permissions the script is empty.
			String commandFileName = getTempFileName();
			BufferedWriter aFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(commandFileName)));
			if (owner.length() > 0) {
				aFile.write("chown "+quoteForShell(owner)+" "+dname+"\n");
			}
			if (perms.length() > 0) {
				aFile.write("chmod "+quoteForShell(perms)+" "+dname+"\n");
			}
			aFile.close();
			RunExec r = new RunExec();
			r.execPrint("sh "+commandFileName);
			File f = new File(commandFileName);
			f.delete();
		} catch (Exception e) {
e.printStackTrace();
			return false;  //just return failed
		}
		return true;  //just return success
	}





/**
 *	Sets the value of the registry key/
 *	@param registryObject	RegistryObject describing the key and the value to set
 *	@return boolean	Success T/F
 */
	public boolean setRegKeyValue(RegistryObject registryObject) {
		return (new RegistryDB().setRegKeyValue(registryObject));
	}


/**
 *	Sets the directory for the uninstall shell script to be placed
 */
	public void setUninstallDirectory(String udir) {
		unDir = udir;
	}


/**
 *	Sets the virtual machine program for running scripts
 */
	public void setVMProgram(String vm) {
		uninstallVM = vm;
	}


/**
 *  Uninstalls a piece of software.
 *
 *  @param item     "FS COMPLETE" or "COMPLETE"
 *  @param obj      Not used
 *  @param fSet     FileSet object
 *  @return boolean always false
 */
	public boolean uninstall(String item, Object obj, FileSet fSet) {
		if (item.equals("FS COMPLETE")) {
			if (! installPermissions()) {      // check if user has correct install permissions
				return(false);
			}
			// Blanks become underscores to match the tags written at install time.
			String fsetTag = fSet.fileSetName.replace(' ', '_');
			String productTag = fSet.progName.replace(' ', '_');
			String fullFileSetTag = productTag+"."+fsetTag;
			Jfile.logEvent("uninstall", "Uninstall fileset "+fullFileSetTag);
			try {
				delFileName = getTempFileName();
				BufferedWriter buff = 
					new BufferedWriter(new OutputStreamWriter(new FileOutputStream(delFileName)));
				// Removes the fileset first and then its product, using the product.fileset tag
				// form, e.g. My_App.Core.
				buff.write("swmodify -u "+fullFileSetTag+"\n");
				buff.write("swmodify -u "+productTag+"\n");
				buff.close();
				buff = null;
				RunExec r = new RunExec();
				r.execWait("sh "+delFileName);
				File f = new File(delFileName);
				f.delete();
        		} catch(Exception ex) {
ex.printStackTrace();
        		}
		} else if (item.equals("COMPLETE")) {
			if (! installPermissions()) {      // check if user has correct install permissions
				return(false);
			}
			// COMPLETE only logs, because the product removal already ran at FS COMPLETE.
			String productTag = fSet.progName.replace(' ', '_');
			Jfile.logEvent("uninstall", "Uninstall product"+productTag);
		}
		return false;
	} // end of uninstall
} // end of CPPHPUX
