/*
 * Carries out the installer's platform operations on a Unix-like system, mostly by running shell
 * commands through RunExec and parsing their text output: df for drives and free space, sh -c set
 * for environment variables, whoami for root checks and setld -i for installed products.
 * Installation is driven by repeated install calls that must come in order: INIT sets the program
 * prefix, then for each file set FS INIT opens control, inventory and script files under smdbDir
 * plus a temporary sh script, then per-object actions append inventory lines and chown/chmod
 * commands, and FS COMPLETE finishes and closes everything, creates the .lk marker and runs the
 * script. Those writers and the file-set name live in static fields, so only one file set can be
 * open at a time. uninstall rebuilds the same file-set name and deletes its .lk marker, and
 * registry calls are passed to RegistryDB.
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

class CPPDEC implements CPP
{
	 /**
	  * Drive cache shared by every instance; null means df -k has not been read yet, and once
	  * getDrives fills it the same Vector is returned for the life of the JVM.
	  */
	 public static Vector driveList = null;
	 /**
	  * Shell variables cached by getEnvironmentVariable, keyed by upper-cased name and filled on
	  * the first lookup.
	  */
	 static Properties envVars = null;
	 /**
	  * Uninstall directory shared by all instances; computed lazily by getUninstallDirectory
	  * unless setUninstallDirectory has set it first.
	  */
	 static String unDir = null;
	 public String uninstallFileName = "juninst";
	 public String uninstallVM       = "java";
	 public String arch              = "all";
	 public String category	      = "application";
	/**
	 * First four characters of the program name, upper-cased with spaces turned to underscores,
	 * set on INIT; for example "My App" becomes "MY_A". Names of four characters or fewer are kept
	 * exactly as given.
	 */
	private String prgPrefix	      = null;
	/**
	 * Runs the generated permissions script at FS COMPLETE.
	 */
	private RunExec runExec           = new RunExec();

	/**
	 * Each writer and its name is static and used from FS INIT to FS COMPLETE, so file-set calls
	 * from different instances share them.
	 */
	private static BufferedWriter ctrlFile = null;
	private static String         ctrlFileName = null;

	private static BufferedWriter scpFile = null;
	private static String         scpFileName = null;

	private static BufferedWriter invFile = null;
	private static String         invFileName = null;

	private static BufferedWriter runFile = null;
	private static String         runFileName = null;

	/**
	 * Directory that receives the .ctrl, .inv, .scp and .lk files; the trailing slash is needed
	 * because names are appended directly.
	 */
	private static final String smdbDir = "/usr/.smdb./";

	/**
	 * Prefix plus up to ten characters of the file-set name plus the version digits; for example
	 * prefix "MY_A", file set "core files" and version "2.1" give "MY_ACORE_FILES21".
	 */
	private static String fsName = null;

	/**
	 * Sum of FileObject sizes in the current file set, reset at FS INIT and written as USRSIZE at
	 * FS COMPLETE.
	 */
	private     long       allSize  = 0;
	/**
	 * Version digits parsed as an int, or 1 when there are no digits or they overflow an int.
	 */
	private     int        revCode = 0;




	/**
	 * Marks each non-SKIP dependency PASSED or FAILED and returns the failed ones in order. FILE
	 * passes when the path exists, REGISTRY always fails, and any other type is matched against
	 * the installed-product list.
	 */
	public Vector checkDependencies(Vector dependencies)
	{
		Vector failedObjects = new Vector();
		// Enumerate all prerequisites on system and
		// compare with names in dependencies vector
		DependencyObject dep = null;
		// Read once before the loop, so setld -i runs once per call and not once per dependency.
		Vector installedProducts = getInstalledProducts();
		Jfile.logEvent("dependency", "checkDependencies:  Installed products = " +
							installedProducts);
		for(int i = 0; i < dependencies.size(); i++)
		{
			dep = (DependencyObject) dependencies.elementAt(i);
			// Skip those flagged as SKIP
			if (!dep.getState().equals(DependencyObject.SKIP))
			{
				// Stays 0 unless one of the checks below finds the dependency.
				int ok = 0;
				String progName = "";
				String progVer  = "";
				String compName = "";
				String compVer  = "";
				String version  = "";

				// Get attributes from dep object
				progName = dep.getProgramName();
				progVer  = dep.getProgramVersion();
				compName = dep.getComponentName();
				compVer  = dep.getComponentVersion();

				// The program version, when given, takes precedence
				// over the component version.
				if (progVer.length() > 0)
				{
					version = progVer;
				}
				else
				{
					version = compVer;
				}

				// Any type other than FILE and REGISTRY is treated as a program dependency.
				if (dep.getType().equals(DependencyObject.FILE))
				{
					// Type is DependencyObject.FILE
					String fileName = dep.getFileName();
File temp = null;
					temp = new File(fileName);

					if (temp.exists())
					{
						ok = 1;
					}
				}
				else if (dep.getType().equals(DependencyObject.REGISTRY))
				{
					// Type is DependencyObject.REGISTRY
					ok = 0;
				}
				else
				{
					// Type is DependencyObject.PROGRAM
					Jfile.logEvent("dependency", "checkDependencies:  Looking for " +
							progName + " " + compName + " " + version);

					// Loop through enumeration of products installed		
					for(int j = 0; j < installedProducts.size(); j++)
					{
						String pid = "";
						String name = "";
						String ver = "";

						// Entries from getInstalledProducts hold only a "Product Id", so name and
						// ver fall back to empty strings here.
						Hashtable platformProg = (Hashtable) installedProducts.elementAt(j);
						pid = (String) platformProg.get("Product Id");
						name = (String) platformProg.get("Product Name");
						ver = (String) platformProg.get("Version");
			
						// Missing keys are turned into empty strings so the equals calls below
						// never see null.
						if (pid == null)
						{
							pid = "";
						}
						if (name == null)
						{
							name = "";
						}
						if (ver  == null)
						{
							ver  = "";
						}

						// A product matches on a non-empty component name equal to its Product
						// Name, or on a non-empty program name equal to its Product Id; a
						// non-empty required version must then equal the entry's Version exactly,
						// so "1.0" does not match "1.0.0".
						if (((compName.length() > 0) && (name.equals(compName)))
								|| ((progName.length() > 0) && (pid.equals(progName))))
						{
							if (version.length() > 0)
							{
								if (version.equals(ver))
								{
									ok = 1;
									Jfile.logEvent("dependency", "Found product " +
													platformProg);
								}
							}
							else
							{
								ok = 1;
								Jfile.logEvent("dependency", "Found product " +
												platformProg);
							}
						}
					}
				}

				// Any matching entry is enough; a failed dependency is both marked and collected
				// for the caller.
				if (ok != 0)
				{
					dep.setState(DependencyObject.PASSED);
				}
				else
				{
					dep.setState(DependencyObject.FAILED);
					failedObjects.addElement(dep);
				}
			}
		}

		return failedObjects;
	}

	public String completeBatchFileName(String fileName)
	{
		return fileName;
	}

	public boolean createFolder(FolderObject folder)
	{
		boolean result = false;

		return result;
	}

	public boolean createShortcut(ShortcutObject shortcut)
	{
		boolean result = false;

		return result;
	}

	/**
	 * Writes a two-line sh launcher into the uninstall directory that changes to that directory
	 * and starts the Uninstaller class, passing on up to three arguments. Returns the launcher's
	 * path, or null when writing fails.
	 */
	public String createUninstallFile()
	{
		String psep = File.separator;
		String vsep = File.pathSeparator;

		String uninstDir     = getUninstallDirectory();
		DataOutputStream out = null;

		try
		{
			out = new DataOutputStream(new FileOutputStream(uninstDir + uninstallFileName));
			
			String interpreter = uninstallVM;
			String uninstClass = "Uninstaller";
			// The uninstaller jar comes first on the class path, followed by this JVM's own class
			// path, joined with the platform path separator.
			String classPath   = uninstDir + "uinstall.jar" + vsep +
									System.getProperty("java.class.path");

			// Drops the last character, which is the trailing separator that getUninstallDirectory
			// appends, so "/usr/bin/" becomes cd "/usr/bin".
			out.writeBytes("cd \"" + uninstDir.substring(0, uninstDir.length() - 1) + "\"\n");
			out.writeBytes(interpreter + " -classpath \"" + classPath + "\" " + uninstClass + " $1 $2 $3\n");
			
			out.close();
		}
		catch (IOException ioe)
		{
			Jfile.logError(TEXT.get("FileSet.createUninstallError"));
			return null;
		}

		RunExec re = new RunExec();
		// The launcher is made executable after it is closed; the command's output is not checked.
		re.execGetOutput("chmod -R 755 " + uninstDir + uninstallFileName);

		return uninstDir + uninstallFileName;

	}

	public boolean deleteFolder(FolderObject folder)
	{
		boolean result = false;

		return result;
	}

	public boolean deleteRegKey(RegistryObject regObject)
	{
		boolean result = false;

		RegistryDB  db = new RegistryDB();

		result = db.deleteRegKey(regObject);

		return result;
	}

	public boolean deleteShortcut(ShortcutObject shortcut)
	{
		boolean result = false;

		return result;
	}

	/**
	 * Keeps only the ASCII digits in order, so "2.1b3" gives "213" and a string with no digits
	 * gives "".
	 */
	private String extractNumbers(String in)
	{
		String result = "";
		for(int i = 0; i < in.length(); ++i)
		{
			if((in.charAt(i) >= '0') && (in.charAt(i) <= '9'))
			{
				result += in.charAt(i);
			}
		}

		return result;
	}

	/**
	 * Reports only the JVM that is running, as a single table of vendor, version and home taken
	 * from system properties.
	 */
	public Vector findJDKs()
	{
		Vector jdks = new Vector();

		Hashtable java = new Hashtable();

		java.put("Vendor", System.getProperty("java.vendor"));
		java.put("Version", System.getProperty("java.version"));
		java.put("Home", System.getProperty("java.home"));

		jdks.addElement(java);
		
		return jdks;
	}

	/**
	 * Puts a backslash before every '$'. Trace for "a$b$c": '$' at 1 gives "a\$b$c", the search
	 * resumes at 3 and finds '$' at 4, giving "a\$b\$c".
	 */
	private String fixFileName(String in)
	{
		StringBuffer result = new StringBuffer(in);

		int i = in.indexOf('$');
		while(i > -1)
		{
			result.insert(i, '\\');
			// Searching from i + 2 steps past the inserted backslash and the '$' it escapes, so
			// the same '$' is never escaped twice.
			i = result.toString().indexOf('$', i + 2);
		}

		return result.toString();
	}

	/**
	 * Wraps the text in single quotes for sh, turning each embedded quote into '\'' (close,
	 * escaped quote, reopen); for example it's becomes 'it'\''s'.
	 */
	private String shellQuote(String in)
	{
		StringBuffer result = new StringBuffer("'");
		for(int i = 0; i < in.length(); ++i)
		{
			char c = in.charAt(i);
			if(c == '\'')
			{
				result.append("'\\''");
			}
			else
			{
				result.append(c);
			}
		}
		result.append('\'');

		return result.toString();
	}

	/**
	 * Produces sh export syntax; the value is inserted as given, without quoting.
	 */
	public String formEnvironmentVariable(String var, String val)
	{
		return "export " + var + "=" + val;
	}

	public long getBlockSize(String rootPathname)
	{
		return 4096;
	}

	/**
	 * Returns free bytes for the file system holding the path, read from the Available column of
	 * df -k. If the header has no Available column, a line is too short or the value is not a
	 * number, the exception is swallowed and the result is 0 or the last value parsed.
	 */
	public double getDiskFreeSpace(String pathname)
	{
		double answer = 0;

		String path = pathname;

		// Strips a trailing separator except when the path is the root "/" itself.
		if ((path.endsWith(File.separator)) && (path.length() > 1))
		{
			path = path.substring(0, path.length() - 1);
		}

		String command = "df -k " + path;

		RunExec re = new RunExec();
		String output = re.execGetOutput(command);

		StringReader stream = new StringReader(output);

		try
		{
			BufferedReader buffer = new BufferedReader(stream);

			String line = "";

			int header = 1;
			int availColumn = 0;
			int si = 0;
			int ei = 0;
			int lettI = 0;

			while ((line = buffer.readLine()) != null)
			{
				if (header != 0)
				{
					availColumn = line.indexOf("Available");
					si = availColumn;
					// Widens the column leftwards over the padding before the header word, because
					// right-aligned numbers can be wider than "Available" and start left of it.
					while(line.charAt(si - 1) == ' ')
					{
						si--;
					}

					// Nine is the length of "Available", so the column ends where the header word
					// ends.
					ei = availColumn + 9;

					header = 0;
				}
				else
				{
					String available = line.substring(si, ei);
					Long d = new Long(available.trim());
					// df -k reports 1024-byte blocks; with several data lines the last one wins.
					answer = d.doubleValue() * 1024;
				}
			}

			stream.close();
		}
		catch (Exception e)
		{
		}

		return answer;
	}

	public String getDriveFormat(String pathname)
	{
		String result = "";

		return result;
	}

	/**
	 * Builds the drive list once from df -k, taking the text from the "Mount" header column onward
	 * on each data line as a mount point.
	 */
	public Vector getDrives()
	{

 		 if(driveList == null)
 		 {
			driveList = new Vector();

			String command = "df -k";

			RunExec re = new RunExec();
			String output = re.execGetOutput(command);

			StringReader stream = new StringReader(output);

			try
			{
				BufferedReader buffer = new BufferedReader(stream);
		
				String line = "";

				int header = 1;
				int mountColumn = 0;
		
				while ((line = buffer.readLine()) != null)
				{
					if (header != 0)
					{
						mountColumn = line.indexOf("Mount");
		
						header = 0;
					}
					else
					{
						String mountPoint = line.substring(mountColumn);
						DriveObject d = new DriveObject(mountPoint);
						// Inserting at index 0 leaves the list in the reverse of df's order.
						driveList.insertElementAt(d, 0);
					}
				}
		
				stream.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
  		}
		return driveList;
	}

	public int getDriveType(String pathname)
	{
		int result = DriveObject.FIXED;

		return result;
	}

	/**
	 * The first call runs sh -c set, caches every NAME=value line under an upper-cased name, and
	 * then calls itself once to answer from the cache, so lookups ignore case. Unknown names give
	 * null.
	 */
	public String getEnvironmentVariable(String varname)
	{
		if(envVars != null)
		{
			return (String) envVars.get(varname.toUpperCase());
		}

		envVars = new Properties();

		String command = "sh -c set";
		RunExec re = new RunExec();
		String output = re.execGetOutput(command);
		StringReader stream = new StringReader(output);
		try
		{
			BufferedReader  buffer = new BufferedReader(stream);
			String line = "";
			String key =  "";
			String value = "";
			while (line != null)
			{
				line = buffer.readLine();
				if(line != null)
				{
					int index = line.indexOf("=");
					if(index > -1)
					{
						key   = line.substring(0, index).toUpperCase();
						value = line.substring(index + 1);
						envVars.put(key, value);
					}
					else
					{
						// A line without '=' continues the previous multi-line value; index is -1
						// here, so substring(0) keeps the whole line.
						value += "\n" + line.substring(index + 1);
						envVars.put(key, value);
					}
				}
			}

			Jfile.logEvent("env", "envVars = " + envVars);
		}
		catch(Exception e)
		{
			Jfile.logError("Error reading env vars");
		}

		return getEnvironmentVariable(varname);
	}

	public Vector getFolderList(int folderType)
	{
		Vector result = new Vector();

		return result;
	}

	/**
	 * Lists installed subsets from setld -i, one table per non-blank output line after the two
	 * header lines, each holding the first word as "Product Id". The command runs again on every
	 * call.
	 */
	public Vector getInstalledProducts()
	{
		Vector v = new Vector();

		String command = "setld -i";
		RunExec re = new RunExec();
		String output = re.execGetOutput(command);
		StringReader stream = new StringReader(output);
		try
		{
			BufferedReader buffer = new BufferedReader(stream);
			String line = "";
			
			int count = 0;
			while ((line = buffer.readLine()) != null)
			{
				++count;

				// First two lines are header for command
				if(count > 2)
				{
					// checkDependencies reads entries as tables; the subset name is the first word
					StringTokenizer st = new StringTokenizer(line);
					if(st.hasMoreTokens())
					{
						Hashtable h = new Hashtable();
						h.put("Product Id", st.nextToken());
						v.addElement(h);
					}
				}
			}

			stream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
		return v;
	}

	public boolean getLongFileNameSupport(String pathname)
	{
		return true;
	}

	private String getOS()
	{
		return System.getProperty("os.name");
	}

	/**
	 * As root, scope 1 gives /usr/bin/ and any other scope gives /usr/. Non-root users get their
	 * HOME directory, or /usr/ when HOME is unset. Each installPermissions call runs whoami again.
	 */
	public String getProgramsDirectory(int scope)
	{
		String result = "";

		if((installPermissions() == false) || (scope == 1))
		{
			if(installPermissions() == true)
			{
				result = "/usr/bin/";
			}
			else
			{
				String home = getEnvironmentVariable("HOME");
				if (home != null)
				{
					result = Jfile.formCorrectDirectory(home);
				}
				else
				{
				       result = getRoot();
				}
			}
		}
		else
		{
			result = getRoot();
		}

		return result;
	}

	public Vector getRegKeyEnumerate(RegistryObject regObject)
	{
		Vector result = null;

		RegistryDB db = new RegistryDB();

		result = db.getRegKeyEnumerate(regObject);

		return result;
	}

	public Object getRegKeyValue(RegistryObject regObject)
	{
		Object result = null;

		RegistryDB  db = new RegistryDB();

		result = db.getRegKeyValue(regObject);

		return result;
	}

	public String getRoot()
	{
		return File.separator + "usr" + File.separator;
	}

	public String getStartMenuPath(int scope)
	{
		String result = "";

		return result;
	}

	/**
	 * Creates an empty file in /tmp with the prefix itjtmp and Java's default ".tmp" suffix, and
	 * returns its path; the file already exists when this returns.
	 */
	private String getTempFileName() throws IOException
	{
		return File.createTempFile("itjtmp", null, new File("/tmp")).getPath();
	}

	public String getTemporaryDirectory()
	{
		return File.separator + "tmp" + File.separator;
	}

	/**
	 * Computed once and shared: as root this is "/usr/bin/", for another user it is HOME plus
	 * "bin/".
	 */
	public String getUninstallDirectory()
	{
		if (unDir == null)
		{
			unDir = getProgramsDirectory(0) + "bin" + File.separator;
		}

		return unDir;
	}

	public String getUninstallFile()
	{
		return getUninstallDirectory() + uninstallFileName;
	}

	/**
	 * Dispatches one step of a file-set installation by action name; every path returns false.
	 * INIT and COMPLETE run without a FileSet, and every other action returns false when fs is
	 * null.
	 */
	public boolean install(String action, Object source, FileSet fs)
	{
		boolean result = false;

		if(action.equals("INIT"))
		{
			// source must be a Program on INIT, otherwise the cast throws ClassCastException.
			prgPrefix = ((Program) source).progName;

			if((prgPrefix != null) && (prgPrefix.length() > 4))
			{
				prgPrefix = prgPrefix.substring(0,4).toUpperCase().replace(' ', '_');
			}
		}
		else if(action.equals("COMPLETE"))
		{
		}
		else if(fs == null)
		{
			return false;
		}
		else if(action.equals("FS INIT"))
		{
			try
			{
				// Without root the step returns false and no files are opened.
				if(installPermissions())
				{
					// ITJ* fileSets are skipped.
					if(fs.fileSetName.startsWith("ITJ") == false)
					{
						allSize = 0;

						String digits  = extractNumbers(fs.progVer);

						if(fs.fileSetName.length() > 10)
						{
							fsName = prgPrefix +
								fs.fileSetName.substring(0,10).toUpperCase().replace(' ', '_') + digits;
						}
						else
						{
							fsName = prgPrefix +
								fs.fileSetName.toUpperCase().replace(' ', '_') + digits;
						}

						// The revision code is the digits of the program version.
						try
						{
							// Parses the version digits, so "10.2.3" gives 1023; empty digits or
							// more than an int can hold fall back to 1.
							revCode  = Integer.parseInt(digits);
						}
						catch(Throwable t)
						{
							revCode = 1;
						}
						
						ctrlFileName  = smdbDir + fsName + ".ctrl";
						invFileName   = smdbDir + fsName + ".inv";
						scpFileName   = smdbDir + fsName + ".scp";
						// The run script is a fresh temporary file, while the other three files go
						// to smdbDir under fsName and are created or truncated when opened.
						runFileName   = getTempFileName();
	
						runFile  = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(runFileName)));
	
						ctrlFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(ctrlFileName)));
						invFile  = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(invFileName)));
						scpFile  = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(scpFileName)));
	
						ctrlFile.write("NAME='"+fs.progName+"'\n");
						ctrlFile.write("DESC='"+fs.progName+" - " + fs.progVer+"'\n");
						// The .scp script switches on $ACT; its POST_D branch runs the file set's
						// uninstall command with /s and exits 1 if the log file still exists. The
						// branch and the case are closed at FS COMPLETE.
						scpFile.write("#!/sbin/sh\n\n" +
								   "case $ACT in\n" +
   							"  POST_D)\n");
	                    scpFile.write("\techo \"removing " + fs.fileSetName + " from ITJ database\"\n" +
								 "\t" + fs.uninstallCommand + " /s \n" +
								 "\tif test -f " + fs.logFile+"\n" +
								 "\t\tthen\n" + "\t\texit 1\n" +
   					         "\tfi\n");
					}
				}
				else
				{
					return false;
				}
	
	        }
			catch(Exception e)
			{
			}
		}
		else if(action.equals("FS COMPLETE"))
		{
			// Complete the control file and close up all the files.
			// We can ignore the COMPLETE, and process
			// the FS COMPLETE.

			// ITJ* fileSets are skipped.
			if(fs.fileSetName.startsWith("ITJ") == false)
			{
				try
				{
	                // Finishes the control file, with USRSIZE holding the byte total collected
	                // from FileObject calls.
	                ctrlFile.write("ROOTSIZE=0\n");
	                ctrlFile.write("USRSIZE="+allSize + "\n");
	                ctrlFile.write("VARSIZE=0\n");
	                ctrlFile.write("NVOLS=1:0\n");
	                ctrlFile.write("MTLOC=1:0\n");
	                ctrlFile.write("DEPS=\".\"\n");
	                ctrlFile.write("FLAGS=2\n");
					ctrlFile.close();
	                invFile.close();
	
	                scpFile.write("\t;;\nesac\n\nexit 0\n");
					scpFile.close();
	
	                // The last run-script command makes the .scp script executable.
	                runFile.write("chmod 755 " +  shellQuote(scpFileName) + "\n");
					runFile.close();
	                // Creates the empty .lk marker that uninstall later deletes.
	                FileOutputStream oStream = new FileOutputStream(smdbDir + fsName + ".lk");
	                oStream.close();
				}
				catch(Exception e)
				{
	                System.out.println("EX: "+e.getMessage());
				}
	
	        	// The collected chown and chmod commands run in a single sh call, and the
	        	// temporary script is deleted afterwards.
	        	runExec.exec("sh " + runFileName);
				Jfile.logEvent("vpd", "sh run = " + runFileName);
				File cmdFile = new File(runFileName);
	        	cmdFile.delete();
			}
		}
		else if(fs.doCount == true)
		{
			// Then we don't do anything.
		}
		else if(action.equals("FileObject"))
		{
            // Reached only when fs.doCount is false, since counting passes write nothing.
            try
            {
				FileObject f = (FileObject) source;
                String name = f.getName();
                String permissions = f.getPermissions();
                String owner = f.getOwner();
                String size = Long.toString(f.getSize());
				allSize += f.getSize();
                String crc  = Long.toString(f.getCrc());
                // The shell commands use the single-quoted name, while the inventory line uses the
                // backslash-escaped form from fixFileName.
                String shName = shellQuote(name);
                name = fixFileName(name);

                // Writes the fixed leading fields of a tab-separated inventory line; the
                // permissions, revision, type "f" and path follow.
                invFile.write("0\t" + size + "\t" + crc + "\t" + "3\t" + "4\t100");
                if(permissions.length() > 0)
				{
	                runFile.write("chmod "+ shellQuote(permissions) + " " + shName + "\n");
	        		invFile.write(permissions+"\t");
				}
				else
				{
	                // Files without explicit permissions get 644 both on disk and in the
	                // inventory.
	                runFile.write("chmod 644 "+ shName + "\n");
	        		invFile.write("644\t");
				}
	            invFile.write("08/30/99" + "\t" + revCode + "\t" + "f\t");
                // The absolute path is stored with a leading ".", so "/usr/bin/x" becomes
                // "./usr/bin/x".
                invFile.write("." + name + "\t" + "none\n");
                if((owner.length() > 0) )
                {
	                runFile.write("chown "+ shellQuote(owner) + " " + shName + "\n");
                }


            }
			catch(Exception e)
			{
                System.out.println("EX: "+e + " msg: "+e.getMessage());
			}
		}
		else if(action.equals("DirObject"))
		{
            try
            {
                // Directories get a fixed size and checksum in the inventory, type "d", and 755 by
                // default; here chown is written before chmod.
                DirObject f = (DirObject) source;
                String name = f.getName();
                String permissions = f.getPermissions();
                String owner = f.getOwner();

                String shName = shellQuote(name);
                name = fixFileName(name);

                if((owner.length() > 0) )
                {
	                runFile.write("chown "+ shellQuote(owner) + " " + shName + "\n");
                }

                invFile.write("0\t8192\t00000\t3\t4\t100");
                if(permissions.length() > 0)
				{
	        		invFile.write(permissions+"\t");
	                runFile.write("chmod "+ shellQuote(permissions) + " " + shName + "\n");
				}
				else
				{
	        		invFile.write("755\t");
	                runFile.write("chmod 755 " + shName + "\n");
				}

	            invFile.write("08/30/99" + "\t" + revCode + "\t" + "d\t");
                invFile.write("." + name + "\t" + "none\n");

            }
			catch(Exception e)
			{
			}
		}
		else if(action.equals("PermissionsObject"))
		{
            try
            {
                // Only adds chown and chmod commands to the run script, with no inventory line, so
                // they apply to an existing path.
                PermissionsObject f = (PermissionsObject) source;
                String name = f.getName();
                String permissions = f.getPermissions();
                String owner = f.getOwner();
                name = shellQuote(name);

                if((owner.length() > 0) )
                {
	                runFile.write("chown "+ shellQuote(owner) + " " + name + "\n");
                }
                if((permissions.length() > 0) )
                {
	                runFile.write("chmod "+ shellQuote(permissions) + " " + name + "\n");
                }
            }
			catch(Exception e)
			{
                System.out.println("EX: "+e + " msg: "+e.getMessage());
			}
		}

		return result;
	}

	/**
	 * Same as isAdministrator, so every call runs whoami.
	 */
	public boolean installPermissions()
	{
		boolean result = false;

		result = isAdministrator();

		return result;
	}

	/**
	 * True when whoami output starts with "root" in any letter case; only the first four
	 * characters are compared, and output shorter than four gives false.
	 */
	public boolean isAdministrator()
	{
		boolean result = false;
		String command = "/bin/whoami";
		String answer  = "";

		RunExec re = new RunExec();
		answer=re.execGetOutput(command);

		Jfile.logEvent("vpd", "whoami=<"+answer+">");
		if(answer.length() < 4)
		{
			return false;
		}
		String subStr=answer.substring(0,4);
		if(subStr.equalsIgnoreCase("root"))
		{
			result = true;
		}
		return result;
	}

	public void reboot()
	{
		RunExec re = new RunExec();

		// Passes -y and -g 5 to shutdown; output is ignored.
		re.execGetOutput("shutdown -y -g 5");
	}

	public void setArchitecture(String arch)
	{
		this.arch = arch;
	}

	public void setCategory(String cat)
	{
		this.category = cat;
	}

	public boolean setEnvironmentVariable(String envName, String envValue)
	{
		boolean result = false;

		return result;
	}

	public boolean setFileTime(String pathname, long time)
	{
		boolean result = false;

		return result;
	}

	/**
	 * Writes the chown and chmod commands to a temporary sh script, runs it and deletes it.
	 * Returns true whenever no exception is thrown, whatever the commands themselves return.
	 */
	public boolean setPermissions(PermissionsObject permissionsObject)
	{
		boolean result = false;

		try
		{
			String name = permissionsObject.getName();
			String permissions = permissionsObject.getPermissions();
			String owner = permissionsObject.getOwner();
			String tempName = "";
	
			name = shellQuote(name);
			tempName = getTempFileName();
	
		    BufferedWriter outFile = new BufferedWriter(new OutputStreamWriter(
													new FileOutputStream(tempName)));
	
			if((owner.length() > 0) )
			{
		    	outFile.write("chown "+ shellQuote(owner) + " " + name + "\n");
			}
			if((permissions.length() > 0) )
			{
		    	outFile.write("chmod "+ shellQuote(permissions) + " " + name + "\n");
			}
	
			outFile.close();
	
			RunExec runExec = new RunExec();
	        runExec.execPrint("sh " + tempName);
			File del = new File(tempName);
			del.delete();

			result = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
		}

		return result;
	}

	public boolean setRegKeyValue(RegistryObject regObject)
	{
		boolean result = false;

		RegistryDB  db = new RegistryDB();

		result = db.setRegKeyValue(regObject);

		return result;
	}

	/**
	 * Static, so it changes the directory for all instances; createUninstallFile expects a
	 * trailing separator here.
	 */
	public void setUninstallDirectory(String dir)
	{
		unDir = dir;
	}

	public void setVMProgram(String vm)
	{
		uninstallVM = vm;
	}

	/**
	 * Takes the text before the first space of the sum output as the checksum; output that is not
	 * a number throws NumberFormatException to the caller.
	 */
	private long sum(String fName)
	{
		long result = 0;

		RunExec re = new RunExec();

		String output = re.execGetOutput("sum " + fName);

		if(output.indexOf(" ") > 0)
		{
			output = output.substring(0, output.indexOf(" "));
		}
		
		result = Long.valueOf(output).longValue();

		return result;
	}


	/**
	 * Only FS COMPLETE does anything: as root and for non-ITJ file sets it rebuilds fsName from
	 * the program name, file-set name and version digits, just as install does, and deletes that
	 * file set's .lk marker. Every path returns false.
	 */
	public boolean uninstall(String action, Object removeObject, FileSet fs)
	{
		boolean result = false;

		if(action.equals("FS COMPLETE"))
		{
			// Like installation, check installation permissions.
			if(installPermissions())
			{
				// ITJ* fileSets are skipped.
				if(fs.fileSetName.startsWith("ITJ") == false)
				{
					// Then we need to make fsName -- then delete the .lk file.
					// First make the controlling fileset name.
					prgPrefix = fs.progName;
		
					if((prgPrefix != null) && (prgPrefix.length() > 4))
					{
						prgPrefix = prgPrefix.substring(0,4).toUpperCase().replace(' ', '_');
					}

						String digits  = extractNumbers(fs.progVer);
	
	                    if(fs.fileSetName.length() > 10)
	                    {
		                    fsName = prgPrefix +
		                           fs.fileSetName.substring(0,10).toUpperCase().replace(' ','_') + digits;
	                    }
	                    else
	                    {
		                    fsName = prgPrefix +
		                           fs.fileSetName.toUpperCase().replace(' ','_') + digits;
	                    }
	
	                    Jfile.logEvent("uninstall", "Uninstall ="+fsName);
	                    if(fsName != null && fsName.length() > 0)
	                    {
	                        try
	                        {
	                            File name = new File(smdbDir + fsName + ".lk");
	                            name.delete();
	                        }
	                        catch(Exception e)
	                        {
								e.printStackTrace();
	                        }
	                    }
				}
			}
		}

		return result;
	}

}
