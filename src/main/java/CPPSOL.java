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

public class CPPSOL implements CPP {
	/**
	@return The list of drives in the system in order of longest to shortest names */

	public static Vector driveList = null;


	@Override
	public Vector getDrives( ) {
		// The drive list is static and built once. An empty or partial list from a failed df is
		// kept for the rest of the process.
		if( driveList == null ) {
			driveList = new Vector( );
			RunExec re = new RunExec( );
			String str = re.execGetOutput( "df -k" );
			StringReader sr = new StringReader( str );
			try {
				BufferedReader br = new BufferedReader( sr );
				String line;
				boolean isFirst = true;
				while ( ( line = br.readLine( ) ) != null ) {
					// Skips the df header line. Only rows whose device starts with "/" are taken.
					if( isFirst ) {
						isFirst = false;
						continue;
					}
					if( line.startsWith( "/" ) ) {
						// The mount point is the last column
						String mountPoint = "";
						StringTokenizer st = new StringTokenizer( line, " " );
						while( st.hasMoreTokens( ) ) {
							mountPoint = st.nextToken( );
						}

						int i = 0;
						// Keeps the list ordered by name length, longest first. A new name goes
						// after existing names of equal length. For example, inserting "/var" into
						// ["/export/home", "/usr"] places it last.
						while( ( i < driveList.size( ) ) && ( ( (DriveObject)driveList.elementAt( i ) ).getName( ).length( ) >= mountPoint.length( ) ) ) {
							i++;
						}
						DriveObject driveObj = new DriveObject( mountPoint );
						driveList.insertElementAt( driveObj, i );
					}
				}
				sr.close( );
			} catch( Exception e ) {
			}
		}
		return driveList;
	}

	/**
	@param dirPath - The directory path that we want to know how much space can be consumed.
	@return The amount of space on this drive that can be consumed.
	*/

	@Override
	public double getDiskFreeSpace(String dirPath) {
		double freeSpace = 0;
		// Drops one trailing separator but leaves "/" itself alone.
		if( dirPath.endsWith( File.separator ) && ( dirPath.length( ) > 1 ) ) {
			dirPath = dirPath.substring( 0, dirPath.length( ) - 1);
		}
		RunExec re = new RunExec( );
		String str = re.execGetOutput( "df -k " + dirPath );
		StringReader sr = new StringReader( str );
		try {
			BufferedReader br = new BufferedReader( sr );
			String line;
			boolean isFirst = true;
			while ( ( line = br.readLine( ) ) != null ) {
				if( isFirst ) {
					isFirst = false;
					continue;
				}
				StringTokenizer st = new StringTokenizer( line, " " );
				st.nextToken( );
				st.nextToken( );
				st.nextToken( );
				// The fourth df -k column is available kilobytes, for example 2048 -> 2097152
				// bytes. With several data lines, the last one wins. Any failure returns 0.
				String available = st.nextToken( );
				Long l = new Long( available );
				freeSpace = l.doubleValue( ) * 1024;
			}
			sr.close( );
		} catch( Exception e ) {
		}
		return freeSpace;
	}

	/**
	@param dirPath - A directory path on the drive.
	@return The type of this drive.
	*/

	@Override
	public int getDriveType(String dirPath) {
		return DriveObject.FIXED;
	}

	/**
	@param dirPath - The directory path that we want to get the type of format for.
	@return The type of format the drive is formatted in.
	*/

	@Override
	public String getDriveFormat(String dirPath) {
		return "";
	}

	/**
	@param dirPath - A fully qualified directory path on the desired drive.
	@return The size of the block on this path that can be consumed.
	*/

	@Override
	public long getBlockSize(String dirPath) {
		return 4096;
	}

	/**
	Determines if long file names are supported on the current platform.
	<p>
	@param dirPath - The directory where the file will be created.
	@return true if long file names are supported.
	*/

	@Override
	public boolean getLongFileNameSupport(String dirPath) {
		return true;
	}

	static Properties envVars = null;

	/**
	Gets the specified environment variable, as reported by the "sh -c set" command.
	<p>
	@param name - Specified environment variable.
	@return The environment variable.
	*/

