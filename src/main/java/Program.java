import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Program object
 */
public class Program
{
	/**
	 * Program record version
	 */
	public static String VERSION = "171";
	/**
	 * Program record build
	 */
	public static String BUILD = "11-27-2000 15:00";

	/**
	 * Log directory
	 */
	public String logDir = "";
	/**
	 * Program name
	 */
	public String progName = "";
	/**
	 * Program version
	 */
	public String progVer = "";
	/**
	 * Program title
	 */
	public String progTitle = "";
	/**
	 * List of file sets
	 */
	public Vector fileSet = null;
    /**
     * Uninstall File Name
     */
    public String uninstallFile = null;
    /**
     * Uninstall Directory
     */
    public String uninstallDir = null;
    /**
     * Uninstall Command
     */
    public String uninstallCommand = null;
    /**
     * Uninstall Arguments
     */
    public String uninstallArgs = null;
	/**
	 * Program installation instance
	 */
	public BaseInstaller installer = null;
    /**
     * Vector of drives being installed
     */
    public Vector driveList = null;
	/**
	 * Uninstall app file set
	 */
	public FileSet ufs = null;

	// Source directory
	protected String m_sSourceDir = null;
	
	/**
	 * Constructor
     * @param installer Installation instance
     * @param progName Program name
     * @param progVer Program version
     * @param progTitle Program title
     * @param logDirectory Log directory
     * @param sourceDir Source directory
     * @throws RuntimeException Operation failed
	 */
	public Program(BaseInstaller installer, String progName,
		String progVer, String progTitle, String logDirectory,
		String sourceDir)
		throws RuntimeException
	{
		//  Pass it off
		init(installer, progName, progVer, progTitle, logDirectory, sourceDir);
	}

	// Initialize the object
	protected void init(BaseInstaller installer, String progName,
		String progVer, String progTitle, String logDirectory,
		String sourceDir)
	{
		// Source directory?
		m_sSourceDir = sourceDir;
		
		//  Verify program name
		if(installer == null || progName == null || progVer == null ||
			progTitle == null || logDirectory == null)
		{
			//  Throw exception
			throw new RuntimeException("One or more constructor parameters are null.");
		}

		//  Verify program name
		if(progName.length() == 0 || progVer.length() == 0 ||
			progTitle.length() == 0 || logDirectory.length() == 0)
		{
			//  Throw exception
			throw new RuntimeException("One or more constructor parameters " +
				"are zero length.");
		}

		// Make copy of installation object
		this.installer = installer;
		// Set up file set list
		fileSet = new Vector();

		//  Save the program name
		this.progName = progName;
		//  Save the program version
		this.progVer = progVer;
		//  Save the program title
		this.progTitle = progTitle;
		//  Form the correct directory form
		logDir = Jfile.formCorrectDirectory(logDirectory);
		//  Get the CPP instance
		CPP cpp = Jfile.getCPP();
		//  Get the uninstall directory
		uninstallDir = cpp.getUninstallDirectory();
		//  Get the uninstall file
		uninstallFile = cpp.getUninstallFile();
        // The CPP uninstall file may come back as a full path. Only the part after the last
        // separator is kept; a bare name with no separator is left as it is.
        int index = uninstallFile.lastIndexOf(File.separator);
		if (index > -1)
		{
			uninstallFile = uninstallFile.substring(index + 1);
		}
		// Make uninstall arguments
		uninstallArgs = logDir.replace(' ', '+');
		// replace() keeps the length, so logDir.length() - 1 is a valid end index and drops the
		// last character. For example, "C:\My Logs\" becomes "C:\My+Logs". An empty logDir would
		// make the end index -1 and throw.
		uninstallArgs = uninstallArgs.substring(0, logDir.length() - 1);
		// Build the uninstall string
		uninstallCommand = uninstallFile + " " + uninstallArgs;
		// Get drives being installed
		driveList = Jfile.getCPP().getDrives();
		
		//  Initialize source name
		String sUninstSrc = null;
		
		//  Set directory to get uninstaller source
		if(m_sSourceDir != null)
		{
			//  Set with path
			sUninstSrc = m_sSourceDir + "uninst.zip";
		}
		//  No directory passed
		else
		{
			//  Set without path
			sUninstSrc = "uninst.zip";
		}
		
		//  Install uninstall program
		boolean bUninstall = (installUninstall() > 0);
		// Add new file set
		if (bUninstall)
		{
			// The file set is created only when installUninstall() finds no newer uninstaller. It
			// is versioned with the static VERSION and sourced from uninst.zip in the source
			// directory, or in the working directory when there is none.
			ufs = addFileSet("", "uninstall", VERSION, "Uninstall",
				sUninstSrc, false);
			// Add uninstall files
			ufs.addFiles("", "", uninstallDir, FileSet.SUB_DIRECTORIES, "");
			// Calculate space needed for this file set
			ufs.calculateUsedSpace();
			// Add space for uninstall program and program info
			// file in the uninstall directory
			ufs.addUsedSpace(uninstallDir, 1);
			// These are two separate reservations, one per file named above, so dropping either
			// call undercounts the uninstall directory.
			ufs.addUsedSpace(uninstallDir, 1);
		}
	}
	
