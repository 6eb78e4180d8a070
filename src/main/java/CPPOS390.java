import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

class CPPOS390 implements CPP {
	
	public static Vector driveList = null;
	
	/*-------------------
	  getDrives
	  getDrives returns a vector of driveObjects in the system.
	  ------------------- */
	public Vector getDrives() {
		// The list is filled once for the process and shared by all instances. Later calls return
		// it unchanged.
		if (driveList == null) {
			driveList = new Vector();
			String output = new RunExec().execGetOutput("df -v -k");

			StringReader stringReader = new StringReader(output);
			try {
				BufferedReader in = new BufferedReader(stringReader);
				// The first line of df output is the column header.
				int count = 1;
				String readln;
				while ((readln = in.readLine()) != null) {
					if (count > 0) {
						count = 0;
						continue;
					}

					if (readln.startsWith(File.separator)) {
						StringTokenizer st = new StringTokenizer(readln);
						String name = st.nextToken();
						st.nextToken(); // Don't need KB
						// The third column holds "free/total" in KB. Only the free part is used.
						String k = st.nextToken();
						String freeKValue = "";
						String kValue = "";
						StringTokenizer st2 = new StringTokenizer(k, "/");
						int index = k.indexOf("/");
						if (index > -1) {
							freeKValue = st2.nextToken();
							kValue = st2.nextToken();
						}

						String format = "";
						// The following line holds the file system format before the first comma
						readln = in.readLine();

						// The line after each file system row carries the format before the first
						// comma. It is consumed even when the row has no '/' pair.
						format = (new StringTokenizer(readln, ",")).nextToken();

						// Rows without a free/total pair are skipped, so no drive is added for
						// them.
						if (index > -1) {
							DriveObject drive = new DriveObject();
							drive.setName(name);
							drive.type = DriveObject.FIXED; // Only fixed drives supported

							// KB to bytes. For example, 2048 gives 2097152.
							drive.freeSpace = Long.parseLong(freeKValue) * 1024L;
							drive.blockSize = getBlockSize(name);
							drive.format = format;
							drive.longFileNames = getLongFileNameSupport(name);
							drive.info = true;

							// Inserting at the front reverses the order, so the last row listed by
							// df comes first in the list.
							driveList.insertElementAt(drive, 0);
						}
					}
				}
				stringReader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return driveList;
	}

	/*--------------------
	  getDiskFreeSpace
	  returns the number of free bytes available on the specified
	  drive root
	  --------------------*/
	public double getDiskFreeSpace(String dirName) {
		double amount = 0.0;

		// Remove the trailing '/' for df to work if not root
		String name = dirName;
		// The trailing separator is removed for df, except on the root "/".
		if (dirName.length() > 1 && dirName.endsWith(File.separator)) {
			name = dirName.substring(0,dirName.length()-1);
		}

		String output = new RunExec().execGetOutput("df -k " + name);
		StringReader stringReader = new StringReader(output);
		try {
			BufferedReader in = new BufferedReader(stringReader);
			int count = 1;
			String readln;
			boolean doneFlag = false;
			// doneFlag is tested after readLine, so the loop ends on the read that follows the
			// matched row.
			while ((readln = in.readLine()) != null && !doneFlag) {
				System.out.println("readln = " + readln);
				if (count > 0) {
					count = 0;
					continue;
				}

				if (readln.startsWith(File.separator)) {
					StringTokenizer st = new StringTokenizer(readln);
					st.nextToken();
					st.nextToken(); // Don't need KB
					String k = st.nextToken();
					String freeKValue = "";
					StringTokenizer st2 = new StringTokenizer(k, "/");
					freeKValue = st2.nextToken();
					st2.nextToken();
					doneFlag = true;
					amount = Long.parseLong(freeKValue) * 1024L;
				}
			}
			stringReader.close();
		} catch (Exception e) {
		}
		// Stays 0.0 when no row starts with the separator or when parsing throws.
		return amount;
	}

	/*-------------------
	  getDriveType
	  Given a physical device name, returns the drive type for that device
	  ------------------- */
	public int getDriveType(String dirPath) {
		if (driveList == null)
			getDrives();

		// Check which drive
		for (int i = 0; i < driveList.size(); i++) {
			DriveObject drive = (DriveObject) driveList.elementAt(i);
			// Case-insensitive prefix match. The first matching drive in list order wins.
			if (dirPath.toLowerCase().startsWith(drive.getName().toLowerCase()))
				return drive.getType();
		}
		// 0 means no listed drive is a prefix of the name.
		return 0;
	}

	/*------------------------
	  getDriveFormat
	  Get the format of the supplied drive name
	  ------------------------*/
	public String getDriveFormat(String driveName) {
		if (driveList == null)
			getDrives();
		// Check which drive
		for (int i = 0; i < driveList.size(); i++) {
			DriveObject drive = (DriveObject) driveList.elementAt(i);
			if (driveName.toLowerCase().startsWith(drive.getName().toLowerCase()))
				return drive.getDriveFormat();
		}
		return "";
	}

	/*-------------------------
	  getBlockSize
	  Get the blocksize of the specified drive
	  -------------------------*/
	public long getBlockSize(String driveSpec) {
		// Unix and NTFS drives have 4K block size
		return 4096;
	}

	/*--------------------------
	  getLongFileNameSupport
	  Returns true if the drive supports long file names
	  --------------------------*/
	public boolean getLongFileNameSupport(String driveSpec) {
		// Unix and NTFS drives have long file name support
		return true;
	}

	/*-----------------------------------------------
	  getEnvironmentVariable
	  Given one of the pre-defined environment variables returns the
	  value of that variable.
	  ------------------------------------------------*/
	static Properties envVars = null;

	public String getEnvironmentVariable(String name) {
		// Names are stored in upper case, so lookups ignore case. An unknown name gives null.
		if (envVars != null) {
			return (String) envVars.get(name.toUpperCase());
		} else {
			envVars = new Properties();
			String output = new RunExec().execGetOutput("sh -c set");
			StringReader stringReader = new StringReader(output);
			try {
				BufferedReader in = new BufferedReader(stringReader);
				String readln = "";
				String key = "";
				String value = "";
				while (readln != null) {
					readln = in.readLine();
					if (readln != null) {
						int index = readln.indexOf("=");
						if (index > -1) {
							key = readln.substring(0, index).toUpperCase();
							if (readln.endsWith("\"")) {
								// Skips the '=' and the character after it and drops the trailing
								// quote. For example, NAME="abc" gives abc.
								value = readln.substring(index + 2, readln.length() - 1);
							} else {
								value = readln.substring(index + 2);
							}
							envVars.put(key, value);
						} else {
							if (readln.endsWith("\"")) {
								value += "\n" + readln.substring(0, readln.length() - 1);
							} else {
								value += "\n" + readln.substring(0);
							}
							envVars.put(key, value);
						}
					}
				}
				System.out.println("envVars = " + envVars);
			} catch (Exception e) {
				System.out.println("Error reading env vars");
			}
			// envVars is now non-null even if reading failed, so this recursion goes only one
			// level deep.
			return getEnvironmentVariable(name);
		}
	}

	/*-----------------------------------------------
	  setEnvironmentVariable
	  Given one of the pre-defined environment variables and a value,
	  sets the environment variable to that value.
	  Not supported on this platform; always returns false.
	  ------------------------------------------------*/
	public boolean setEnvironmentVariable(String variable, String value) {
		return false;
	}

	/*-------------------
	  getRegKeyValue
	  Gets the specified value from the registry database.
	  -------------------*/
	public Object getRegKeyValue(RegistryObject rg) {
		return new RegistryDB().getRegKeyValue(rg);
	}

	/*-------------------
	  setRegKeyValue
	  Sets the specified value in the registry database.
	  -------------------*/
	public boolean setRegKeyValue(RegistryObject rg) {
		return new RegistryDB().setRegKeyValue(rg);
	}

	/*-------------------
	  deleteRegKey
	  Deletes the specified value from the registry database.
	  -------------------*/
	public boolean deleteRegKey(RegistryObject rg) {
		return new RegistryDB().deleteRegKey(rg);
	}

	/*--------------------
	  getRegKeyEnumerate
	  Returns a vector of sub-keys or values for the specified registry
	  key from the registry database.
	  --------------------*/
	public Vector getRegKeyEnumerate(RegistryObject ro) {
		return new RegistryDB().getRegKeyEnumerate(ro);
	}

	/*----------------
	  setFileTime
	  This sets the last write date/time of the specified file.
	  This is used by the uninstall program to change the last modified
	  date of the uninstall program after each write to the log.  This
	  will allow the uninstaller to detect which orphan files need to be
	  deleted.
	  ----------------*/
	public boolean setFileTime(String fileName, long time) {
		// Not supported on this platform
		return false;
	}

	/*-----------------
	  createShortcut
	  Create an operating system shortcut file
	  -----------------*/
	public boolean createShortcut(ShortcutObject shortcutObject) {
		// Can't perform this operation on non 95 or NT platform
		return false;
	}

	/*----------------
	  deleteShortcut
	  Deletes an operating system shortcut
	  ----------------*/
	public boolean deleteShortcut(ShortcutObject shortcutObject) {
		// Can't perform this operation on non 95 or NT platform
		return false;
	}

	/*--------------------
	  completeBatchFileName
	  This will add a directory to the front of a windows batch file name to 
	  make the program name explicit.
	  ---------------------*/
	public String completeBatchFileName(String fileName) {
		return fileName;
	}

	/*--------------------
	  getRoot
	  returns the root directory path for the operating system
	  ---------------------*/
	public String getRoot() {
		return File.separator + "usr" + File.separator;
	}

	/*--------------------
	  getStartMenuPath
	  returns the start menu path for the operating system
	  ---------------------*/
	public String getStartMenuPath(int local) {
		// Not supported on this platform
		return "";
	}

	/*--------------------
	  createFolder
	  Create an operating system folder (NT only)
	  ---------------------*/
	public boolean createFolder(FolderObject folder) {
		// Not supported on this platform
		return false;
	}

	/*--------------------
	  deleteFolder
	  Delete an operating system folder (NT only)
	  ---------------------*/
	public boolean deleteFolder(FolderObject folder) {
		// Not supported on this platform
		return false;
	}

	/*--------------------
	  getFolderList
	  returns a list of folders currently at the level at which
	  folders are currently being worked on.
	  ---------------------*/
	public Vector getFolderList(int local) {
		// Not supported on this platform
		return new Vector();
	}

	/*----------------------
	  checkDependencies
	  This will return a vector of files that have version dependencies
	  on the supplied fileobjects.
	  ----------------------*/
	public Vector checkDependencies(Vector fileObjects) {
		return new Vector();
	}

	/*----------------------
	  findJDKs
	  This will return a vector of JDK's found on the system.
	  ---------------------*/
	public Vector findJDKs() {
		// Reports only the JVM currently running, as a single entry.
		Vector v = new Vector();
		Hashtable h = new Hashtable();
		h.put("Vendor", System.getProperty("java.vendor"));
		h.put("Version", System.getProperty("java.version"));
		h.put("Home", System.getProperty("java.home"));
		v.addElement(h);
		return v;
	}

	/*----------------------
	  getTemporaryDirectory
	  Return the temporary directory.
	  ----------------------*/
	public String getTemporaryDirectory() {
		return File.separator + "tmp" + File.separator;
	}

	/*---------------------------
	  getProgramsDirectory
	  Returns the Program Files directory
	  ---------------------------*/
	public String getProgramsDirectory(int local) {
		String homeDir;
		// Non-root users, or callers passing local == 1, get HOME. If HOME is unset, the result
		// falls back to /usr/.
		if (!installPermissions() || local == 1) {
			homeDir = getEnvironmentVariable("HOME");
			if (homeDir != null)
				return Jfile.formCorrectDirectory(homeDir);
		}
		return File.separator + "usr" + File.separator;
	}

	/*---------------------------
	  getUninstallDirectory
	  Returns the uninstall directory.  UNIX administrators can put it
	  anywhere.
	  ---------------------------*/
	static String unDir = null;
	public String getUninstallDirectory() {
		// A value given to setUninstallDirectory takes precedence. Otherwise the value is computed
		// once and cached.
		if (unDir != null)
			return unDir;
		else {
			// Uses the shared location (local 0), so root gets /usr/bin/ and other users get bin
			// under HOME.
			unDir = getProgramsDirectory(0) + "bin" + File.separator;
			return unDir;
		}
	}
	public void setUninstallDirectory(String uninstDir) {
		unDir = uninstDir;
	}

	/*---------------------------
	  createUninstallFile
	  Create a shell program used to run the uninstaller
	  ---------------------------*/
	public String uninstallFileName = "juninst";
	public String createUninstallFile() {
		String fs = File.separator;
		String ps = File.pathSeparator;

		String uninstDir = getUninstallDirectory();
		try {
			String lineSeparator = System.getProperty("line.separator");
			// Write the uninstall file
			FileWriter fw = new FileWriter(uninstDir+uninstallFileName);
			// "." is put first in PATH so that programs in the uninstall directory are found
			// first.
			fw.write("export PATH=."+ps+getEnvironmentVariable("PATH")+lineSeparator);
			String uninstallJar = uninstDir + "uinstall.jar" + ps + System.getProperty("java.class.path");
			// Now write the program
			fw.write("cd \""+uninstDir.substring(0,uninstDir.length()-1)+"\""+lineSeparator);
			// Passes up to three arguments on to Uninstaller.
			fw.write(uninstallVM+" -classpath \""+uninstallJar+"\" Uninstaller $1 $2 $3"+lineSeparator);
			fw.close();
		} catch (IOException e) {
			System.out.println(TEXT.get("FileSet.createUninstallError"));
			// On a write failure no script path is returned and chmod is not run.
			return null;
		}

		// Runs only after the writer is closed, so the complete script becomes executable.
		new RunExec().execGetOutput("chmod -R 755 " + uninstDir + uninstallFileName);

		return uninstDir + uninstallFileName;
	}

	/*---------------------------
	  getUninstallFile
	  Returns the shell program.
	  ---------------------------*/
	public String getUninstallFile() {
		return getUninstallDirectory() + uninstallFileName;
	}

	/*---------------------------
	  setVMProgram
	  Commands program to be run
	  ---------------------------*/
	public String uninstallVM = "java";
	public void setVMProgram(String program) {
		uninstallVM = program;
	}

	public boolean install(String type, Object obj, FileSet fileSet) {
		return false;
	}

	public boolean uninstall(String type, Object obj, FileSet fileSet) {
		return false;
	}

	
	private String getTempFileName() throws IOException {
		return File.createTempFile("itjtmp", null, new File("/tmp")).getPath();
	}
	
	/*---------------------------
	  reboot
	  Reboot the system on which installation is taking place
	  ---------------------------*/
	public void reboot() {
		System.out.println("You are not allowed to reboot this system.");
	} 

	/*---------------------------
	  setPermissions
	  Set the file permissions
	  ---------------------------*/
	public boolean setPermissions(PermissionsObject permissionsObject) {
		try {
			String name = permissionsObject.getName();
			String perms = permissionsObject.getPermissions();
			String owner = permissionsObject.getOwner();
			// Each argument is single-quoted so that spaces and shell metacharacters reach chown
			// and chmod as one literal word.
			String newName = quoteShellArgument(name);

			String fileName = getTempFileName();
			BufferedWriter out =
				new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName)));

			// First check if owner must be changed

			if (owner.length() > 0)
				out.write("chown " + quoteShellArgument(owner) + " " + newName + "\n");
			// The owner is changed before the mode. An empty value omits that command.
			if (perms.length() > 0)
				out.write("chmod " + quoteShellArgument(perms) + " " + newName + "\n");

			out.close();

			// The commands run through sh from a script file, and the file is deleted afterwards.
			new RunExec().execPrint("sh " + fileName);
			new File(fileName).delete();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Returns true whenever no exception was thrown while writing or running the script.
		return true;
	}
	