	@Override
	public String getEnvironmentVariable(String name) {
		// The environment is read once per process. Later changes are not seen.
		if(envVars != null) {		// If we have the environment block then read the specified variable and return it
			return(String)envVars.get(name.toUpperCase());
		}
		envVars = new Properties();
		RunExec re = new RunExec();
		String str = re.execGetOutput( "sh -c set" );
		StringReader sr = new StringReader( str );
		try {
			BufferedReader br = new BufferedReader( sr );
			String line = "";
			String key = "";
			String value = "";
			while ( line != null ) {
				line = br.readLine( );
				if( line != null ) {
					int pos = line.indexOf("=");
					if( pos > -1 ) { 		// Found new environment variable - store old variable end add a new one
						key = line.substring( 0, pos ).toUpperCase();		// format key
						value = line.substring( pos + 1 );
						envVars.put(key, value);
					} else {		// No '=' found, may be a value for previous key - update current value
						// A line without "=" continues the previous value. Since pos is -1,
						// substring(0) is the whole line. Lines before the first key are stored
						// under the empty key.
						value = value + "\n" + line.substring( pos + 1 );
						envVars.put(key, value);
					}
				}
			}
			Jfile.logEvent("env", "envVars = " + envVars);
		} catch( Exception e ) {
			Jfile.logError( "Error reading env vars" );
		}
		// envVars is now non-null, so this recursion returns from the cache after one level. Names
		// are upper-cased on both store and lookup, and an unset name gives null.
		return getEnvironmentVariable(name);
	}

	/**
	Adds or changes the specified environment variable.
	<p>
	@param name - The environment variable.
	@param value - The environment variable value.
	@return true if the env variable was set, otherwise false.
	*/

	@Override
	public boolean setEnvironmentVariable(String name, String value) {
		return false;
	}

	/**
	Gets the value of the specified registry key.
	<p>
	@return The registry object that was passed in with values.
	*/

	@Override
	public Object getRegKeyValue(RegistryObject object) {
		return( (new RegistryDB( ) ).getRegKeyValue( object ) );
	}

	/**
	Sets the registry key on the system.
	<p>
	@param RegistryObject - The object holding all the data needed to access specific reg key.
	@return true if successful, otherwise false.
	*/

	@Override
	public boolean setRegKeyValue(RegistryObject object) {
		return( (new RegistryDB( ) ).setRegKeyValue( object ) );
	}

	/**
	Deletes the registry key from the system.
	<p>
	@param RegistryObject - The object holding all the data needed to access specific reg key.
	@return true if successful, otherwise false.
	*/

	@Override
	public boolean deleteRegKey(RegistryObject object) {
		return( (new RegistryDB( ) ).deleteRegKey( object ) );
	}

	/**
	Enumerates the subkeys under the reg key that is passed in. The registry object passed in should
	have the bare minimum of a reg key type (HKLM, HKCU, etc.) and a subkey path. This will return all
	keys below this path.
	<p>
	@param RegistryObject - The object holding all the data needed to access specific reg key.
	@return vector containing enumerated keys or null if error or nothing enumerated.
	*/

	@Override
	public Vector getRegKeyEnumerate(RegistryObject object) {
		return( (new RegistryDB( ) ).getRegKeyEnumerate( object ) );
	}

	/**
	Sets the full file date time for a file.
	<p>
	@param filePath - The fully qualified path of the file
	@param fileTime - The file date time.
	@return true if setting time was successful, otherwise false.
	*/

	@Override
	public boolean setFileTime(String filePath, long fileTime) {
		return false;
	}

	/**
	Creates a shortcut.
	<p>
	@param ShortcutObject - All the information needed to create a shortcut.
	@return true if shortcut was created successfully, otherwise false.
	*/

	@Override
	public boolean createShortcut(ShortcutObject shortcutObject) {
		return false;
	}

	/**
	Deletes a shortcut.
	<p>
	@param ShortcutObject - All the information needed to delete a shortcut.
	@return true if shortcut was deleted successfully, otherwise false.
	*/

	@Override
	public boolean deleteShortcut(ShortcutObject shortcutObject) {
		return false;
	}

	/**
	Completes extension of a bat file with .bat for windows or any platform that uses bat's.
	<p>
	@param name - The name of the file with or without .bat.
	@return the batch file name that the OS will find and execute.
	*/

	@Override
	public String completeBatchFileName(String name) {
		return name;
	}

	/**
	@return The default root directory for the file system.
	*/
	@Override
	public String getRoot() {
		return File.separator + "usr" +  File.separator;
	}

	/**
	@return The path to the program menu directory.
	@param dirType - The type of dir desired for the start menu.
	*/
	@Override
	public String getStartMenuPath(int dirType) {
		return "";
	}