	/**
	 * Return the list of drives being installed to
	 * @return List of drives
	 */
	public Vector getDriveList()
	{
		// Return list
		return driveList;
	}
	
	/**
	 * Return space needed for installation
	 * @return Space needed in bytes
	 */
	public long getDiskSpace()
	{
		// Return space needed
		return 0;
	}

	/**
	 * Holds the name of the first drive that failed checkDiskSpace(). Nothing clears it, so a
	 * later successful check leaves the old name in place.
	 */
	public String checkDiskSpaceDriveError = "";

	/**
	 * Check if disk space is available for installation
	 * @return True if disk space available
	 */
	public boolean checkDiskSpace()
	{
		//  Loop through file sets
		for(int j = 0; j < fileSet.size(); j++)
		{
			//  Get file set
			FileSet fs = (FileSet)fileSet.elementAt(j);

			//  If selected
			if(fs.getInstall() == true)
			{
				//  Calculate total used space
				fs.calculateUsedSpace();
			}
		}

		//  Loop through drives
		for(int j = 0; j < driveList.size(); j++)
		{
			//  Check if disk space is available
			DriveObject dobj = (DriveObject)driveList.elementAt(j);
			// The check stops at the first drive that is short of space. Used space was
			// recalculated only for file sets selected for install.
			if(dobj.checkDiskSpace() == false)
			{
				//  Save drive
				checkDiskSpaceDriveError = dobj.getName();
				
				//  All done
				return (false);
			}
		}

		//  Return disk space available
		return (true);
	}
	
	/**
	 * Set uninstall name (must call before install())
	 * @param name Name as it will appear in registry
	 * @param desc Description as it will appear in
	 * uninstaller list
	 */
	private String uninstallName = null;
	private String uninstallDesc = null;
	/**
	 * This must be called before install(). install() fills in a null name or description from
	 * progName, progVer and progTitle, then copies both into every file set and the registry keys.
	 */
	public void setUninstallName(String name, String desc)
	{
		// Store name
		uninstallName = name;
		// Store description
		uninstallDesc = desc;
	}
	