	private String isAdmin = null;
	/*---------------------------
	  isAdministrator
	  Determines if the operating system that is being used is Administrator/root/owner.
	  ---------------------------*/
	public boolean isAdministrator() {
		// The result is cached as "T" or "F", so whoami runs only once per instance.
		if (isAdmin == null) {
			isAdmin = "F";
			String output = new RunExec().execGetOutput("whoami");

			if (output != null) {
				// Compares the first four characters of the whoami output, ignoring case. Output
				// shorter than four characters does not match.
				if (output.regionMatches(true, 0, "root", 0, 4)) {
					isAdmin = "T";
				}
			}
		} 
			if (isAdmin.equals("T")) return true;
		 else
			
			return false;
	}
	
	/*---------------------------
	  installPermissions
	  This will return whether the operating system has permissions to install to local machines
	  (Administrator/root/owner) true : (non-Administrator or non-root or non-owner) false
	  ---------------------------*/
	public boolean installPermissions() {
		return isAdministrator();
	}

	/*--------------------------
	  formEnvironmentVariable
	  Form an environment variable for setting an environment variable 
	  ---------------------------*/
	public String formEnvironmentVariable(String name, String newValue) {
		return "export " + name + "=" + newValue;
	}

	/* quoteShellArgument
	   Encloses the value in single quotes so that the shell passes it
	   on as one literal word.
	*/
	private String quoteShellArgument(String value) {
		StringBuffer buf = new StringBuffer("'");
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// A single quote cannot appear inside single quotes, so the quoting is closed, an
			// escaped quote is added and the quoting is reopened. For example, it's becomes
			// 'it'\''s'.
			if (c == '\'')
				buf.append("'\\''");
			else
				buf.append(c);
		}
		buf.append('\'');
		return buf.toString();
	}

	/* fixFileName
	   This method will escape the dollar ($) signs in the file name.
	   A backslash is placed before the $ sign so that the shell will not 
	   perform an expansion.
	*/
	private String fixFileName(String name) {
		StringBuffer buf = new StringBuffer(name);
		int startIndex = name.indexOf('$');

		while (startIndex > -1) {
			buf.insert(startIndex, '\\');
			// Inserting the backslash moves this '$' one place right, so the search restarts two
			// past it. For example, "a$b$c" becomes "a\$b\$c".
			startIndex = buf.toString().indexOf('$', startIndex + 2);
		}

		return buf.toString();
	}
	
}