	/**
	Creates a shortcut folder.
	<p>
	@param folderObject - All the information needed to create the folder.
	@return true if folder was created successfully, otherwise false.
	*/

	@Override
	public boolean createFolder(FolderObject folderObject) {
		return false;
	}

	/**
	Deletes a shortcut folder.
	<p>
	@param folderObject - All the information needed to delete the folder.
	@return true if folder was deleted successfully, otherwise false.
	*/

	@Override
	public boolean deleteFolder(FolderObject folderObject) {
		return false;
	}

	/**
	@return a vector of strings which are not null terminated.
	@param folderType - Specified platform folder type.
	*/

	@Override
	public Vector getFolderList(int folderType) {
		return new Vector( );
	}

	/**
	Gets the list of all the install products on the system.
	<p>
	@return The list of all installed products.
	*/

	@Override
	public Vector getInstalledProducts() {
		Vector v = new Vector( );
		RunExec re = new RunExec( );
		String str = re.execGetOutput( "pkginfo -x" );
		StringReader sr = new StringReader( str );
		try {
			// Each package takes two lines: id and name, then architecture, version and revision
			BufferedReader br = new BufferedReader( sr );
			String line;
			boolean is2ndLine = false;
			Hashtable h = null;
			while ( ( line = br.readLine( ) ) != null ) {
				if( is2ndLine == false ) {
					is2ndLine = true;
					// pkginfo -x prints two lines per package. The first 10 characters are the id.
					// A shorter line throws, ending the list at the entries already added.
					String productId = line.substring( 0, 10 ).trim( );
					String productName = line.substring( 10 ).trim( );
					h = new Hashtable( );
					h.put( "Product Id", productId );
					h.put( "Product Name", productName );
					continue;
				}
				is2ndLine = false;
				// Parses a line such as "(sparc) 1.2.0,REV=12" into arch "sparc", version "1.2.0"
				// and revision "12". A missing part stays "".
				int indexOfOpen = line.indexOf( "(" );
				int indexOfClose = line.indexOf( ")" );
				int indexOfComma = -1;
				if( indexOfClose > -1 ) {
					indexOfComma = line.indexOf( ",", indexOfClose );
				}
				int indexOfRev = line.indexOf( "REV=" );
				String arch = "";
				if( ( indexOfOpen > -1 ) && ( indexOfClose > -1 ) ) {
					arch = line.substring( indexOfOpen + 1, indexOfClose );
				}
				String ver = "";
				if( ( indexOfClose > -1 ) && ( indexOfComma > -1 ) ) {
					ver = line.substring( indexOfClose + 1, indexOfComma ).trim( );
				} else if ( indexOfClose > -1 ) {
					ver = line.substring( indexOfClose + 1 ).trim( );
				}
				String rev = "";
				if( indexOfRev > -1 ) {
					rev = line.substring( indexOfRev + 4 ).trim( );
				}
				h.put( "Architecture", arch );
				h.put( "Version", ver );
				h.put( "Revision", rev );
				// An entry is added only after its second line, so a trailing unpaired line is
				// dropped.
				v.addElement( h );
			}
			sr.close( );
		} catch( Exception e ) {
			e.printStackTrace( );
		}
		return v;
	}

	/**
	Checks for the specified dependencies.
	<p>
	@param Vector of DependencyObject - A vector containing dependency objects which will be evaluated.
	@return a failed vector of objects passed in.
	*/