	/**
	 * Determine the uninstall program version to install
	 * @return Version to install, or 0 if a newer one is installed
	 */
	public int installUninstall()
	{
        //  Initialize return
        int nReturn = 0;

        //  Form version file
        String vFile = uninstallDir + "itjver";

        //  Initialize variable
        int iCurrent = 0;

        //  Create property object
        InstallProperties ip = new InstallProperties();

        //  Does version file exist?
        File verF = new File(vFile);
        // A missing file, a read failure or a non-numeric "version" leaves iCurrent at 0, so any
        // VERSION is installed. An equal version is reinstalled as well; only a strictly newer
        // installed version returns 0.
        if (verF.exists() == true)
        {
            // Every exception here is swallowed, so a corrupt version file behaves like no file at
            // all.
            try
            {
                //  Open input stream
                InputStream is = new FileInputStream(vFile);

                //  Load version info
                try
                {
                    ip.load(is);
                }
                finally
                {
                    //  Close version file
                    is.close();
                }

				//  Store version
                iCurrent = new Integer(ip.get("version")).intValue();
            }
            //  Error reading/finding version stuff
            catch (Exception e)
            {
            }
        }

        //  Convert passed version
        int iVer = new Integer(VERSION).intValue();

        //  Newer version already installed?
        if (iVer < iCurrent)
        {
            //  Return no version
            nReturn = 0;
        }
        //  Equal or older version installed
        else if (iVer >= iCurrent)
        {
            //  Return passed version
            nReturn = iVer;
        }

        //  Return operation status
        return (nReturn);
	}

    
	/**
	 * Install program
	 * @return "OK" if successful installation
	 */
	public String install()
	{
		//  Initialize return status
		String status = "OK";

		//  Get the install object
		CPP cpp = Jfile.getCPP();

        //  Install uninstall program
        int nVer = installUninstall();

		//  Installing uninstall program
		if(nVer > 0)
		{
			// An IOException from any step below, including the canonical path lookup in
			// isInsideDirectory, lands in the catch. It sets an error status, which skips every
			// file set install further down.
			//  ZIP file, closed in the catch when an error leaves it open
			ZipFile zFile = null;
			try
			{
				//  Name of zip file
				String zName = null;
				
				//  Does source directory exist?
				if(m_sSourceDir != null)
				{
					//  Form name with directory
					zName = m_sSourceDir + "uninst.zip";
				}
				//  No source directory
				else
				{
					//  Form name without directory
					zName = "uninst.zip";
				}
				
				//  Open ZIP file
				zFile = new ZipFile(zName);
					
				//  Form output file name
				String oName = null;
					
				//  Allocate buffer
				byte buf[] = new byte[1024];
					
				//  Readable bytes in buffer
				int rBytes = 0;
	
				//  Get enumeration 
				Enumeration zEnum = zFile.entries();
					
				//  Loop through files within zip file
				while(zEnum.hasMoreElements() == true)
				{
					//  Get entry from zip file
					ZipEntry zEntry = (ZipEntry)zEnum.nextElement();
					
					//  Not directory entry
					if(zEntry.isDirectory() == false)
					{
						//  Initialize platform status
						boolean bPSkip = false;

                        //  NT file skip?
                        if (zEntry.getName().equalsIgnoreCase("CPPWIN32.dll") &&
                        	JInstall.WIN32 == false)
                        {
                            // The WIN32 library is extracted only on that platform.
                            bPSkip = true;
                        }
                        
                        //  OS/2 file skip?
                        if (zEntry.getName().equalsIgnoreCase("CPPOS2.dll") &&
                        	JInstall.OS2 == false)
                        {
                            // The OS/2 library is extracted only on that platform.
                            bPSkip = true;
                        }

                        //  Entry outside uninstall directory skip?
                        if (bPSkip == false && isInsideDirectory(uninstallDir,
                        	Jfile.formCorrectFile(uninstallDir + zEntry.getName())) == false)
                        {
                            // An entry whose name resolves outside uninstallDir, such as
                            // "../x.dll", is skipped, so extraction writes only beneath the
                            // uninstall directory.
                            bPSkip = true;
                        }

						//  Not file to be skipped
						if(bPSkip == false)
						{
							//  Form output file name
							oName = zEntry.getName();
	
							//  Correct directory and file format
							oName = Jfile.formCorrectFile(uninstallDir + oName);
	
							//  Get file separator index
							int fIdx = oName.lastIndexOf("/");
							// Either separator may appear in the corrected name, so a backslash is
							// tried when no forward slash is found.
							if(fIdx < 0)
							{
								fIdx = oName.lastIndexOf("\\");
							}
							
							// With no separator there is no parent directory to create, and the
							// file is written relative to the working directory.
							if (fIdx >= 0)
							{
								//  Get directory from name
								String dir = oName.substring(0,fIdx);
								
								//  Make sure directory is
								//  correct form
								dir = Jfile.formCorrectFile(dir);
								
								//  Create File instance
								File f = new File(dir);
								//  Directory does not exist?
								if(f.isDirectory() == false)
								{
									//  Create directories
									f.mkdirs();
								}
							}
								
							//  Get input stream
							InputStream is = zFile.getInputStream(zEntry);
							//  Create output stream
							DataOutputStream fos = 
								new DataOutputStream(new FileOutputStream(oName));
								
							//  Try to read file
							try
							{
								//  Read from zip file
								while((rBytes = is.read(buf)) != -1)
								{
									//  Write to output file
									fos.write(buf, 0, rBytes);
								}
							}
							//  Finished reading file
							catch(EOFException EOF)
							{
							}
							finally
							{
								//  Close output file
								fos.close();
							}
						}
					}
				}
				//  Close read file
				zFile.close();

		        //  Form version file
		        String vFile = uninstallDir + "itjver";

				//  Create property object
				InstallProperties ip = new InstallProperties();

            	//  Open output stream
            	FileOutputStream os = new FileOutputStream(vFile);

                // Add version of uninstall to version file
				ip.put("version", Integer.toString(nVer));

				try
				{
					// Add description to version file
					ip.store(os, "ITJ Version");
				}
				finally
				{
					//  Close output stream
					os.close();
				}
			}
			catch(IOException IO)
			{
				// Any status other than "OK" skips INIT, every file set install and the completion
				// step. The uninstall file and registry file set are still prepared below.
				IO.printStackTrace();
				// Callers compare the return value against "OK", so this exact text is what they
				// receive on failure.
				status = "ERROR INSTALLING UNINSTALL PROGRAM";
				try
				{
					if (zFile != null) zFile.close();
				}
				catch (IOException e)
				{
				}
			}
		}

		// Get the uninstall program file
		String unFile = "";
        // 0 means a newer uninstaller is already present, so the existing file is reused instead
        // of creating another.
        if(nVer == 0)
        {
            unFile = cpp.getUninstallFile();
        }
		else
        {
        	// Create the uninstall program
            unFile = cpp.createUninstallFile();
        }
		// Make uninstall arguments
		String arg = logDir.replace(' ', '+');
		// This is the same trim as in init: the last character of logDir is dropped and spaces
		// become '+'.
		arg = arg.substring(0, logDir.length() - 1);

		//  Could not create uninstall program
		if(unFile == null)
		{
			status = "ERROR CREATING UNINSTALL PROGRAM";
		}
		//  Succeeded in creating uninstall program
		else
		{
			//  Build the uninstall string
			if (unFile.indexOf(" ") > -1)
			{
				// A program path containing spaces is quoted so the command line splits correctly.
				// The argument needs no quotes because its spaces were already replaced with '+'.
				unFile = "\"" + unFile + "\" " + arg;
			}
			else
			{
				unFile = unFile + " " + arg;
			}
		}

		//  Name not already set?
		if(uninstallName == null)
		{
			// Make name
			uninstallName = progName;
			// init rejects an empty progVer, so the version is appended unless the public field
			// was changed afterwards.
			if(progVer.length() > 0)
			{
				uninstallName = uninstallName + " " + progVer;
			}
		}
		//  Installer already set description
		if(uninstallDesc == null)
		{
			// Use program title
			uninstallDesc = progTitle;
		}
		//  Uninstall file set present?
		if(ufs != null)
		{
			//  Prevent from being installed
			ufs.setInstall(false);
		}
		// Get total end percent
		long endPercent = 0;
		// Assume no backup
		boolean backup = false;
		// Setting i to size() ends the loop at the first file set that needs backup. Any later
		// file set is then not considered for endPercent, and the uninstall file set never is.
		for(int i =  0 ; i < fileSet.size(); i++)
		{
			// Get file set object
			FileSet fo = (FileSet)fileSet.elementAt(i);
			//  Backup required?
			if(fo.backup == true)
			{
				//  Backup required
				backup = true;
				//  Break out of loop
				i = fileSet.size();
			}

			// Use highest end percentage
			if(endPercent < fo.endPercent)
			{
				// Ignore uninstall file set
				if(ufs != fo)
				{
					// Use this file set's end percent
					endPercent = fo.endPercent;
				}
			}
		}
		// Make a file set for the registry entry
		FileSet regFs = addFileSet("ITJInfo", "ITJ Info", "1.0",
			"ITJ Info", "." + File.separator, backup);
	    // Make a registry object
	    RegistryObject regObj = new RegistryObject();
	    // Set root
	    regObj.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
	    // Set key name
	    regObj.setKeyName(
			"Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" +
			uninstallName + "\\DisplayName");
	    // Set key value
	    regObj.setKeyValue(uninstallDesc);
	    // Add registry object to registry entries
		regFs.addObject(regObj);
	    // Make a registry object
	    RegistryObject unRegObj = new RegistryObject();
	    // Set root
	    unRegObj.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
	    // Set key name
	    unRegObj.setKeyName(
			"Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" +
			uninstallName + "\\UninstallString");
	    // Set key value
	    unRegObj.setKeyValue(unFile);
	    // Add registry object to registry entries
		regFs.addObject(unRegObj);
	    // Make a registry object
	    RegistryObject logRegObj = new RegistryObject();
	    // Set root
	    logRegObj.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
	    // Set key name
	    logRegObj.setKeyName(
			"Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" +
			uninstallName + "\\LogDir");
	    // Set key value
	    logRegObj.setKeyValue(logDir);
	    // Add registry object to registry entries
		regFs.addObject(logRegObj);
	    // Make a registry object
	    RegistryObject itjRegObj = new RegistryObject();
	    // Set root
	    itjRegObj.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
	    // Set key name
	    itjRegObj.setKeyName(
			"Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" +
			uninstallName + "\\ITJ");
	    // Set key value
	    itjRegObj.setKeyValue("T");
	    // Add registry object to registry entries
		regFs.addObject(itjRegObj);
		// Set start percent
		regFs.setStartPercent((int)endPercent);
		// Set end percent
		regFs.setEndPercent((int)endPercent);
		// Install init of program
		if(status.equals("OK"))
		{
			// Install init of program
			cpp.install("INIT", this, null);
			// Install file sets
			for(int i = 0 ; i < fileSet.size(); i++)
			{
				// Get file set object
				FileSet fo = (FileSet)fileSet.elementAt(i);
				// Set uninstall name/description in file set
				fo.uninstallName = uninstallName;
				fo.uninstallDesc = uninstallDesc;
				// Each file set gets the command built here, quoted and with the argument, not the
				// uninstallCommand field set in init.
				fo.uninstallCommand = unFile;
				fo.uninstallDir = uninstallDir;
				// Progress bar object added?
				if (progress != null)
				{
					// Point to progress bar
					progress.setFileSet(fo);
				}

				// Install file set
				status = fo.install();
				// Success?
				if(status.equals("OK") == false)
				{
					// Uninstall program
					uninstall(true);
					// Exit loop
					i = fileSet.size();
				}
			}
		}
		// Successful installation?
		if(status.equals("OK") == true)
		{
			//  Loop through all file sets
			for(int i = 0 ; i < fileSet.size(); i++)
			{
				//  Get file set
				FileSet fo = (FileSet)fileSet.elementAt(i);
				//  Set state to completed
				fo.setState(FileSet.INSTALLED);
			}
			//  Add uninstall program if one
			//  exists into log directory
			if (new File("Uninstall.class").exists() == true)
			{
				// This copies Uninstall.class from the working directory into the log directory
				// under the name Uninst.cla.
				Jfile.fileCopy("Uninstall.class",logDir+"Uninst.cla");
			}
			// Uninstall image?
			if(uninstallImage != null)
			{
				// Defaults to nothing
				String ext = "";
				// Get extension including the period
				int index = uninstallImage.lastIndexOf(".");
				// The extension keeps its period: "logo.gif" is copied as "uninst.gif". A name
				// with no period is copied as plain "uninst".
				if(index > -1)
				{
					// Get extension of file
					ext = uninstallImage.substring(index);
				}
				// Create copy of image as "uninst.ext" in log directory
				Jfile.fileCopy(uninstallImage, logDir + "uninst" + ext);
			}
			// Install cleanup of program
			cpp.install("COMPLETE", this, null);
		}

		//  Return status
		return (status);
	}
	
	// Check that a file name resolves to a location within a directory
	private static boolean isInsideDirectory(String baseDir, String fileName)
		throws IOException
	{
		// Canonical paths resolve "." and ".." before comparing, so "base/../x" is judged by where
		// it actually lands.
		String base = new File(baseDir).getCanonicalPath();
		String target = new File(fileName).getCanonicalPath();
		if (!base.endsWith(File.separator))
		{
			base = base + File.separator;
		}
		return target.startsWith(base);
	}

	/**
	 * Uninstall program
	 * @param all All files flag
	 */
	public void uninstall(boolean all)
	{
		// Get install object
		CPP cpp = Jfile.getCPP();
		// Uninstall init of program
		cpp.uninstall("INIT", this, null);
		// Uninstall all file sets
		for(int i = 0 ; i < fileSet.size(); i++)
		{
			// Get file set object
			FileSet fo = (FileSet)fileSet.elementAt(i);
			// Uninstall file set
			fo.uninstall(all);
		}
		// Uninstall cleanup of program
		cpp.uninstall("COMPLETE", this, null);
	}

	/**
	 * Add file set to file sets in program record
	 * @param logFileName Log file name, without extension ("" for one made
	 * from the program and file set names)
	 * @param fileSetName File set name
	 * @param fileSetVersion File set version
	 * @param fileSetTitle File set title
	 * @param source Source location (Directory or ZIP file
	 * or CAB file)
	 * @param backupRequired True if backup required
	 * @return Added file set
	 */
	public FileSet addFileSet(String logFileName,
		String fileSetName, String fileSetVersion, String fileSetTitle,
		String source, boolean backupRequired)
	{
		// Make new file set
		FileSet newFileSet = new FileSet(installer, progName,
			progVer, progTitle, logDir, logFileName, fileSetName, fileSetVersion,
			fileSetTitle, source, backupRequired, driveList);
		// Add file set to file set list
		fileSet.addElement(newFileSet);
		// Return file set
		return newFileSet;
	}

	// Progress bar object
	public Progress progress = null;
	/**
	 * Set the progress bar for using current file set
	 * @param progress Progress bar
	 */
	public void setProgressBar(Progress progress)
	{
		// Point to progress bar
		this.progress = progress;
	}

	/**
	 * Uninstall image
	 */
	String uninstallImage = null;

	/**
	 * Set entire uninstall image (optional)
	 * @param image Image file to use
	 */
	public void setUninstallImage(String image)
	{
		// Remember image
		uninstallImage = image;
	}

	/**
	 * Main method
	 */
	public static void main(String args[])
	{
		//  Display class name
		System.out.println ("Program.class");

		//  Display version information
		System.out.println("  Version " + VERSION);
		//  Display build information
		System.out.println("  Build   " + BUILD);
	}
}