	@Override
	public Vector checkDependencies(Vector v) {
		Vector failedDependencies = new Vector( );
		Vector installedPackages = getInstalledProducts( );
		Jfile.logEvent( "dependency", "checkDependencies:  Installed products = " + installedPackages );
		for( int i = 0; i < v.size( ); i++ ) {
			DependencyObject dep = (DependencyObject)v.elementAt( i );
			// Skipped dependencies keep their state and are never reported as failed.
			if( dep.getState( ).equals( DependencyObject.SKIP ) == true ) {
				continue;
			}
			boolean success = false;
			String prodId = dep.getProgramName( );
			String prodVer = dep.getProgramVersion( );
			String compName = dep.getComponentName( );
			String compVer = dep.getComponentVersion( );
			// A program version takes precedence over the component version
			if( prodVer.length( ) > 0 ) {
				compVer = prodVer;
			}
			if( dep.getType( ).equals( DependencyObject.FILE ) ) {
				String fn = dep.getFileName( );
				File f = new File( fn );
				if( f.exists( ) ) {
					success = true;
				}
			} else if( dep.getType( ).equals( DependencyObject.REGISTRY ) ) {
				// Not supported on Unix
			} else {
				Jfile.logEvent( "dependency", "checkDependencies:  Looking for " + prodId + " " + compName + " " + compVer );
				for( int j = 0; j < installedPackages.size( ); j++) {
					Hashtable entry = (Hashtable)installedPackages.elementAt( j );
					String entryId = (String)entry.get( "Product Id" );
					String prodName = (String)entry.get( "Product Name" );
					String version = (String)entry.get( "Version" );
					if( entryId == null ) {
						entryId = "";
					}
					if( prodName == null ) {
						prodName = "";
					}
					if( version == null ) {
						version = "";
					}
					// An entry matches by component name or by product id. Empty fields never
					// match, so a dependency with neither always fails.
					if( ( ( ( compName.length( ) > 0 ) && prodName.equals( compName ) ) ||
						( ( prodId.length( ) > 0 ) && entryId.equals( prodId ) ) ) ) {
						if( ( compVer.length( ) > 0 ) ) {		// Check specified version
							// Versions must match exactly as strings, for example "1.2" does not
							// match "1.2.0".
							if( compVer.equals( version ) ) {	// If matched version, then we have found requested dep
								success = true;
								Jfile.logEvent( "dependency", "Found product " + entry );
							}
						} else {								// Package present, no version specified
							success = true;
							Jfile.logEvent( "dependency", "Found product " + entry );
						}
					}
				}
			}
			// Every dependency that is not skipped gets PASSED or FAILED. Only the failed ones are
			// returned.
			if( success ) {
				dep.setState( DependencyObject.PASSED );
			} else {
				dep.setState( DependencyObject.FAILED );
				failedDependencies.addElement( dep );
			}
		}
		return failedDependencies;
	}

	/**
	Gets the list of all JVMs on the system.
	<p>
	@return The list of all JVMs.
	*/

	@Override
	public Vector findJDKs() {
		Vector v = new Vector( );
		Hashtable h = new Hashtable( );
		h.put( "Vendor", System.getProperty( "java.vendor" ) );
		h.put("Version", System.getProperty( "java.version" ) );
		h.put("Home", System.getProperty( "java.home" ) );
		v.addElement( h );
		return v;
	}

	/**
	@return The operating system name
	*/

	private String getOS() {
		return System.getProperty( "os.name" );
	}

	/**
	@return The temporary directory for the platform.
	*/

	@Override
	public String getTemporaryDirectory() {
		return File.separator + "tmp" + File.separator;
	}

    /**
    This is where programs that this installation installs will reside.
	<p>
	@param locationType - The type of program folder to return.
	@return the directory name.
	*/

	@Override
	public String getProgramsDirectory(int locationType) {
		// A user without install permissions, or locationType 1, gets HOME with a trailing
		// separator. Otherwise, or when HOME yields null, /usr/ is used.
		if( ( installPermissions( ) == false )  || ( locationType == 1 ) ) {
			String homeDir = Jfile.formCorrectDirectory( getEnvironmentVariable( "HOME" ) );
			if( homeDir != null ) {
				if( homeDir.endsWith( File.separator ) ) {
					return homeDir;
				}
				return homeDir + File.separator;
			}
		}
		return File.separator + "usr" +  File.separator;
	}

	static String unDir = null;

	/**
	@return The uninstall directory.
	*/

	@Override
	public String getUninstallDirectory() {
		// Computed once with locationType 0, so it reflects the permissions seen on the first call
		// unless setUninstallDirectory replaces it.
		if( unDir == null ) {
			unDir = getProgramsDirectory( 0 ) + "bin" + File.separator;
		}
		return unDir;
	}

	/**
	Sets the uninstall directory
	@param uninstDir - the non-default uninstall directory.
	*/

	@Override
	public void setUninstallDirectory( String uninstDir ) {
		unDir = uninstDir;
	}

	public String uninstallFileName = "juninst";

	/**
	Creates platform uninstall file for installation's files.
	@return the path name of this file, null if not created and uninstall function not added to installation.
	*/

	@Override
	public String createUninstallFile() {
		String ps = File.pathSeparator;
		String unDir = getUninstallDirectory( );
		try {
			DataOutputStream out = new DataOutputStream( new FileOutputStream( unDir + uninstallFileName ) );
			String classPath = unDir + "uinstall.jar" + ps + System.getProperty( "java.class.path" );
			// Assumes unDir ends with a separator. The last character is removed to form the cd
			// target.
			out.writeBytes( "cd \"" + unDir.substring( 0, unDir.length( ) - 1 ) + "\"\n" );
			// The script forwards up to three arguments to the Uninstaller class.
			out.writeBytes( uninstallVM + " -classpath \"" + classPath + "\" Uninstaller $1 $2 $3\n" );
			out.close( );
		} catch( IOException io ) {
			Jfile.logError( TEXT.get( "FileSet.createUninstallError" ) );
			return null;
		}
		RunExec re = new RunExec( );
		// Runs only after the script is closed, so the mode applies to the complete file.
		re.execGetOutput( "chmod -R 755 " + unDir + uninstallFileName );
		return unDir + uninstallFileName;
	}

	/**
	Gets the name of uninstall file for installation's files.
	@return the path name of this file, null if not created.
	*/

	@Override
	public String getUninstallFile() {
		return getUninstallDirectory() + uninstallFileName;
	}

	public String uninstallVM = "java";
	/**
	Allows setting of virtual machine program for Uninstaller.
	@param	vmProgram - the program name (and path) of virtual machine program.
	*/

	@Override
	public void setVMProgram(String vmProgram) {
		uninstallVM = vmProgram;
	}

	// Set by default to "all", can be changed with setArchitecture()
	public String arch = "all";
	/**
	Sets the architecture of the product being installed.  Written to the package info.
	@param arch - the architecture of product (e.g. "i386"), default "all"
	*/
	public void setArchitecture(String arch) {
		this.arch = arch;
	}

	// Set by default to "application", can be changed with setCategory()
	public String category = "application";
	/**
	Sets the category of the product being installed.  Written to the package info.
	@param category - the category of product (e.g. "application"), default "application"
	*/
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	Installs one file as specified by the filePath to the destDir.
	This is the sequence of calls that will made for this function.
	install ( "FS INIT", null, fileSetObj.\n
	    foreach file in the file set\n
	        install ( "FileObject", currentFileObject, fileSetObj )\n
	    install ( "FS COMPLETE", null, fileSetObj )\n
	FS INIT - Means the beginning of the file set's installation.\n
	FileObject - Means the FileObject has an absFilePath and a permission string that needs need set.\n
	FS COMPLETE - Means all files have been installed.\n
	@param action - The specific command of FS INIT, FileObject, or FS COMPLETE
	@param obj - If action is FileObject, then it is a FileObject, otherwise null.
	@param fileSet - A file set object which contains all that is needed to make an install run.
	@return true if confirmation is needed, otherwise false. In most cases false should be returned unless there is a major problem.
	@see FileSet
	*/

	@Override
	public boolean install( String action, Object obj, FileSet fileSet ) {
		// The bare INIT and COMPLETE actions and a null file set are ignored, and false is
		// returned.
		if( ( action.equals( "INIT" ) == false ) && ( action.equals( "COMPLETE" ) == false ) && ( fileSet != null ) ) {
			if( action.equals( "FS INIT" ) == true ) {
				if( installPermissions( ) ) {
					String prodName = fileSet.fileSetTitle;
					prodName = prodName.replace( ' ', '.' );
					// Spaces became dots above. A title of up to nine characters is used as the
					// package name directly.
					if( prodName.length( ) > 9 ) {
						// Name too long for a package: use the next free "itj" number
						RunExec re = new RunExec( );
						String str = re.execGetOutput( "pkginfo" );
						int maxValue = 0;
						String vpdNumber = "000000";
						try {
							StringReader sr = new StringReader( str );
							BufferedReader br = new BufferedReader( sr );
							String line;
							while ( ( line = br.readLine( ) ) != null ) {
								// pkginfo prints the package name starting at column 12, so this
								// checks for the "itj0" prefix there. A line shorter than 16
								// characters throws, which skips the rest of the scan and the
								// increment, leaving vpdNumber at "000000".
								if( line.substring( 12, 16 ).equals( "itj0" ) == true ) {
									// Reads the six digits that follow "itj". For example, a line
									// holding "itj000042" at column 12 yields 42, so the next name
									// becomes "itj000043".
									int vpdValue = (new Integer( line.substring( 15, 21 ) )).intValue( );
									Jfile.logEvent( "vpd", "Found ITJ: " + line + " value = " + vpdValue );
									if( vpdValue > maxValue ) {
										maxValue = vpdValue;
									}
								}
							}
							maxValue++;
							vpdNumber = Integer.toString ( maxValue );
							// Pads to six digits, so the generated name, like a short title, is at
							// most nine characters long.
							while( vpdNumber.length( ) < 6 ) {
								vpdNumber = "0" + vpdNumber;
							}
							sr.close( );
						} catch( Exception e ) {
							Jfile.logEvent("Exception in CPPSOL, line 800", e.toString());
						}
						prodName = "itj" + vpdNumber;
					}
					Jfile.logEvent( "vpd", "ProdName = " + prodName );
					// FS COMPLETE and uninstall read this entry. It is stored only when installing
					// with permissions.
					fileSet.temp.put( "prodName", prodName );
				}
				try {
				    // lppRun and lpprunFileName are static. The FS INIT and FS COMPLETE of one
				    // file set must not interleave with another's, or the script opened here is
				    // overwritten before it runs.
				    lpprunFileName = getTempFileName( );
					lppRun = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( lpprunFileName ) ) );
				} catch( IOException io ) {
					Jfile.logError( "Error during FS INIT" );
					io.printStackTrace( );
					// True asks the caller for confirmation, because no script can be queued for
					// this file set.
					return true;
				}
			} else if( action.equals( "FS COMPLETE" ) == true ) {
				if( installPermissions( ) ) {
					try {
						String fileSetName = fileSet.fileSetName;
						String progName = fileSet.progName;
						String logFile = fileSet.logFile;
						String name = progName + " - " + fileSetName;
						String pkgName = (String)fileSet.temp.get( "prodName" );
						String ver = fileSet.fileSetVer;
						String[] verNums = { "0", "0", "0", "0" };
						String verString = "";
						// Splits the version on dots and strips non-digits from each part. Only
						// the first three parts are kept. For example, "3.2b.10.7" becomes
						// "3.2.10", and "1.x" becomes "1.0.0".
						StringTokenizer st = new StringTokenizer( ver, "." );
						int i = 0;
						while( st.hasMoreTokens( ) ) {
							verString = st.nextToken( );
							if( verString.length( ) > 0 && i < verNums.length ) {
								verNums[i] = extractNumbers( verString );
								if( verNums[i].length( ) == 0 ) {
									verNums[i] = "0";
								}
								i++;
							}
						}
						ver = verNums[0] + "." + verNums[1] +  "." + verNums[2];
						// pkgadd is called with the bare package name, so the package is staged
						// under /var/spool/pkg.
						String packageDir = "/var/spool/pkg/" + pkgName + "/";
						new File( packageDir + "install" ).mkdirs( );
						String preremove = "/usr/openwin/bin/xhost root@\n";
						preremove = preremove + "cd " + getUninstallDirectory( ) + "\n";
						// The uninstaller is passed the log directory when the file set has
						// uninstall set, otherwise its log file.
						if( fileSet.getUninstall( ) ) {
							preremove = preremove + "juninst " + fileSet.logDir + " -s\n";
						} else {
							preremove = preremove + "juninst " + fileSet.logFile + " -s\n";
						}
						Jfile.writeFile( packageDir + "install/preremove", preremove );
						String pkgInfo = "";
						pkgInfo = pkgInfo + "PKG=\"" + pkgName + "\"\n";
						pkgInfo = pkgInfo + "NAME=\"" + name + "\"\n";
						pkgInfo = pkgInfo + "ARCH=\"" + arch+ "\"\n";
						pkgInfo = pkgInfo + "VERSION=\"" + ver + "\"\n";
						pkgInfo = pkgInfo + "CATEGORY=\"" + category + "\"\n";
						pkgInfo = pkgInfo + "DESC=\"" + name +" " + ver +  "\"\n";
						pkgInfo = pkgInfo + "BASEDIR=\"" + fileSet.logDir + "\"\n";
						pkgInfo = pkgInfo + "CLASSES=\"none\"\n";
						Jfile.writeFile( packageDir +  "pkginfo", pkgInfo );
						String pkgMap = ": 1 10\n";
						File infoFile = new File( packageDir +  "pkginfo" );
						// The size comes from the string length rather than from the file that was
						// written.
						long infoSize = pkgInfo.length( );
						// Must follow writeFile, because sum() checksums the file on disk, not the
						// string. If sum output is not a number, the catch below skips pkgmap and
						// the pkgadd line.
						long sum = sum( packageDir + "pkginfo" );
						pkgMap = pkgMap + "1 i pkginfo " + infoSize + " " + sum + " " + "903966527\n";
						File scriptFile = new File( packageDir + "install/preremove" );
						infoSize = preremove.length( );
						sum = sum( packageDir + "install/preremove" );
						pkgMap = pkgMap + "1 i preremove " + infoSize + " " + sum + " " + "903966527\n";
						Jfile.writeFile( packageDir + "pkgmap", pkgMap );
						// Written last and only with install permissions, so the chown and chmod
						// lines queued per file run before pkgadd when the script is executed
						// below.
						lppRun.write( "pkgadd " + pkgName  );
					} catch( Exception e ) {
						Jfile.logError( "Error creating Solaris uninstall scripts." );
					}
				}
				// Runs whether or not the package files were built. The queued ownership and
				// permission lines still take effect, and the script is deleted afterwards.
				try {
					lppRun.close( );
				} catch( Exception e ) {
				}
				RunExec re = new RunExec( );
				String inst = re.execGetOutput( "sh " + lpprunFileName );
				Jfile.logEvent( "vpd", "sh lpprun = " + inst );
				File script = new File( lpprunFileName );
				script.delete( );
		    } else if( fileSet.doCount == false ) {
				if( action.equals( "FileObject" ) == true ) {
					try {
						FileObject fileObject = (FileObject)obj;
						String name = fileObject.getName( );
						String perms = fileObject.getPermissions( );
						String owner = fileObject.getOwner( );
						String size = Long.toString( fileObject.getSize( ) );
						String crc = Long.toString( fileObject.getCrc( ) );
						name = fixFileName( name );
						if( owner.length( ) > 0 ) {
							lppRun.write( "chown " + shellQuote( owner ) + " " + name + "\n" );
						}
						if( perms.length( ) > 0 ) {
							lppRun.write( "chmod " + shellQuote( perms ) + " " + name + "\n" );
						}
					} catch( Exception e ) {
					}
				} else if( action.equals( "PermissionsObject" ) == true ) {
					try {
						PermissionsObject permissionsObject = (PermissionsObject)obj;
						String name = permissionsObject.getName( );
						String perms = permissionsObject.getPermissions( );
						String owner = permissionsObject.getOwner( );
						name = fixFileName( name );
						if( owner.length( ) > 0 ) {
							lppRun.write( "chown " + shellQuote( owner ) + " " + name + "\n" );
						}
						if( perms.length( ) > 0 ) {
							lppRun.write( "chmod " + shellQuote( perms ) + " " + name + "\n" );
						}
					} catch( Exception e ) {
					}
				}
			}
		}
		return false;
	}

	static BufferedWriter lppRun = null;

	/**
	 * Takes the first space-separated field of the sum output as the checksum. Output that is not
	 * numeric throws NumberFormatException to the caller.
	 */
	private long sum( String fileName ) {
		RunExec re = new RunExec( );
		String result = re.execGetOutput( "sum " + fileName );
		if( result.indexOf( " " ) > 0 ) {
			result = result.substring( 0, result.indexOf( " " ) );
		}
		return Long.valueOf( result ).longValue( );
	}

	/**
	 * Keeps only ASCII digits, for example "4b2" -> "42". Returns an empty string when there are
	 * none.
	 */
	private String extractNumbers( String numStr ) {
		String num = "";
		for( int k = 0; k < numStr.length( ); k++ ) {
			if( ( numStr.charAt( k ) >= '0' ) && ( numStr.charAt( k ) <='9' ) ) {
				num = num + numStr.charAt( k );
			}
		}
		return num;
	}

	/**
	Addes platform specific data needed to support an uninstall for an application.
	This is the sequence of calls that will made for this function.
	uninstall ( "FS INIT", null, fileSetObj )\n
	    foreach file in the file set\n
	        uninstall ( "FileObject", CPP currentFileObject, FileSet fileSetObj )\n
	    uninstall ( "FS COMPLETE", null, fileSetObj )\n
	<p>
	INIT - Means the beginning of the uninstall add.\n
	FileObject - Means the FileObject has an absFilePath and a permission string that needs need set.\n
	FS COMPLETE - Means all files have been installed and data is now ready to be written or to the registry installed.\n
	@param action - The specific action being passed to perform the requested task.
	@param fileSet - The file set object which contains all the information needed for a particular install.
	@param obj - If action is FileObject, then it is a FileObject, otherwise null.
	@return true if confirmation is needed, otherwise false. In most cases false
	*/

	@Override
	public boolean uninstall( String action, Object obj, FileSet fileSet ) {
		if( action.equals( "FS COMPLETE" ) == true ) {
			if( installPermissions( ) == false ) {
				return false;
			}
			// Nothing is removed unless FS INIT stored a package name in this file set's temp
			// table.
			String prodName = (String)fileSet.temp.get( "prodName" );
			Jfile.logEvent( "uninstall", "Uninstall ProdName =" + prodName );
			if( prodName == null ) {
				return false;
			}
			if( prodName.length( ) > 0 ) {
				RunExec re = new RunExec( );
				re.execPrint( "rm -r /var/sadm/pkg/" + prodName );
			}
		}
		return false;
	}

	static String lpprunFileName = null;

	private String getTempFileName( ) throws IOException {
		// A null suffix makes File.createTempFile use ".tmp". The file is created in /tmp.
		return File.createTempFile( "itjtmp", null, new File( "/tmp" ) ).getPath( );
	}

    /**
    This will reboot the machine using the appopriate reboot command for the OS.
    */

	@Override
	public void reboot() {
		RunExec re = new RunExec( );
		// -y skips confirmation, -g 5 gives a five-second grace period, and -i 6 selects the
		// reboot run state.
		re.execGetOutput( "shutdown -y -g 5 -i 6" );
	}

	/**
	Sets file permissions and file owner.
	<p>
	@param PermissionsObject - The object containing all the information to set permissions
	@return true if permissions set successfully, otherwise false.
	@see PermissionsObject
	*/

	@Override
	public boolean setPermissions(PermissionsObject permissionsObject) {
	    try {
			String name = permissionsObject.getName( );
			String perms = permissionsObject.getPermissions( );
			String owner = permissionsObject.getOwner( );

			name = fixFileName( name );
			String fn = getTempFileName( );
			BufferedWriter writer = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( fn ) ) );
			if( owner.length( ) > 0 ) {
				writer.write( "chown " + shellQuote( owner ) + " " + name + "\n" );
			}
			if( perms.length( ) > 0 ) {
				writer.write( "chmod " + shellQuote( perms ) + " " + name + "\n" );
			}
			writer.close( );
			RunExec re = new RunExec( );
			re.execPrint( "sh " + fn );
			File script = new File( fn );
			script.delete( );
			return true;
		} catch( Exception e ) {
			e.printStackTrace( );
			return false;
		}
	}

	/**
	Determines if the current user has administrator permissions.
	<p>
	@return true if user has admin permissions, otherwise false.
	*/

	@Override
	public boolean isAdministrator( ) {
		RunExec re = new RunExec( );
		String who = re.execGetOutput( "/usr/ucb/whoami" );
		Jfile.logEvent( "vpd", "whoami=<" + who + ">" );
		// Only the first four characters are compared, case-insensitively, so a trailing newline
		// does not matter. Output shorter than four characters means not root.
		if( who.length( ) < 4 ) {
			return false;
		}
		if( who.substring( 0, 4 ).equalsIgnoreCase( "root" ) ) {
			return true;
		}
		return false;
	}

	/**
	Determines if the installation has permission to perform a full install,
	that is, whether the current user is an administrator.
	<p>
	@return true if user has privileges, otherwise false.
	*/

	@Override
	public boolean installPermissions( ) {
		// Runs whoami on every call, and install() calls it at both FS INIT and FS COMPLETE.
		return isAdministrator( );
	}

	/**
	Creates an environment variable on this system.
	<p>
	@param env - The environment variable to look-up.
	@return The string that will set the environment variable.
	*/

	@Override
	public String formEnvironmentVariable(String env, String value) {
		// For example, ("PATH", "/bin") gives "PATH=/bin export PATH".
		return env + "=" + value + " export " + env;
	}

	// Quotes the file path as a single word for use in shell scripts
	private String fixFileName( String filePath ) {
		return shellQuote( filePath );
	}

	// Wraps a value in single quotes so the shell takes it literally as one word
	private String shellQuote( String value ) {
		// Each embedded quote becomes '\'' (close, escaped quote, reopen). For example, it's ->
		// 'it'\''s'.
		return "'" + value.replace( "'", "'\\''" ) + "'";
	}

}
