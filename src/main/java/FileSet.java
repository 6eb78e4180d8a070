import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
* This class contains objects needed to maintain a fileset
*
@see JInstall
*/
public class FileSet
{
	CPP cpp=Jfile.getCPP();
	/**
	 * Option letters are tested with indexOf on a FileObject's pattern options, so a string such
	 * as "SF" turns on both. S takes whole subtrees, F drops patternPath's directory from the
	 * destination, and D keeps the file out of the log so uninstall leaves it.
	 */
	public static final String SUB_DIRECTORIES="S";
	public static final String NO_ROOT_PATH="F";
	public static final String NO_DELETE="D";
	public static final String SHARED_LIBRARY="L";

	/**
	 * Log file directory.  The log, backup, and additional files go here.
	 *
	 *@see FileSet#logFile
	 *@see FileSet#fileSetName
	 *@see FileSet#backupZipFile
	 */
	public String logDir=""; 
	/**
	 * Log file.  The installation log and saved files are here.
	 *
	 *@see FileSet#logDir
	 *@see FileSet#fileSetName
	 */
	public String logFile=""; 
	/**
	 * Name of the program.  This is included in many FileSet methods.
	 *
	 *@see FileSet#uninstall
	 *@see FileSet#install
	 */
	public String progName=""; 
	/**
	 * Name of the program, with spaces replaced with underscores.
	 */
	private String prog_Name=""; 
	/**
	 * Version number of the program.  This is included in the FileSet file
	 * extraction methods.
	 *
	 *@see FileSet#install
	 */
	public String progVer=""; 
	/**
	 * Title for the overall program install.
	 */
	public String progTitle=""; 
	/**
	 * Name of this fileset - should be unique. This is included in many
	 * FileSet methods as the fileset name.
	 *
	 *@see FileSet#uninstall
	 *@see FileSet#install
	 */
	public String fileSetName=""; 
	/**
	 * Name of this fileset, with spaces replaced with underscores.
	 */
	private String fileSet_Name=""; 
	/**
	 * Version number of the fileset.  This is included in the FileSet file
	 * extraction methods.
	 *
	 *@see FileSet#install
	 */
	public String fileSetVer=""; 
	/**
	 * Text that appears on Select Components panel.
	 */
	public String fileSetTitle=""; 
	/**
	 * Compressed file name.  The files to be extracted to the filesystem
	 * reside in the zip file specified here.
	 *
	 *@see FileSet#install
	 */
	public String zipFile="";  // zip file containing files to extract
	/**
	 * Backup Zip file name.  The backup files reside in this zip file.
	 * This name is formed to be logDir + logFileName + ".zip".
	 *
	 *@see FileSet#install
	 */
	public String backupZipFile=""; 
	/**
	 * Specifies whether or not backups are to be created when files are
	 * overwritten.
	 *
	 *@see FileSet#install
	 */
	public boolean backup=false; 
	/**
	 * Temporary Backup Zip file name.  The backup files reside in this zip file.
	 * This name is formed to be logDir + logFileName + ".zik".
	 *
	 *@see FileSet#install
	 */
	private String tempBackupZipFile="";  
	/**
	 * Output stream for saving backups.  Files to be saved are added
	 * as files to this output stream.
	 *
	 *@see FileSet#install
	 */
	public ZipOutputStream zos = null;
	/**
	 * Underlying stream of zos, closed on its own when zos.close() fails on an archive with no
	 * entries.
	 */
	private FileOutputStream tbzf = null;
	/**
	 * Set once any entry is written; closeBackupFile only replaces backupZipFile when this is
	 * true.
	 */
	public boolean atleastOneZipEntry=false;

	public String uninstallName="";   // name in add/remove programs 
	public String uninstallDesc="";	// description of uninstall
	public String uninstallCommand="";// command to run during uninstall
	public String uninstallDir="";    // working directory for uninstall

	public Hashtable temp=new Hashtable();

	private Vector depList=null;

	/**
	 * Holds pairs in order: a tag String (the class name) followed by the object itself. Every
	 * loop over it advances by two, so anything added must push both elements, as addObject and
	 * the other add methods do.
	 */
	public Vector fileSet=null; // list of objects in this file set
	private static RunExec Exec; // runs executable programs
	private JInstall ji=null;
	private boolean copyComplete=false;
	private boolean runInstall=true;
	private boolean enableUninstall=false;

	public Properties mainframe=null;

	public BaseInstaller installer=null;

	public String vendorName="";	// name of vendor
	public String vendorPhone=""; // phone number
	public String vendorEmail=""; // email address
	public String vendorURL="";	// url address
	public String updateURL="";	// url address for patches
	public String vendorAddr="";	// physical address
	public String vendorFax="";	// fax number
	public String description="";	// general description
	public String installDate="";	// when it was first installed
	public String updateDate="";	// when it was last updated
	
	public Hashtable info=new Hashtable();

	public Vector driveList=null;

	// kit version and build numbers - these are written to the log file
	public String VERSION="";
	public String BUILD="";

	/**
	 * Lifecycle: NOT_INSTALLED after the main constructor, INSTALLING during install, PENDING once
	 * files are copied, INSTALLED when read from a log. uninstall refuses UNKNOWN and
	 * NOT_INSTALLED.
	 */
	public int state=0;
	static final int UNKNOWN=0;
	static final int NOT_INSTALLED=1;
	static final int INSTALLING=2;
	static final int PENDING=3;
	static final int INSTALLED=4;

	
	/** 
	 * Create a new fileset to install.
	 *
	 *@param	installer Installer object.
	 *@param	progName Program name.
	 *@param	progVersion Program version.
	 *@param	progTitle Program title.
	 *@param	logDir Directory where the logs and backup files will go.
	 *@param	logFileName Name to give the log file (no extension.)
	 *@param	fileSetName Fileset name.
	 *@param	fileSetVersion Fileset version.
	 *@param	fileSetTitle Fileset title.
	 *@param	zipFileName Name of the compressed file containing files to be installed.
	 *@param	backup Set to true if existing files are to be saved.
	 *@param	driveList Vector of DriveObjects.
	 *@exception	RuntimeException If any parameter is null or is zero length.
	 */
	public FileSet(BaseInstaller installer, String progName, String progVersion,
					 String progTitle, String logDir,String logFileName,
					 String fileSetName, String fileSetVersion, String fileSetTitle,
					 String zipFileName, boolean backup, Vector driveList)
					 				throws RuntimeException
	{

		if (installer==null ||
			 progName==null ||
			 progVersion==null ||
			 progTitle==null ||
			 logDir==null ||
			 logFileName==null ||
			 fileSetName==null ||
			 fileSetVersion==null ||
			 fileSetTitle==null ||
			 zipFileName==null)
			throw new RuntimeException("One or more FileSet constructor parameters are null.");
			
		// logFileName may be empty, since only null is refused; the names are then built from the
		// underscored program and fileset names.
		if (progName.length()==0 ||
			 progVersion.length()==0 ||
			 progTitle.length()==0 ||
			 logDir.length()==0 ||
			 fileSetName.length()==0 ||
			 fileSetVersion.length()==0 ||
			 fileSetTitle.length()==0 ||
			 zipFileName.length()==0)
			throw new RuntimeException("One or more FileSet constructor parameters are zero length.");
			
		this.installer=installer;
		this.driveList=driveList;

		fileSet=new Vector();
		depList=new Vector();

		this.progName=progName;
		this.prog_Name=progName.replace(' ','_');
		this.progVer=progVersion;
		this.progTitle=progTitle;

		this.fileSetName=fileSetName;
		this.fileSet_Name=fileSetName.replace(' ','_');
		this.fileSetVer=fileSetVersion;
		this.fileSetTitle=fileSetTitle;

		this.logDir=Jfile.formCorrectDirectory(logDir);
		// For progName "My App" and fileSetName "Core" with an empty logFileName, this gives
		// My_App-Core.ju, and My_App-Core.zip and .zik below.
		if (logFileName.length()>0)
			this.logFile=Jfile.formCorrectFile(this.logDir+logFileName+".ju");
		else
			this.logFile=Jfile.formCorrectFile(this.logDir+prog_Name+"-"+fileSet_Name+".ju");
		this.zipFile=zipFileName;

		ji=new JInstall();
		
		if (logFileName.length()>0)
		{
			// New backups are written to .zik; closeBackupFile moves that file over the .zip only
			// after it holds at least one entry.
			this.backupZipFile=this.logDir+logFileName+".zip";  
			this.tempBackupZipFile=this.logDir+logFileName+".zik";  
		}
		else
		{
			this.backupZipFile=this.logDir+prog_Name+"-"+fileSet_Name+".zip";  
			this.tempBackupZipFile=this.logDir+prog_Name+"-"+fileSet_Name+".zik";  
		}
		this.backup=backup;

		VERSION=Program.VERSION;
		BUILD=Program.BUILD;
		state=NOT_INSTALLED;

		// Queues logDir as the first DirObject of the install list.
		createDirectory(this.logDir,"","");

		// turn off translation - can't translate binary files!
		// just check for ending 
		addBinaryExtension(".class");
		addBinaryExtension(".jar");
		addBinaryExtension(".zip");
		addBinaryExtension(".gif");
		addBinaryExtension(".iwp");
		addBinaryExtension(".iwo");
		addBinaryExtension(".dll");
		addBinaryExtension(".exe");
		addBinaryExtension(".ju");
		addBinaryExtension(".cla");
		addBinaryExtension(".ico");

	}

	/** 
	 * Create a new fileset to uninstall.  It will read the data from an
	 * existing install log, and fill in the parameters for you.
	 *
	 *@param	logFileName The name of the installation log file.
	 *@exception	RuntimeException If the file could not be read.
	 *@see	#uninstall
	 */
	public FileSet(String logFileName) throws RuntimeException
	{
		readFromLog(logFileName);
	}

	/** 
	 * Reads a fileset from an existing install log, and fill in the
	 * parameters for you.
	 *
	 *@param	logFileName The name of the installation log file.
	 *@exception	RuntimeException If the file could not be read.
	 *@see	#uninstall
	 */
	public void readFromLog(String logFileName) throws RuntimeException
	{

		ji=new JInstall();

		try
		{

			// open log file
			logFile=Jfile.formCorrectFile(logFileName);
			// A missing log throws RuntimeException. install() relies on this to tell a first
			// install from a reinstall.
			File f=new File(logFile);
			if (!f.exists())
				throw new RuntimeException();
			RandomAccessFile raf=new RandomAccessFile(logFile,"r");

			String s=null;
			boolean isReading=false;
			// Header format: a key line, then its value. Keys starting with "u" carry a writeUTF
			// value (a two-byte length plus modified UTF-8), read with readUTF. The older keys
			// without "u" carry a plain text line. Reading stops at the first FILESET/END pair, so
			// only the first header in the file is loaded.
			do
			{
				s=raf.readLine();
				// At end of file, continue jumps to the while test, which ends the loop on null.
				if (s==null)
					continue;
				if (s.equals("FILESET")) // start of fileset
				{
					s=raf.readLine();
					// END sets s to null so the while test stops; any other line after FILESET is
					// ignored.
					if (s.equals("BEGIN"))
						isReading=true;
					else
						if (s.equals("END"))
							s=null;
					continue;
				}
				// Lines before BEGIN are taken as key and value pairs and skipped two at a time.
				if (!isReading)
				{
					raf.readLine();  // read & skip it
					continue;
				}
				if (s.equals("uPROGRAM NAME"))
					progName=raf.readUTF();
				else
				if (s.equals("uPROGRAM VERSION"))
					progVer=raf.readUTF();
				else
				if (s.equals("uPROGRAM TITLE"))
					progTitle=raf.readUTF();
				else
				if (s.equals("uFILESET NAME"))
					fileSetName=raf.readUTF();
				else
				if (s.equals("uFILESET VERSION"))
					fileSetVer=raf.readUTF();
				else
				if (s.equals("uFILESET TITLE"))
					fileSetTitle=raf.readUTF();
				else
				if (s.equals("uLOG DIRECTORY"))
					logDir=raf.readUTF();
				else
				if (s.equals("uLOG FILE"))
					logFile=raf.readUTF();
				else
				if (s.equals("uZIP FILE"))
					zipFile=raf.readUTF();
				else
				if (s.equals("uUNINSTALL NAME"))
					uninstallName=raf.readUTF();
				else
				if (s.equals("uUNINSTALL DESC"))
					uninstallDesc=raf.readUTF();
				else
				if (s.equals("uUNINSTALL COMMAND"))
					uninstallCommand=raf.readUTF();
				else
				if (s.equals("uUNINSTALL DIR"))
				{
					uninstallDir=raf.readUTF();
					// Applied as soon as it is read, before the rest of the header.
					Jfile.getCPP().setUninstallDirectory(uninstallDir);
				}
				else
				if (s.equals("uBACKUP FILE"))
					backupZipFile=raf.readUTF();
				else
				if (s.equals("uDESCRIPTION"))
					description=raf.readUTF();
				else
				if (s.equals("uINSTALL DATE"))
					installDate=raf.readUTF();
				else
				if (s.equals("uUPDATE DATE"))
					updateDate=raf.readUTF();
				else
				if (s.equals("uITJ VER"))  // backwards.compatible
					VERSION=raf.readUTF();
				else
				if (s.equals("uITJ BUILD"))  // backwards.compatible
					BUILD=raf.readUTF();
				else
				if (s.equals("ITJ VER"))  // backwards.compatible
					VERSION=raf.readUTF();
				else
				if (s.equals("ITJ BUILD"))  // backwards.compatible
					BUILD=raf.readUTF();
				else
				if (s.equals("uVENDOR NAME"))  
					vendorName=raf.readUTF();
				else
				if (s.equals("uVENDOR PHONE"))  
					vendorPhone=raf.readUTF();
				else
				if (s.equals("uVENDOR EMAIL"))  
					vendorEmail=raf.readUTF();
				else
				if (s.equals("uVENDOR URL"))  
					vendorURL=raf.readUTF();
				else
				if (s.equals("uVENDOR ADDR"))  
					vendorAddr=raf.readUTF();
				else
				if (s.equals("uVENDOR FAX"))  
					vendorFax=raf.readUTF();
				else
				if (s.equals("uUPDATE URL"))
					updateURL=raf.readUTF();
				else
				if (s.equals("uINFO"))
				{
					// A counted map: the count is written as text, then that many key and value
					// pairs in the same encoding as the key.
					String x=raf.readUTF();
					total=new Integer(x).intValue();
					for (int i=0;i<total;i++)
					{
						String key=raf.readUTF();
						String value=raf.readUTF();
						info.put(key,value);
					}
				}
				else
				if (s.equals("uTEMP"))
				{
					String x=raf.readUTF();
					total=new Integer(x).intValue();
					for (int i=0;i<total;i++)
					{
						String key=raf.readUTF();
						String value=raf.readUTF();
						temp.put(key,value);
					}
				}
				else
				if (s.equals("uBACKUP")) 
				{
					if (raf.readUTF().equals("TRUE"))
						backup=true;
					else
						backup=false;
				}
				else
				if (s.equals("uTEMP BACKUP ZIP FILE"))
					tempBackupZipFile=raf.readUTF();
				else
				if (s.equals("uENABLE UNINSTALL")) 
				{
					if (raf.readUTF().equals("TRUE"))
						enableUninstall=true;
					else
						enableUninstall=false;
				}
				else
				if (s.equals("uDISKSPACE"))
				{
					String ts=raf.readUTF();
					total=new Long(ts).longValue();
				}
				else
				if (s.equals("uUSER DISKSPACE"))
				{
					String ts=raf.readUTF();
					userTotal=new Long(ts).longValue();
				}
				else
				if (s.equals("uMAINFRAME"))
				{
					// A MAINFRAME record replaces any earlier Properties. A log without one leaves
					// mainframe null, and saveFileSet then omits the record.
					mainframe=new Properties();
					String x=raf.readUTF();
					int n=new Integer(x).intValue();
					for (int i=0;i<n;i++)
					{
						String key=raf.readUTF();
						String value=raf.readUTF();
						mainframe.put(key,value);
					}
				}
				else
				if (s.equals("PROGRAM NAME"))
					progName=raf.readLine();
				else
				if (s.equals("PROGRAM VERSION"))
					progVer=raf.readLine();
				else
				if (s.equals("FILESET NAME"))
					fileSetName=raf.readLine();
				else
				if (s.equals("FILESET VERSION"))
					fileSetVer=raf.readLine();
				else
				if (s.equals("LOG DIRECTORY"))
					logDir=raf.readLine();
				else
				if (s.equals("LOG FILE"))
					logFile=raf.readLine();
				else
				if (s.equals("ZIP FILE"))
					zipFile=raf.readLine();
				else
				if (s.equals("UNINSTALL NAME"))
					uninstallName=raf.readLine();
				else
				if (s.equals("UNINSTALL DESC"))
					uninstallDesc=raf.readLine();
				else
				if (s.equals("UNINSTALL COMMAND"))
					uninstallCommand=raf.readLine();
				else
				if (s.equals("UNINSTALL DIR"))
				{
					uninstallDir=raf.readLine();
					Jfile.getCPP().setUninstallDirectory(uninstallDir);
				}
				else
				if (s.equals("BACKUP FILE"))
					backupZipFile=raf.readLine();
				else
				if (s.equals("DESCRIPTION"))
					description=raf.readLine();
				else
				if (s.equals("INSTALL DATE"))
					installDate=raf.readLine();
				else
				if (s.equals("UPDATE DATE"))
					updateDate=raf.readLine();
				else
				if (s.equals("VENDOR NAME"))  
					vendorName=raf.readLine();
				else
				if (s.equals("VENDOR PHONE"))  
					vendorPhone=raf.readLine();
				else
				if (s.equals("VENDOR EMAIL"))  
					vendorEmail=raf.readLine();
				else
				if (s.equals("VENDOR URL"))  
					vendorURL=raf.readLine();
				else
				if (s.equals("VENDOR ADDR"))  
					vendorAddr=raf.readLine();
				else
				if (s.equals("VENDOR FAX"))  
					vendorFax=raf.readLine();
				else
				if (s.equals("UPDATE URL"))
					updateURL=raf.readLine();
				else
				if (s.equals("INFO"))
				{
					String x=raf.readLine();
					total=new Integer(x).intValue();
					for (int i=0;i<total;i++)
					{
						String key=raf.readLine();
						String value=raf.readLine();
						info.put(key,value);
					}
				}
				else
				if (s.equals("TEMP"))
				{
					String x=raf.readLine();
					total=new Integer(x).intValue();
					for (int i=0;i<total;i++)
					{
						String key=raf.readLine();
						String value=raf.readLine();
						temp.put(key,value);
					}
				}
				else
				if (s.equals("BACKUP")) 
				{
					if (raf.readLine().equals("TRUE"))
						backup=true;
					else
						backup=false;
				}
				else
				if (s.equals("TEMP BACKUP ZIP FILE"))
					tempBackupZipFile=raf.readLine();
				else
				if (s.equals("ENABLE UNINSTALL")) 
				{
					if (raf.readLine().equals("TRUE"))
						enableUninstall=true;
					else
						enableUninstall=false;
				}
				else
				if (s.equals("DISKSPACE"))
				{
					String ts=raf.readLine();
					total=new Long(ts).longValue();
				}
				else
				if (s.equals("USER DISKSPACE"))
				{
					String ts=raf.readLine();
					userTotal=new Long(ts).longValue();
				}
				else
				if (s.equals("MAINFRAME"))
				{
					mainframe=new Properties();
					String x=raf.readLine();
					int n=new Integer(x).intValue();
					for (int i=0;i<n;i++)
					{
						String key=raf.readLine();
						String value=raf.readLine();
						mainframe.put(key,value);
					}
				}
			} while (s!=null);

			raf.close();
	  	}
		catch (IOException e)
		{
			e.printStackTrace();
			throw new RuntimeException();
		}

		// The install list is not stored in the log header; a FileSet read back starts with empty
		// lists.
		fileSet=new Vector();
		depList=new Vector();

		prog_Name=progName.replace(' ','_');
		fileSet_Name=fileSetName.replace(' ','_');

		// just check for ending 
		addBinaryExtension(".class");
		// The log constructor does not run the main constructor, so the same binary list is
		// registered here as well.
		addBinaryExtension(".jar");
		addBinaryExtension(".zip");
		addBinaryExtension(".gif");
		addBinaryExtension(".iwp");
		addBinaryExtension(".iwo");
		addBinaryExtension(".dll");
		addBinaryExtension(".exe");
		addBinaryExtension(".ju");
		addBinaryExtension(".cla");
		addBinaryExtension(".ico");

		// Read from a log, so uninstall accepts it.
		state=INSTALLED;

	}

	/**
	 * Save the log file information.
	 *
	 *@param	logFileName The name of the file where the install information
	 *                  will be stored.
	 */
	public void saveFileSet(String logFileName)
	{

		try
		{

			// Always appends at the end of logFile; log() deletes the file first, so a fresh
			// install starts a new header. Every String written with writeUTF must be non-null
			// (writeUTF throws NullPointerException, which is not caught here) and at most 65535
			// bytes in modified UTF-8. Every info, temp and mainframe value must be a String.
			RandomAccessFile raf=new RandomAccessFile(logFile,"rw");
			raf.seek(raf.length());

			raf.writeBytes("FILESET\n");
			raf.writeBytes("BEGIN\n");

			// save global data
			raf.writeBytes("uPROGRAM NAME\n");
			raf.writeUTF(progName);
			raf.writeBytes("uPROGRAM VERSION\n");
			raf.writeUTF(progVer);
			raf.writeBytes("uPROGRAM TITLE\n");
			raf.writeUTF(progTitle);
			raf.writeBytes("uFILESET NAME\n");
			raf.writeUTF(fileSetName);
			raf.writeBytes("uFILESET VERSION\n");
			raf.writeUTF(fileSetVer);
			raf.writeBytes("uFILESET TITLE\n");
			raf.writeUTF(fileSetTitle);
			raf.writeBytes("uLOG DIRECTORY\n");
			raf.writeUTF(logDir);
			raf.writeBytes("uLOG FILE\n");
			raf.writeUTF(logFile);
			raf.writeBytes("uZIP FILE\n");
			raf.writeUTF(zipFile);
			raf.writeBytes("uUNINSTALL NAME\n");
			raf.writeUTF(uninstallName);
			raf.writeBytes("uUNINSTALL DESC\n");
			raf.writeUTF(uninstallDesc);
			raf.writeBytes("uUNINSTALL COMMAND\n");
			raf.writeUTF(uninstallCommand);
			raf.writeBytes("uUNINSTALL DIR\n");
			raf.writeUTF(uninstallDir);
			raf.writeBytes("uBACKUP FILE\n");
			raf.writeUTF(backupZipFile);
			raf.writeBytes("uDESCRIPTION\n");
			raf.writeUTF(description);
			raf.writeBytes("uINSTALL DATE\n");
			raf.writeUTF(installDate);
			raf.writeBytes("uUPDATE DATE\n");
			raf.writeUTF(updateDate);
			raf.writeBytes("uITJ VER\n");
			raf.writeUTF(VERSION);
			raf.writeBytes("uITJ BUILD\n");
			raf.writeUTF(BUILD);
			raf.writeBytes("uVENDOR NAME\n");
			raf.writeUTF(vendorName);
			raf.writeBytes("uVENDOR PHONE\n");
			raf.writeUTF(vendorPhone);
			raf.writeBytes("uVENDOR EMAIL\n");
			raf.writeUTF(vendorEmail);
			raf.writeBytes("uVENDOR URL\n");
			raf.writeUTF(vendorURL);
			raf.writeBytes("uVENDOR ADDR\n");
			raf.writeUTF(vendorAddr);
			raf.writeBytes("uVENDOR FAX\n");
			raf.writeUTF(vendorFax);
			raf.writeBytes("uUPDATE URL\n");
			raf.writeUTF(updateURL);
			raf.writeBytes("uINFO\n");
			// Counts are written as decimal text so readFromLog can parse them with new Integer.
			raf.writeUTF(Integer.toString(info.size()));
			Enumeration e=info.keys();
			while(e.hasMoreElements())
			{
				String key=(String)e.nextElement();
				String value=(String)info.get(key);
				raf.writeUTF(key);
				raf.writeUTF(value);
			}
			raf.writeBytes("uTEMP\n");
			raf.writeUTF(Integer.toString(temp.size()));
			e=temp.keys();
			while(e.hasMoreElements())
			{
				String key=(String)e.nextElement();
				String value=(String)temp.get(key);
				raf.writeUTF(key);
				raf.writeUTF(value);
			}
			raf.writeBytes("uBACKUP\n");
			if (backup)
				raf.writeUTF("TRUE");
			else
				raf.writeUTF("FALSE");
			raf.writeBytes("uTEMP BACKUP ZIP FILE\n");
			raf.writeUTF(tempBackupZipFile);
			raf.writeBytes("uENABLE UNINSTALL\n");
			if (enableUninstall)
				raf.writeUTF("TRUE");
			else
				raf.writeUTF("FALSE");
			raf.writeBytes("uDISKSPACE\n");
			raf.writeUTF((new Long(total)).toString());
			raf.writeBytes("uUSER DISKSPACE\n");
			raf.writeUTF((new Long(userTotal)).toString());
			if (mainframe!=null)
			{
				raf.writeBytes("uMAINFRAME\n");
				raf.writeUTF(Integer.toString(mainframe.size()));
				e=mainframe.keys();
				while(e.hasMoreElements())
				{
					String key=(String)e.nextElement();
					String value=(String)mainframe.get(key);
					raf.writeUTF(key);
					raf.writeUTF(value);
				}
			}

			// getReverseOrder and reinstall read the header with readLine only, straight across
			// the UTF values. Without this newline, the last value's bytes and FILESET would fall
			// on one line and the end marker would not be found.
			raf.writeBytes("\nFILESET\n");
			raf.writeBytes("END\n");

			raf.close();

		}
		catch (IOException a)
		{
			a.printStackTrace();
			System.out.println(TEXT.get("FileSet.createLogError")+" "+logFile);
		}

	}

	private void log(String p_Name, String lDir, String fName)
	{

		String logDirectory=Jfile.formCorrectDirectory(lDir);

		if (logDirectory.length()>0)  
		{
			File f=new File(logDirectory);
			if (!f.isDirectory())
			{
				f.mkdirs();  
			}
		}

		// Opens a new backup archive at the temporary .zik path; closeBackupFile later moves it
		// over backupZipFile. On failure zos stays null, and every addBackupFile call then does
		// nothing.
		if (backup)
		{
			try
			{
				tbzf=new FileOutputStream(tempBackupZipFile);
				zos = new ZipOutputStream(tbzf);
				atleastOneZipEntry=false;
			}
			catch (Exception e)
			{
				System.out.println(TEXT.get("FileSet.createBackupError"));
			}
		}

		// add the log file to the backup file
		addBackupFile(logFile);  
		// The previous log and the previous backup archive go into the new backup before the log
		// is deleted below. The deleteFiles path of uninstall extracts this archive.
		addBackupFile(backupZipFile);  

		// delete the old version
		File f=new File(logFile);
		// Must come after the backup above, which reads this file.
		f.delete();

		// log a new one
		saveFileSet(logFile);

	}

	/**
	 * This will set the state of the fileset so it is ready to be installed.
	 *@see #INSTALLING
	 *@see #INSTALLED
	 */
	public void setState(int newState)	{state=newState;}

	/**
	 * This will return the state of the fileset.
	 *@see #INSTALLING
	 *@see #INSTALLED
	 */
	public int getState() {return state;}

	

	/**
	 * Append the file fileName to the backup file.
	 *WARNING:  this copies the entire existing backup zip file!  Not recommended for large files.
	 *Use addBackupFile()!
	 *@pre     The file fileName exists and is readable
	 *@param      fileName the name of the file to be added to the zip file.
	 */
	public void appendToBackupFile(String fileName)
	{
		// Requires zos to be open. The temporary archive replaces backupZipFile when it is closed,
		// so every entry already in backupZipFile is copied across first and then fileName is
		// added; without the copy those entries would be lost. Failures are swallowed, and if the
		// existing backup cannot be read, fileName is not added.
		if (!(new File(fileName)).exists()) return;
		if (zos==null) return;

		byte [] buf=new byte[1024];
		int len;

		try
		{
			File backupFile=new File(backupZipFile);
			ZipFile zf=null;
			if (backupFile.exists())
			{
				try
				{
					zf=new ZipFile(backupFile);
					Enumeration e=zf.entries();
					while (e.hasMoreElements())
					{
						ZipEntry entry=(ZipEntry)e.nextElement();
						InputStream is=zf.getInputStream(entry);
						
						ZipEntry outEntry=new ZipEntry(entry.getName());
						// Only the uncompressed size is carried over; the data is read
						// decompressed and compressed again.
						outEntry.setSize(entry.getSize());
						outEntry.setTime(entry.getTime());
						
						zos.putNextEntry(outEntry);
						do
						{
							len=is.read(buf);
							if (len!=-1) zos.write(buf,0,len);
						} while (len!=-1);
						zos.closeEntry();
						is.close();
					}
					zf.close();
					
					atleastOneZipEntry=true;
					addBackupFile(fileName);
				}
				catch (Exception e)
				{
				}
			}
			else
			{
				addBackupFile(fileName);
			}

		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Add a file to the backup zip file.
	 *@param      fileName		the name of the file to be added to the zip file.
	 */
	public void addBackupFile(String fileName)
	{
		String statusStr=TEXT.get("FileSet.saving")+" ";

		// Nothing happens if the file is missing or no backup archive is open.
		File f=new File(fileName);
		if (!f.exists()) return;
		if (zos==null) return;

		RandomAccessFile raf=null;
		byte [] buf=new byte[4096];
		int len;

		try
		{
			raf=new RandomAccessFile(fileName,"r");
			// The entry name is the path as given, so the backup records where each file lived.
			// The size set here must match the bytes copied, or ZipOutputStream rejects the entry
			// when it is closed.
			ZipEntry entry=new ZipEntry(fileName);
			entry.setSize(f.length());
			entry.setTime(f.lastModified());
			zos.putNextEntry(entry);
			do
			{
				len=raf.read(buf);
				if (len!=-1)
					zos.write(buf,0,len);
			} while (len!=-1);
			zos.closeEntry();
			
			atleastOneZipEntry=true;

			raf.close();
		}
		catch (IOException e)
		{
			System.out.println(TEXT.get("FileSet.addingFileError")+" "+fileName);
			e.printStackTrace();
		}

	}
	
	private void fileCopy(String src,String dest)
	{
		String destName=Jfile.formCorrectFile(dest);
		File destFile=new File(destName);
		// The existing file is saved to the backup before Jfile.fileCopy overwrites it.
		if (destFile.exists())
			addBackupFile(destName);  // save the file being overwritten
		Jfile.fileCopy(src,dest);  // do the copy
	}


	/**
	 * Starting percentage to be used for files in this fileset in
	 * relation to the overall percentage done.
	 *
	 *@see #setEndPercent
	 *@see #endPercent
	 */
	public long startPercent=0;
	/**
	 * Start and end percent bound this fileset's share of the overall progress; install2 maps its
	 * byte count linearly into that range.
	 */
	public void setStartPercent(int percent)	{startPercent=percent;}


	/**
	 * Ending percentage to be used for files in this fileset in
	 * relation to the overall percentage done.
	 *
	 *@see #setStartPercent
	 *@see #startPercent
	 */
	public long endPercent=100;
	public void setEndPercent(int percent)	{endPercent=percent;}


	/**
	 * This will return user specified disk space requirements for all drives.
	 * If none have been specified, it will determine and save the actual
	 * requirements.
	 */
	public long getDiskSpace()
	{
		// A user-set total takes precedence. Otherwise the first call runs a counting pass, which
		// also charges drives, and later calls return the cached value.
		if (userTotal>0) return userTotal;
		if (total==0      )
			total=install2(true);
		return total;
	}


	/**
	 * This will set the user specified disk space requirements for all drives.
	 * This value takes precedence over the calculated total.
	 * @see #total
	 */
	public void setDiskSpace(long total)
	{
		this.userTotal=total;
	}


	/**
	 * This will set the used space for one drive.
	 */
	public void setDiskSpace(String driveName, long amount)
	{
		for (int i=0;i<driveList.size();i++)
		{
			DriveObject drive=(DriveObject)driveList.elementAt(i);
			String name=drive.getName();
			// An exact, case-sensitive name match, unlike addUsedSpace; only the first drive with
			// that name is set.
			if (name.equals(driveName))
			{
				drive.setUsedSpace(this, amount);
				i=driveList.size();
			}
		}
	}


	/**
	 * This will return the used space for one drive.
	 */
	public long getDiskSpace(String driveName)
	{
		for (int i=0;i<driveList.size();i++)
		{
			DriveObject drive=(DriveObject)driveList.elementAt(i);
			String name=drive.getName();
			if (name.equals(driveName))
			{
				return drive.getUsedSpace(this);
			}
		}
		return 0;
	}


	/**
	 * Determines the used space for each drive, unless some has already
	 * been recorded for any drive.
	 */
	public void calculateUsedSpace()
	{
		for (int i=0;i<driveList.size();i++)
		{
			DriveObject drive=(DriveObject)driveList.elementAt(i);
			// Usage already recorded on any drive for this fileset means a counting pass has run;
			// another pass would add the same sizes twice.
			if (drive.getUsedSpace(this)>0) return;
		}
		install2(true);
	}


	/**
	 * This will cause space to be reserved for files to be installed,
	 * rounded up to the drive's block size.  A negative size releases space.
	 * Call the method once for each file to be installed.
	 *
	 *@param pth The name of the file to be installed.
	 *@param bytes The size of the file to be installed.
	 */
	public void addUsedSpace(String pth,long bytes)
	{
		// check for obvious things not to do
		if (bytes==0) return;
		if (pth==null) return;
		if (pth.length()==0) return;
		if (driveList==null) return;

		// Drive names are matched as case-insensitive path prefixes, and only the first matching
		// drive is charged. A path on no listed drive is ignored.
		pth=pth.toLowerCase();
		for (int i=0;i<driveList.size();i++)
		{
			DriveObject drive=(DriveObject)driveList.elementAt(i);
			String name=drive.getName();
			name=name.toLowerCase();
			if (pth.startsWith(name))
			{
				// Space is charged in whole blocks of the drive's block size. With a 4096-byte
				// block, a 5000-byte file is charged ((5000-1)/4096+1)*4096 = 8192 bytes, and a size of
				// -5000 releases the same 8192.
				long charged=bytes;
				if (bytes<0) charged=-bytes;

				// how many blocks the size needs
				long blocks=((charged-1)/drive.getBlockSize())+1;
				// how much space is needed to hold these blocks
				charged=blocks*drive.getBlockSize();
				// fix the size so it represents the real used space
				if (bytes<0) charged=-charged;
				drive.setUsedSpace(this, drive.getUsedSpace(this) + charged);

				i=driveList.size();
			}
		}
	}


	/**
	 * This will cause the exact space to be reserved for files to be installed.
	 * Call the method once for each file to be installed.  You will need to
	 * know what drive the program will be installed to.
	 */
	public void addUsedSpaceExact(String pth,long bytes)
	{
		// check for obvious things not to do
		if (bytes==0) return;
		if (pth==null) return;
		if (pth.length()==0) return;
		if (driveList==null) return;

		pth=pth.toLowerCase();
		for (int i=0;i<driveList.size();i++)
		{
			DriveObject drive=(DriveObject)driveList.elementAt(i);
			String name=drive.getName();
			name=name.toLowerCase();
			if (pth.startsWith(name))
			{
				// No rounding: bytes is added as given and may be negative.
				drive.setUsedSpace(this, drive.getUsedSpace(this) + bytes);
				i=driveList.size();
			}
		}
	}


	public void setInstall(boolean disposition)	{runInstall=disposition;}
	public boolean getInstall()			{return runInstall;}
	public void setUninstall(boolean disposition)	{enableUninstall=disposition;}
	public boolean getUninstall()				{return enableUninstall;}
	boolean update=false;
	String updateVersionString="";
	public void updateVersion(String oldVersion)
	{
		// Marks this install as an update of oldVersion. install() then skips writing a new log
		// header, and uninstall() only restores the old version's registry key.
		update=true;
		updateVersionString=oldVersion;
	}
	public String fileSetError="";
	long total=0, userTotal=0;
	/**
	 * This will cause the fileset to be installed.
	 *
	 *@return	"OK", "CANCEL" or an error message.
	 */
	public String install()
	{

		// A fileset turned off with setInstall(false) reports success without doing anything.
		if (!runInstall) return "OK";

			Jfile.logEvent("install","-------------------------------------------------------------------------------");
			Jfile.logEvent("install","Installing fileset "+fileSetName);
			Jfile.logEvent("install","-------------------------------------------------------------------------------");

		RegistryObject ro=new RegistryObject();

		if (update)
		{
			String itemName=progName+" "+progVer+" - "+fileSetName+" "+updateVersionString;
			ro.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
			ro.setKeyName("Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"+itemName+"\\ITJ");
			if (ro.getValue()==null)
			{
				return "Fileset "+itemName+" to update is not installed.";
			}
		}

		state=INSTALLING;

		// write it out to log file
		String itemName=progName+" "+progVer+" - "+fileSetName+" "+fileSetVer;
		// The marker key is queued as an install object, so install2 writes and logs it after the
		// files.
		RegistryObject marker=new RegistryObject();
		marker.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
		marker.setKeyName("Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"+itemName+"\\ITJ");
		marker.setKeyValue("T");
		addObject(marker);
		
		// run pre-install programs
		if (cpp.install("FS INIT",this,this))
		{
			// A true result from the CPP for FS INIT cancels the fileset before anything is
			// changed.
			Jfile.logEvent("install","Fileset install cancelled.");
			return "CANCEL";
		}

		// install2 stops on fileSetCancelFirst and copies it into fileSetCancel when it returns.
		// The result below is decided from fileSetCancel and fileSetError.
		fileSetCancel=false;
		fileSetError="";

		// remove the previous version
		// but save the previous install date
		Date dateFromOldLog=null;
		try
		{
			// Reading the existing log throws RuntimeException when there is none, which marks a
			// first install, and nothing is removed. Otherwise the previous version is uninstalled
			// without deleting files, and its install date carries over.
			FileSet oldFileSet=new FileSet(logFile);
			dateFromOldLog=oldFileSet.getInstallDate();
			oldFileSet.update=update;
			oldFileSet.uninstall(false);  // uninstall from last version
		}
		catch (RuntimeException e)
		{
		}

		// update dates
		Date today=new Date();

		if (dateFromOldLog==null)
			dateFromOldLog=today;
		// A missing or unreadable old date makes today the install date.
		setInstallDate(dateFromOldLog);
		setUpdateDate(today);

		// log it!
		if (!update)
			log(prog_Name,logDir,fileSetName);

		try
		{
			// An open batch file is closed and logged once the new log is written.
			closeBatchFile();
		}
		catch (IOException e)
		{
		}

		// determine how much disk space will be needed 
		if (total==0)
			if (userTotal>0) 
				total=userTotal;
			else
				total=install2(true); 

		// install - this is the really long part!
		if (!fileSetCancel)
			install2(false); 

		// close the backup files & log
		closeBackupFile();

		// A non-empty fileSetError means failure and is returned as the message; a cancel without
		// one returns CANCEL. The backup archive is closed in both cases.
		if (fileSetCancel)
		{
			if (fileSetError.length()>0)
			{
				cpp.install("ERROR",this,this);
				Jfile.logError(fileSetError);
				return fileSetError;
			}

			cpp.install("CANCEL",this,this);
			Jfile.logEvent("install","Fileset install cancelled.");
			return "CANCEL";
		}

		// Reached only when the copy pass finished without a cancel or an error.
		copyComplete=true;

		// notify CPP that the fileset install has been completed
		cpp.install("FS COMPLETE",this,this);

		// state is now pending
		state=PENDING;
		// For an update, the previous version's marker key is removed once the new one is in
		// place.
		if (update)
		{
			// clean up the entry of the updated version
			ro.delete();
		}

			Jfile.logEvent("install","-------------------------------------------------------------------------------");
			Jfile.logEvent("install","Fileset "+fileSetName+" install complete.");
			Jfile.logEvent("install","-------------------------------------------------------------------------------");

		return "OK";

	}
	public long count=0;
	public boolean doCount=false;
	public ZipFile zf=null;
	public ZipEntry ze=null;
	public boolean silentInstall=false;
	public String srcDir="";
	public String fPath="";
	/**
	 * These are static, so a Yes to All or No to All answer applies to every fileset in the same
	 * run.
	 */
	public static boolean yesAll=false;
	public static boolean noAll=false;
	public String fName="";
	public long fTime=0;
	public long fSize=0;
	/**
	 * Runs in two modes. With count_only true it only charges drives and sums sizes, and returns
	 * the byte total that install() keeps in total. With false it copies files, writes the log and
	 * reports progress as a share of total, so it needs a positive total from a counting pass or
	 * from setDiskSpace. Returns 0 when the source or the log cannot be opened.
	 */
	public long install2(boolean count_only)
	{
		count=0;
		doCount=count_only;
		// The counting pass reserves a fixed 2000 bytes in the log directory for the backup
		// archive; addUsedSpace rounds this up to whole blocks.
		if (doCount)
		{
			// add space for the compressed file
			addUsedSpace(logDir,2000);
		}

		RandomAccessFile raf=null;
		try
		{
			// do this at the fileset level because it could be either a zip
			// file or a directory
			zf=null;
			ze=null;
			int sList=1;
			byte [] buf=new byte[4096];

			boolean assumeYesAll=yesAll;

			fPath="";

			srcDir="";
			if (installer==null)
				silentInstall=true;
			else
				silentInstall=installer.getScriptPlay();
			// Script playback and the counting pass never prompt; both behave as Yes to All.
			if (!assumeYesAll)
				assumeYesAll=silentInstall;

			if (doCount)
				assumeYesAll=true;

			String compressedFileName=zipFile;
			System.out.println("Install from Zip file: "+compressedFileName);

			File cmprsdFile=new File(compressedFileName);
			// zipFile may name a directory instead of an archive; then entries are read from disk
			// below srcDir.
			if (!cmprsdFile.isDirectory())
			{
				// open the compressed file
				try
				{
					zf=new ZipFile(compressedFileName);
				}
				catch (IOException a)
				{
					fileSetError="ERROR during installation of fileset.  Compressed file "+compressedFileName+" was not found.";
					fileSetCancelFirst=true;
					fileSetCancel=fileSetCancelFirst;
					return 0;
				}
			}
			else
				this.srcDir=Jfile.formCorrectDirectory(compressedFileName);

			int idx=logFile.lastIndexOf(File.separatorChar);
			if (idx>=0) fPath=logFile.substring(0,idx+1);

			// open the log file for appending
			if (!doCount)
			{
				try
				{
					raf=new RandomAccessFile(logFile,"rw");
					raf.seek(raf.length());
				}
				catch (IOException a)
				{
					fileSetError="ERROR during installation of fileset.  Can't open log file "+logFile+".";
					fileSetCancelFirst=true;
					fileSetCancel=fileSetCancelFirst;
					Jfile.logError(fileSetError);
					return 0;
				}
			}

			// enumerate the source files
			Enumeration e=null;
			// For a directory source, the walk is recursive only when some FileObject has the S
			// option; otherwise only top-level files are listed.
			if (zf==null)
			{
				if (installer!=null) installer.notifyCopy("","Reading source directories...",(int)startPercent);

				// loop through the fileset looking for elements that have the
				// subdirectories flag set
				boolean subDirs=false;
				sList=0;
				while (sList<fileSet.size())
				{
					String obj=(String)fileSet.elementAt(sList++);
					if (obj.equals("FileObject"))
					{
						// get object
						FileObject fo=(FileObject)fileSet.elementAt(sList++);

						String patternPath=fo.getPatternPath();    // rel path within zip file
						String patternEnding=fo.getPatternEnding();     // file ending pattern
						String patternDestDir=fo.getPatternDestDir();     // destination directory
						String patternOptions=fo.getPatternOptions(); // options from fileset
						String permissions=fo.getPermissions();      
						String owner=fo.getOwner();             

						if (patternOptions.indexOf(SUB_DIRECTORIES)>-1)
						{
							subDirs=true;
							sList=fileSet.size();
						}
					}
					else
					{
						sList++;
					}
				}
				if (subDirs)
					e=Jfile.enumFiles(zipFile);
				else
					e=Jfile.enumRootFiles(zipFile);
			}
			else
				e=zf.entries();
				
			// loop through the list of files found in the ZipEntry enumeration
			// in the while loop we check against the fileset vector of file definitions
			while (e.hasMoreElements() && !fileSetCancelFirst)
			{
				fName="";
				fTime=0;
				fSize=0;

				if (zf!=null)
				{
					ze=(ZipEntry)e.nextElement();
					fName=ze.getName();
					// okay, I know it's not efficient.  But if we need to store
					// filenames in unix format, then this will take care of
					// the problem by replacing all backslashes with slashes.
					fName=fName.replace('\\','/');
					fTime=ze.getTime();
					fSize=ze.getSize();
				}
				else
				{
					fName=(String)e.nextElement();
					// okay, I know it's not efficient.  But if we need to store
					// filenames in unix format, then this will take care of
					// the problem by replacing all backslashes with slashes.
					fName=fName.replace('\\','/');
					File f=new File(this.srcDir+fName);
					fTime=f.lastModified();
					fSize=f.length();
				}

				if (fileSetCancelFirst || (zf==null && zf!=null))
					continue;

				// Loop through the fileset list looking for sub-elements that
				// start with the value of patternPath. If found,
				// then install the file.
				sList=0;
				while (sList<fileSet.size())
				{
					String obj=(String)fileSet.elementAt(sList++);

					if (obj.equals("FileObject"))
					{
						// get object
						FileObject fo=(FileObject)fileSet.elementAt(sList++);
						String patternPath=fo.getPatternPath();    // rel path within zip file
						String patternEnding=fo.getPatternEnding();// file pattern
						String patternDestDir=fo.getPatternDestDir();// dest relative path
						String patternOptions=fo.getPatternOptions();// options are stored here
						String permissions=fo.getPermissions();
						String owner=fo.getOwner();

						// see if this file starts with patternPath
						boolean installFlag=false;
						// Matching: the entry name must start with patternPath. Without S it must
						// also sit directly in patternPath's directory. With patternPath "bin/",
						// "bin/a.exe" has its last '/' at 3 like the pattern and matches, while
						// "bin/x/a.exe" has it at 5 and does not. A non-empty patternEnding must
						// also be a suffix of the name.
						if (fName.startsWith(patternPath))
						{
							// if subdirs, take anything
							if (patternOptions.indexOf(SUB_DIRECTORIES)>-1)
								installFlag=true;
							else
								// only take files that are in the root directory
								if (patternPath.lastIndexOf('/')==fName.lastIndexOf('/'))
									installFlag=true;
							// check for patternEnding
							if (patternEnding.length()>0)
								if (!fName.endsWith(patternEnding))
									installFlag=false;
							// entries must stay below the destination directory
							if (installFlag && hasParentSegment(fName))
							{
								Jfile.logEvent("fileset","Skipping "+fName+" - path leaves the destination directory");
								installFlag=false;
							}
						}

						// directory entries only create the directory
						if (installFlag && zf!=null)
							if (ze.isDirectory())
							{
								// Directory entries only queue a DirObject, which is appended to
								// fileSet and installed by the last loop of this method. They are
								// never copied or counted.
								String dirName=Jfile.formCorrectDirectory(patternDestDir+fName);
								// strip off path if option set
								if (patternOptions.indexOf(NO_ROOT_PATH)>-1)
								{
									idx=patternPath.lastIndexOf('/');
									if (idx>-1)
										dirName=Jfile.formCorrectFile(patternDestDir+fName.substring(idx+1));
								}
								createDirectory(dirName,"777","");
								installFlag=false;
							}

						if (installFlag)
						{
							// count holds the bytes of all matched entries so far, including this
							// one.
							count+=fSize;
							
							if (!doCount)
							{
								// count-fSize is the number of bytes before this file. With
								// startPercent 10, endPercent 60, total 1000 and 200 bytes before,
								// this reports 10+200*50/1000 = 20.
								long statPercent=startPercent+(((count-fSize)*(endPercent-startPercent))/total);
								if (installer!=null) installer.notifyCopy(fName,patternDestDir,(int)statPercent);
							}

							// copy the file
							boolean copyFile=true;
							boolean overWrite=false;
							boolean zfNotProblem=false;
							long zfCRC=0;
							boolean identical=false;

							// destination file name
							String destName=Jfile.formCorrectFile(patternDestDir+fName);
							// strip off path if option set
							if (patternOptions.indexOf(NO_ROOT_PATH)>-1)
							{
								// F drops patternPath's directory part. With patternPath
								// "app/bin/" and entry "app/bin/x/y.txt", idx is 7 and the
								// destination becomes patternDestDir+"x/y.txt".
								idx=patternPath.lastIndexOf('/');
								if (idx>-1)
									destName=Jfile.formCorrectFile(patternDestDir+fName.substring(idx+1));
							}

							// The real pass reads the CRC up front. The counting pass computes it
							// below, and only when an existing file needs comparing.
							if (!doCount)
							{
								if (ze!=null)
									zfCRC=ze.getCrc();
								else
									zfCRC=Jfile.getCrc(this.srcDir+fName);
							}

							// determine if the file exists
							File destFile=new File(destName);
							if (destFile.exists())
							{
								if (!doCount)
									Jfile.logEvent("fileset","File "+destName+" exists "+new Date(destFile.lastModified()));

								overWrite=true;
								// see if files' dates as well as sizes are the same
								// if they are, then no need for a backup - it's most 
								// likely the same file
								long fdiff=Math.abs(destFile.lastModified()-fTime);
								// Equal length and a modification time that is equal or exactly
								// one hour (3600000 ms) apart count as the same file without
								// reading it. Otherwise the CRCs decide.
								if ((fdiff==0 || fdiff==3600000) && destFile.length()==fSize)
								{
									if (!doCount)
										Jfile.logEvent("fileset","Files are probably identical - logging only (Time and length are the same.)");

									zfNotProblem=true;
									identical=true;
								}
								else
								{
									// dates are not the same - check CRC
									// if CRC is same then things are the same and overwriting 
									// wouldn't be a problem
									if (doCount)
									{
										if (ze!=null)
											zfCRC=ze.getCrc();
										else
											zfCRC=Jfile.getCrc(this.srcDir+fName);
									}
									if (zfCRC==Jfile.getCrc(destName))
									{
										zfNotProblem=true;
										identical=true;
										if (!doCount)
											Jfile.logEvent("fileset","Files are identical - logging only (CRCs are the same)");
									}
								}
							}
							// The FileObject is reused for every entry it matches. These setters
							// describe the current entry only, before it is passed to the CPP and
							// logged.
							fo.setName(destName);  // full path
							fo.setCrc(zfCRC);  
							fo.setSize(fSize);
							fo.setTime(fTime);

							fo.setLastModified(0);
							if (zf!=null)
								fo.setInputStream(zf.getInputStream(ze));
							else
								fo.setInputStream(new FileInputStream(this.srcDir+fName));
							fo.setLogOutputStream(raf);
							// A true result from the CPP means it handled the entry. The default
							// prompt, backup, copy and logging are then all skipped.
							if (!cpp.install(obj,fo,this))
							{
								// A prompt appears only for an existing file that differs, and
								// only when neither Yes to All nor silent play applies. No to All
								// skips the file without asking.
								if (!assumeYesAll && overWrite && !zfNotProblem)
								{
									if (noAll)
									{
										copyFile=false;
									}
									else
									{
										if (installer==null)
											System.out.println("Installer=null");
										else
										{
											YesNoCopy ync=new YesNoCopy(installer.getFrame(),false);
											ync.setMessage(destName);
											ync.setDate1(new Date(destFile.lastModified()));
											ync.setDate2(new Date(fTime));
											ync.setSize1(Jfile.formatFileLength(destFile.length()));
											if (zf!=null)
												ync.setSize2(Jfile.formatFileLength(ze.getSize()));
											else
												ync.setSize2(Jfile.formatFileLength(new File(this.srcDir+fName).length()));
											ji.beep();
											ync.pack();
											ync.setVisible(true);
											if (ync.getResult().equals("NO")) copyFile=false;
											if (ync.getResult().equals("NOALL")) 
											{
												copyFile=false;
												noAll=true;
											}
											if (ync.getResult().equals("YESALL"))  
											{
												assumeYesAll=true;
												yesAll=true;
											}
											installer.getFrame().requestFocus();
											ync.hide();
										}
									}
								}

								if (copyFile)
								{
									// log the file unless it is identical to an existing
									// file that is being backed up
									boolean backupChanged=false;
									// An identical existing file is not logged while a backup
									// archive is open; otherwise the file is logged so uninstall
									// removes it. Option D never logs, so uninstall leaves such a
									// file in place.
									if (zos==null || (zos!=null && !zfNotProblem))
										backupChanged=true;
									// override using option 'D'
									if (patternOptions.indexOf(NO_DELETE)>-1)
										backupChanged=false;

									if (!identical)
									{
										if (overWrite)
										{
											// keep track of used disk space
											if (doCount)
											{
												// Counting pass: the old copy's space is released on
												// its drive and, when backing up, charged exactly to
												// the log directory for the backup copy.
												addUsedSpace(destName,-destFile.length());
												if (zos!=null) addUsedSpaceExact(logDir,destFile.length());
											}
											else
											{
												// The old file goes into the backup before it is
												// deleted. These are the same steps as
												// addBackupFile, inlined with this method's buffer.
												if (zos!=null)
												{
													// if the file exists, add it before deleting
													RandomAccessFile oldFile=null;
													int len;
													try
													{
														oldFile=new RandomAccessFile(destName,"r");
														ZipEntry entry=new ZipEntry(destName);
														entry.setSize(destFile.length());
														entry.setTime(destFile.lastModified());
														zos.putNextEntry(entry);
														do
														{
															len=oldFile.read(buf);
															if (len!=-1)
																zos.write(buf,0,len);
														} while (len!=-1);
														zos.closeEntry();
														
														atleastOneZipEntry=true;
														oldFile.close();
													}
													catch (IOException a)
													{
														System.out.println(TEXT.get("JInstall.errorAddingFile")+" "+destName);
														a.printStackTrace();
													}
														
												}
												// doesn't hurt to try - so try anyway
												destFile.delete();
											}
										}

										if (doCount)
										{
											addUsedSpace(destName,fSize);
										}
										else
										{
											BufferedReader br=null;
											InputStream is=null;
	
											// On every system but OS/390, isBinary returns true
											// and files are copied byte for byte. On OS/390, files
											// whose extension is not in the binary list are read
											// as ISO-8859-1 text and written with the platform
											// encoding and line separator.
											boolean textFile=!isBinary(fName);

											if (textFile)
												br=new BufferedReader(new InputStreamReader(fo.getInputStream(),"8859_1"));
											else
												is=fo.getInputStream();
	
											// open necessary path
											BufferedOutputStream fout=null;
											OutputStreamWriter osw=null;
	
											// check for the path of this file
											idx=destName.lastIndexOf(File.separatorChar);
											// Each missing parent directory is queued as a
											// DirObject, deepest first, walking up until an
											// existing directory or the top is reached. The whole
											// chain is then created at once with mkdirs.
											if (idx>=0)
											{
												fPath=destName.substring(0,idx);
												File f=new File(fPath);
												if (!f.isDirectory())
												{
													boolean done=false;
													while (!done)
													{
														File dir=new File(fPath);
														if (dir.isDirectory())
															{
															done=true;
															}
														else
														{
															int parentIdx=fPath.lastIndexOf(File.separatorChar);
															if (parentIdx>0)
															{
																createDirectory(fPath,"777","");
																fPath=fPath.substring(0,parentIdx);
															}
															else
															{
																done=true;
															}
														}
													}
												f.mkdirs();
												}
											}

											try
											{
												Jfile.logEvent("fileset","Extracting "+fName+" to "+destName);
												if (textFile)
													osw=new OutputStreamWriter(new FileOutputStream(destName));
												else
													fout=new BufferedOutputStream(new FileOutputStream(destName));

												// count already includes fSize, so starting at
												// -fSize makes count+count2 equal to the bytes done
												// before this file plus what has been written of it.
												long count2=-fSize;
												long statPercent;
												if (textFile)
												{
													// text file
													String s="";
													int len1=0;
													String line_sep=System.getProperty("line.separator");
													do
													{
														s=br.readLine();
														if (s!=null)
														{
															osw.write(s+line_sep);
															
															// this updates the progress every 4096 characters
															len1+=s.length();
															// Text progress advances in steps of 4096
															// characters; line terminators are not counted.
															if (len1>=4096)
															{
																len1-=4096;
																count2+=4096;
																statPercent=startPercent+(((count+count2)*(endPercent-startPercent))/total);
																if (installer!=null) installer.notifyCopy(fName,patternDestDir,(int)statPercent);
															}
														}
													} while (s!=null);

													statPercent=startPercent+(((count+count2+len1)*(endPercent-startPercent))/total);
													if (installer!=null) installer.notifyCopy(fName,patternDestDir,(int)statPercent);
												}
												else
												{
													int len1;
													do
													{
														len1=is.read(buf);        
														if (len1!=-1)
														{
															count2+=len1;
															fout.write(buf,0,len1);
	
															statPercent=startPercent+(((count+count2)*(endPercent-startPercent))/total);
															if (installer!=null) installer.notifyCopy(fName,patternDestDir,(int)statPercent);
														}
													} while (len1!=-1);
												}
											}
											catch (EOFException except)
											{
											}
											catch (FileNotFoundException fnf)
											{
												fileSetError="ERROR creating file "+destName;
												fileSetCancelFirst=true;
												Jfile.logError(fileSetError);
											}
											catch (IOException io)
											{
												fileSetError=TEXT.get("Jfile.writeError")+" "+destName;
												fileSetCancelFirst=true;
												Jfile.logError(fileSetError);
												io.printStackTrace();
											}

											// The output stream is closed even after an error
											// above stopped the copy.
											if (textFile)
											{
												if (osw!=null) osw.close();
											}
											else
											{
												if (fout!=null) fout.close();
											}

											// set the last modified time
											if (cpp==null) cpp=getCPP();
											// The entry's time is applied last, after the stream
											// is closed.
											cpp.setFileTime(destName,fTime);

										}
										
									}
									if (backupChanged && !doCount)
										fo.writeToLog(raf);
									else
										if (doCount)
											addUsedSpaceExact(logDir,75);
								}
							}
							// Only streams opened from a directory source are closed here; zip
							// entry streams end with zf.close().
							if (zf==null)
							{
								fo.getInputStream().close();
							}
	
						}
					}
					else if (obj.equals("LibraryFileObject"))
					{
						// get object
						LibraryFileObject lfo=(LibraryFileObject)fileSet.elementAt(sList++);

						// A LibraryFileObject matches one entry by exact name, with no pattern or
						// option handling.
						if (fName.equals(lfo.getName()))
						{
							count+=fSize;

							if (doCount)
							{
								// add space for both the library and the symbolic link
								String sharedLib=lfo.getSharedLibrary();
								// The counting pass charges the file at its own path, the shared
								// library plus the file under /tmp/, and 75 bytes of log.
								File f=new File(sharedLib);
								long sharedLibSize=f.length();
								addUsedSpace(lfo.getName(),fSize);
								addUsedSpace("/tmp/",sharedLibSize+fSize);
								addUsedSpaceExact(logDir,75);
							}
							else
							{

								long zfCRC=0;

								if (ze!=null)
									zfCRC=ze.getCrc();
								else
									zfCRC=Jfile.getCrc(this.srcDir+fName);
								lfo.setCrc(zfCRC);  

								long statPercent=startPercent+(((count-fSize)*(endPercent-startPercent))/total);
								if (installer!=null) installer.notifyCopy(fName,lfo.getSharedLibrary(),(int)statPercent);

								if (zf!=null)
									lfo.setInputStream(zf.getInputStream(ze));
								else
									lfo.setInputStream(new FileInputStream(this.srcDir+fName));

								lfo.setLogOutputStream(raf);
								// Same rule as for files: true from the CPP skips the default
								// install and logging.
								if (!cpp.install(obj,lfo,this))
								{
									if (!lfo.install(this))
									{
									}

									lfo.writeToLog(raf);
								}

								if (zf==null)
								{
									lfo.getInputStream().close();
								}
							}
						}

					}
					else
						sList++;
				}
			}

			// Closing the archive ends every entry stream handed to install objects.
			if (zf!=null)
				zf.close();

			// install all objects other than FileObjects & LibraryFileObjects
			sList=0;
			// Non-file objects run in insertion order after every file, so directories queued
			// during the file pass are included.
			while (sList<fileSet.size())
			{
				if (fileSetCancelFirst)
				{
					sList=fileSet.size(); 
					continue;
				}

				String obj=(String)fileSet.elementAt(sList++);
				if (obj.equals("FileObject"))
				{
					sList++;  // skip it
					continue;
				}
				if (obj.equals("LibraryFileObject"))
				{
					sList++;  // skip it
					continue;
				}

				InstallObject o=(InstallObject)fileSet.elementAt(sList++);

				// keep track of used disk space
				count+=o.getSize();
				if (doCount)
				{
					// Their size is charged to the drive of the CPP's root, plus 75 bytes of log
					// each.
					addUsedSpace(cpp.getRoot(),o.getSize());
					addUsedSpaceExact(logDir,75);
				}
				else
				{
					long statPercent=startPercent+(((count)*(endPercent-startPercent))/total);
					if (installer!=null) installer.notifyCopy("",o.getComment(),(int)statPercent);
					if (!cpp.install(obj,o,this))
					{
						if (!o.install(this))
						{
						}
						o.writeToLog(raf);
					}
				}
			}

			if (!doCount)
			{
				if (installer!=null) installer.notifyCopy("","",(int)endPercent);

				raf.close();
			}

		}
		catch (IOException a)
		{
			fileSetError="ERROR during installation of fileset";
			fileSetCancelFirst=true;
			a.printStackTrace();
			try
			{
				if (raf!=null) raf.close();
				if (zf!=null) zf.close();
			}
			catch (IOException e)
			{
			}
		}

		fileSetCancel=fileSetCancelFirst;

		return count;
	}

	/**
	 * Returns true if the slash-separated name contains a ".." segment.
	 */
	private static boolean hasParentSegment(String name)
	{
		// Splits on '/' only, so callers convert backslashes first. "a/../b" gives true; "a..b/c"
		// does not, since ".." must be a whole segment.
		StringTokenizer st=new StringTokenizer(name,"/");
		while (st.hasMoreTokens())
			if (st.nextToken().equals("..")) return true;
		return false;
	}

	private Vector myBinaryExtensions=new Vector();
	/**
	* Method used to add a new binary extension to the list, possibly overriding a built
	* in one.  These extensions should be lowercase
	*/
	public void addBinaryExtension(String extension)
	{
		// Duplicates are allowed; removeBinaryExtension removes only the first match.
		myBinaryExtensions.addElement(extension);
	}

	/**
	* Method to remove an extension from the list of binary extensions 
	* currently installed in the kit.
	*/
	public void removeBinaryExtension(String extension)
	{
		myBinaryExtensions.removeElement(extension);
	}


	protected boolean isBinary(String fName)
	{
		// Outside OS/390, every file counts as binary.
		if (!ji.OS390) return true;

		String lowerName=fName.toLowerCase();
		// The extension includes the dot and is compared lower-cased, so list entries must be
		// lower-case with a leading dot. A name with no dot counts as text.
		int idx=lowerName.lastIndexOf(".");
		if (idx==-1)
			return false;

		String ext=lowerName.substring(idx);
		if (myBinaryExtensions.indexOf(ext)>-1)
			return true;

		return false;
	}



	SelectUninstall frame=null;
	public void setFrame(SelectUninstall frame_)
	{
		frame=frame_;
	}

	/**
	 * This method will attempt to uninstall the program, and all its files &
	 * filesets.  If the files & filesets are to be lost (and not backed up)
	 * then supply a value of true for deleteFiles.
	 *
	 *@param deleteFiles Set this to true to delete the contents of this directory and all subdirectories.
	 */
	public void uninstall(boolean deleteFiles)
	{
		// Only a FileSet read from a log, or one whose state has been set, can be uninstalled.
		if (state==NOT_INSTALLED || state==UNKNOWN)
		{
			Jfile.log("Fileset "+fileSetName+" has not been installed - not uninstalling.");
			return;
		}

		File f=new File(logFile);
		if (!f.exists())
		{
			Jfile.log("Log file "+logFile+" doesn't exist - not uninstalling.");
			return;
		}

		RegistryObject ro=new RegistryObject();

		// restore the registry entry of the updated version
		if (update && updateVersionString.length()>0)
		{
			// For an update, the old version's marker key comes back and the logged objects are
			// left in place (see the !update test below).
			String itemName=progName+" "+progVer+" - "+fileSetName+" "+updateVersionString;
			ro.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
			ro.setKeyName("Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"+itemName+"\\ITJ");
			ro.setKeyValue("T");
			ro.setValue();
		}

		// cpp uninstall before fileset uninstallation
		cpp.uninstall("FS INIT",this,this);

		if (!update)
		{
			// uninstall the logged objects, last one first

			try
			{
				if (frame!=null) frame.setFileName(TEXT.get("Uninstall.checkingLog"));
				// Positions come back in log order and are walked from the last, so objects are
				// undone in the reverse of install order.
				Vector rof=getReverseOrder();

				RandomAccessFile raf=new RandomAccessFile(logFile,"r");
	
				long pos=0;

					for (int ss=rof.size()-1;ss>=0;ss--)
					{
						pos=((Long)rof.elementAt(ss)).longValue();
						raf.seek(pos);
						String s=raf.readLine();              // class name
						if (s.equals("FileObject"))
						{
							try
							{
								// The class-name line names the InstallObject to create. That
								// class needs a public no-argument constructor and must read its
								// own record from the current position.
								InstallObject fo=(InstallObject)Class.forName(s).newInstance();
								fo.readFromLog(raf);

								// doUninstall decides per object whether deleteFiles applies; true
								// from the CPP means it handled the removal.
								if (fo.doUninstall(deleteFiles))
									if (!cpp.uninstall(s,fo,this))
										if (fo.uninstall(this,deleteFiles))
										{
											if (frame!=null) frame.setFileName(((FileObject)fo).getName());
										}
							}
							catch (Exception e)
							{
								Jfile.log(TEXT.get("Uninstall.logError"));
								e.printStackTrace();
							}
						}
						else
						{
							try
							{
								InstallObject fo=(InstallObject)Class.forName(s).newInstance();
								fo.readFromLog(raf);

								if (fo.doUninstall(deleteFiles))
									if (!cpp.uninstall(s,fo,this))
										fo.uninstall(this,deleteFiles);
							}
							catch (Exception e)
							{
								// A record that cannot be parsed is taken to be one more line,
								// which is read for the message.
								String str=raf.readLine();          // class values
								Jfile.log(TEXT.get("Uninstall.logError")+": "+s+"="+str);
								e.printStackTrace();
							}
						}
					}

				raf.close();
			}
			catch (IOException e)
			{
				Jfile.log(TEXT.get("Uninstall.logError"));
				e.printStackTrace();
			}

			// Deleting also restores what the install replaced: the log is removed, the saved
			// files are extracted from the backup, and the log's remaining objects are replayed.
			if (deleteFiles)  // delete the fileset log
			{
				f=new File(logFile);
				if (f.delete())
					Jfile.log(TEXT.get("Uninstall.logDelete")+" "+ logFile);

				// delete the Program\logs\fileset directory
				Jfile.fileDelete(logDir);  // clean up any empty directories
															// left behind.
				f=new File(backupZipFile);
				if (f.exists())
				{
					// unzip the backup file
					File tempFile=new File(logDir+"tbackup.zip");
					// The backup holds an entry for backupZipFile itself (added by log()), so the
					// archive is moved aside first and extraction never writes over the file being
					// read.
					f.renameTo(tempFile);
					try
					{
						FileInputStream fis=new FileInputStream(logDir+"tbackup.zip");
						ZipInputStream zis=new ZipInputStream(fis);
						ji.unzip(zis,"","");
						fis.close();
					}
					catch (Exception e)
					{
					}

					// reinstall the fileset using the earlier log, when the backup held one
					if (new File(logFile).exists())
						reinstall(logFile);

					try
					{
						Jfile.fileDelete(logDir+"tbackup.zip");
					}
					catch (Exception e)
					{
					}
				}
			}
		}

		// Uninstall CPP
		cpp.uninstall("FS COMPLETE",this,this);

		return;

	}


	/**
	 * Returns the positions of the objects in the log file, in the order
	 * they were logged.  Uninstalling walks them from bottom to top.
	 */
	private Vector getReverseOrder()
	{
		Vector v=new Vector();

		try
		{
			File f=new File(logFile);
			// No log gives an empty list.
			if (!f.exists())
				return v;
			RandomAccessFile raf=new RandomAccessFile(logFile,"r");

			String s=null,end="";
			do
			{
				// Skips the header by reading until a line FILESET is directly followed by END.
				end=s;
				s=raf.readLine();              // class name
			} while (end==null || !end.equals("FILESET") || !s.equals("END"));

			do
			{
				// Each record starts at a class-name line. Its position is saved, then the record
				// is parsed only to move past it. A record that fails to parse is taken to be one
				// more line.
				Long pos=new Long(raf.getFilePointer());
				s=raf.readLine();              // class name
				if (s!=null)
				{
					v.addElement(pos);
					try
					{
						InstallObject fo=(InstallObject)Class.forName(s).newInstance();
						fo.readFromLog(raf);
					}
					catch (Exception e)
					{
						String str=raf.readLine();          // class values
						Jfile.log(TEXT.get("Uninstall.logError")+s+"="+str);
						System.out.println("OOPS: "+ s +"="+str);
					}
				}
			} while (s!=null);
			raf.close();
		}
		catch (IOException e)
		{
			Jfile.log(TEXT.get("Uninstall.logError"));
			e.printStackTrace();
		}

		return v;
	}

	/**
	 * This method will attempt to reinstall the program, and all its files &
	 * filesets.
	 *
	 *@param logFileName Name of the log file to use to reinstall.
	 *@see	#uninstall
	 */
	private void reinstall(String logFileName)
	{
		// get the fileset information
		readFromLog(logFileName);

		// install CPP
		cpp.install("FS INIT",this,this);

		JInstall ji=new JInstall();

		try
		{
			String fName=Jfile.formCorrectFile(logFileName);

			RandomAccessFile raf=new RandomAccessFile(fName,"r");

			String s=null,end="";
			do
			{
				end=s;
				s=raf.readLine();              // class name
			} while (end==null || !end.equals("FILESET") || !s.equals("END"));

			do
			{
				s=raf.readLine();              // class name
				if (s!=null)
				{
					try
					{
						InstallObject fo=(InstallObject)Class.forName(s).newInstance();
						fo.readFromLog(raf);
						// Records whose class name ends in FileObject (LibraryFileObject included)
						// and DirObject records are skipped. All other objects are installed
						// again.
						if (!(s.endsWith("FileObject") || s.equals("DirObject")))
						{
							if (!cpp.install(s,fo,this))
							{
								if (!fo.install(this))
								{
								}
							}
						}
					}
					catch (Exception e)
					{
						String str=raf.readLine();          // class values
						Jfile.log(TEXT.get("Uninstall.logError")+": "+s+"="+str);
						e.printStackTrace();
					}
				}
			} while (s!=null);

			raf.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Install CPP
		cpp.install("FS COMPLETE",this,this);

	}


	/**
	 * Closes backup files.
	 */
	private void closeBackupFile()
	{
		// close backup file
		if (atleastOneZipEntry)
		{
			try
			{
				// Closing zos also closes tbzf.
				zos.close();
			}
			catch (Exception e)
			{
			}

			// The old backup is deleted before the rename, because File.renameTo may fail when the
			// target exists.
			File backupFile=new File(backupZipFile);
			backupFile.delete();
			File tempFile=new File(tempBackupZipFile);
			tempFile.renameTo(backupFile);
		}
		else
			if (zos!=null)
			{
				try
				{
					// ZipOutputStream refuses to finish an archive with no entries and may throw
					// before closing tbzf. tbzf is therefore closed separately, and the empty
					// temporary file is removed.
					zos.close();
				}
				catch (Exception e)
				{
				}

				try
				{
					tbzf.close();
				}
				catch (Exception e)
				{
				}

				File tempFile=new File(Jfile.formCorrectFile(tempBackupZipFile));
				if (tempFile.delete())
				{
				}
			}


	}


	public boolean fileSetCancel=false;
	public boolean fileSetCancelFirst=false;  // used to tell correct type of error
	public void copyFileSetCancel()
	{
		// Stops install2 before its next entry or object; the current file is finished first.
		fileSetCancelFirst=true;
	}

	Vector dependencies=null;
	public Vector getDependencyList()
	{
		// Built once from the registry and cached; later calls return the same Vector even if the
		// registry changes.
		if (dependencies==null)
		{
			dependencies=new Vector();

			String itemName=progName;
			if (progVer.length()>0) itemName=itemName+" "+progVer;
			itemName=" - "+fileSetName;
			if (fileSetVer.length()>0) itemName=itemName+" "+fileSetVer;

			// see if any programs are dependent on this program/fileset

			// first, check all other installed programs to find out which are
			// linked to this one
			RegistryObject ro=new RegistryObject();
			String regName="Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall";
			ro.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
			ro.setKeyName(regName);
			Vector installedPrograms=ro.enumerate();

			for (int i=0;i<installedPrograms.size();i++)
			{
				// check each installed program/fileset
				String s=regName+"\\"+(String)installedPrograms.elementAt(i);

				RegistryObject programKey=new RegistryObject();
				programKey.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
				programKey.setKeyName(s+"\\ITJ");
				if (programKey.getValue()==null) continue;  // skip if not installed with fileset kit

				// get all filesets for this program
				programKey.setKeyName(s);
				Vector instPrgSubDir=programKey.enumerate();
				if (instPrgSubDir==null) continue;
				for (int j=0;j<instPrgSubDir.size();j++)
				{
					s=regName+"\\"+(String)installedPrograms.elementAt(i)+"\\"+(String)instPrgSubDir.elementAt(j)+"\\Dependency";

					programKey.setKeyName(s+"\\"+progName+"\\Version");
					String version=(String)programKey.getValue();
					if (version!=null)
					{
						String item=(String)installedPrograms.elementAt(i)+" - "+(String)instPrgSubDir.elementAt(j);
						// A dependent program names this program with a Version value, and an
						// equal or empty version counts. With a fileset name, a fileset Version
						// that equals fileSetVer, is empty or is absent also counts.
						if (version.equals(progVer))
						{
							// entire program
							if (fileSetName.length()==0)
								dependencies.addElement(item);
							else
							{
								// entire fileset
								programKey.setKeyName(s+"\\"+progName+"\\"+fileSetName+"\\Version");
								version=(String)programKey.getValue();
								if (version!=null)
								{
									if (version.equals(fileSetVer))
										dependencies.addElement(item);
									else
										// no version specified - assume all!
										// for backward compatibility
										if (version.length()==0)
											dependencies.addElement(item);
								}
								else
									dependencies.addElement(item);
							}
						}
						else
							if (version.length()==0)
								// no version specified - assume all!
								// for backward compatibility
								dependencies.addElement(item);
					}
				}
			}
		}
		return dependencies;
	}


	/**
	 * Adds files to the fileset-to-be.  Use for compressed file sets only.
	 *
	 *@param	patternPath Target path within the source-path to be installed.  This allows an installation to install files in the c:\program\test folder, even when the source path contains other directories, like c:\program\help, etc.
	 *@param	patternEnding File ending pattern.  Files that match this pattern will be installed.
	 *@param	destDir Destination directory to install files into.
	 */
	public FileObject addFiles(String patternPath, String patternEnding, String destDir)
	{
		return addFiles(patternPath, patternEnding, destDir, "", "");
	}

	/**
	 * Adds files to the fileset-to-be.  Use for compressed file sets only.
	 *
	 *@param	patternPath Target path within the source-path to be installed.  This allows an installation to install files in the c:\program\test folder, even when the source path contains other directories, like c:\program\help, etc.
	 *@param	patternEnding File ending pattern.  Files that match this pattern will be installed.
	 *@param	destDir Destination directory to install files into.
	 *@param	patternOptions Options to use in the installation.
	 *@param	permissions Numeric value for the new permissions to be set, ala chmod.
	 */
	public FileObject addFiles(String patternPath, String patternEnding, String destDir, String patternOptions, String permissions)
	{
		FileObject fo=new FileObject(patternPath,patternEnding, destDir, patternOptions, permissions);
		addObject(fo);
		return fo;
	}

	/**
	 * Adds a file that is linked to a common shared library.
	 *
	 *@param	filePath Source path of the file.
	 *@param	sharedLibrary Shared library the file is linked to.
	 *@param	permissions Numeric value for the new permissions to be set, ala chmod.
	 *@param	owner Owner of the file.
	 *@see	#addFiles
	 */
	public LibraryFileObject addFileToLibrary(String filePath, String sharedLibrary, String permissions, String owner)
	{
		LibraryFileObject lfo=new LibraryFileObject(filePath,sharedLibrary,permissions,owner);
		addObject(lfo);
		return lfo;
	}

	/**
	 * Creates a DirObject object to be added to the end of the fileset install
	 * list. 
	 *
	 *@param	path Path of the directory to be created.
	 *@see	#createDirectory
	 */
	public DirObject createDirectory(String path)
	{
		return createDirectory(path,"","");
	}

	/**
	 * Creates a DirObject object to be added to the end of the fileset install
	 * list. 
	 *
	 *@param	path Path of the directory to be created.
	 *@param	permissions Numeric value for the new permissions to be set, ala chmod.
	 *@param	owner User id or Group id.
	 *@see	#createDirectory
	 */
	public DirObject createDirectory(String path, String permissions, String owner)
	{
		path=Jfile.formCorrectDirectory(path);
		DirObject dir=new DirObject(path);
		dir.setPermissions(permissions);
		dir.setOwner(owner);
		addObject(dir);
		return dir;
	}

	/**
	 * Create a permissions object and add it to the fileset.  This will
	 * overlay the default permissions for a specific file.
	 *
	 *@see	#setPermissions
	 */
	public PermissionsObject setPermissions(String fileName,String permissions,String owner)
	{
		PermissionsObject po=new PermissionsObject(fileName);
		po.setPermissions(permissions);
		po.setOwner(owner);
		addObject(po);
		return po;
	}

	/**
	 * Add an object to the installation list.
	 *
	 *@param	obj An InstallObject.
	 *@see	#addFiles
	 */
	public InstallObject addObject(InstallObject obj)
	{
		// The tag is the runtime class name. install2 dispatches on the exact strings FileObject
		// and LibraryFileObject, so subclasses of those are handled as general objects.
		fileSet.addElement(obj.getClass().getName());
		fileSet.addElement(obj);
		return obj;
	}


	RandomAccessFile batchfile=null;
	String batchfileName="";

	// use these if you want to change ownership or permissions of the batchfile
	// after it is closed
	String bf_permissions="";
	String bf_owner="";

	/*
	 * Create a batch file.
	 *
	 *@param	batchFileName Name of the batch file to be created.
	 *@see	#writeBatchFile()
	 *@see	#closeBatchFile()
	 */
	public void createBatchFile(String batchFileName,String permissions,String owner) throws IOException
	{
		// correct path's ending "/" to be appropriate for the OS
		batchFileName=Jfile.formCorrectFile(batchFileName);  

		// An open batch file is closed and logged first.
		if (batchfile!=null)
			closeBatchFile();  

		// A new backup archive is opened at the temporary path. appendToBackupFile needs it open,
		// and closeBackupFile then moves it over backupZipFile with the old batch file added.
		if (backup)
		{
			try
			{
				tbzf=new FileOutputStream(tempBackupZipFile);
				zos = new ZipOutputStream(tbzf);
				atleastOneZipEntry=false;
			}
			catch (Exception e)
			{
				System.out.println(TEXT.get("FileSet.createBackupError"));
			}
		}

		appendToBackupFile(batchFileName);
		closeBackupFile();  // backup the batch file

		// delete the old batch file
		File f=new File(batchFileName);  
		// Deleted only after it is in the backup.
		f.delete();
		String path=f.getParent();
		if (path.length()>0)
		{
			File parentDir=new File(path);
			if (!parentDir.isDirectory())
				parentDir.mkdirs();
		}

		try
		{
			batchfile=new RandomAccessFile(batchFileName,"rw");
			// Name, permissions and owner are kept for closeBatchFile.
			batchfileName=batchFileName;  // save for logging
			bf_permissions=permissions;
			bf_owner=owner;

		}
		catch (IOException e)
		{
			System.out.println(TEXT.get("FileSet.createBatchError")+" "+batchFileName);
			throw e;
		}

	}

	/*
	 * Create a batch file without changing its permissions or owner.
	 *
	 *@param	batchFileName Name of the batch file to be created.
	 *@see	#writeBatchFile()
	 *@see	#closeBatchFile()
	 */
	public void createBatchFile(String batchFileName) throws IOException
	{
		createBatchFile(batchFileName,"","");
	}

	/*
	 * Write data to the batch file.
	 *
	 *@param	s String to write to the batch file.
	 *@see	#createBatchFile()
	 *@see	#closeBatchFile()
	 */
	public void writeBatchFile(String s) throws IOException
	{
		// Each char is written as a single byte and no line ending is added. Without an open batch
		// file this throws IOException.
		if (batchfile!=null)
		{
			try
			{
				batchfile.writeBytes(s);
			}
			catch (IOException e)
			{
				throw e;
			}
		}
		else
		{
			throw new IOException();
		}
	}

	/*
	 * Close the batch file.
	 *
	 *@see	#createBatchFile()
	 *@see	#writeBatchFile()
	 */
	public void closeBatchFile() throws IOException
	{
		closeBatchFile(true);
	}

	/**
	 * Close the batch file.
	 *
	 *@see	#createBatchFile()
	 *@see	#writeBatchFile()
	 */
	public void closeBatchFile(boolean writedosExit) throws IOException
	{
		// Does nothing without an open batch file, so a second call returns at once.
		if (batchfile==null) return;

		// add exit stuff
		try
		{
			if (writedosExit)
			{
				// Trailer lines end in CRLF.
				if (ji.WIN95)
					batchfile.writeBytes("echo Program finished - You may close this window.\r\n");

				// exit statement
				if (ji.WIN32 || ji.OS2)
					batchfile.writeBytes("exit\r\n");
			}

			// close the file
			batchfile.close();

			// see if permissions or owner needs to be changed
			if (bf_permissions.length()>0 || bf_owner.length()>0)
			{
				// Applied only after the file is closed.
				PermissionsObject po=new PermissionsObject(batchfileName);
				po.setPermissions(bf_permissions);
				po.setOwner(bf_owner);
				po.install(this);
			}
		}
		catch (IOException e)
		{
			throw e;
		}

		// Cleared before logging, so a logging failure still leaves the batch file closed.
		batchfile=null;

		try
		{
			// The batch file is appended to the log as a FileObject record so uninstall removes
			// it.
			RandomAccessFile raf=new RandomAccessFile(logFile,"rw");
			raf.seek(raf.length());

			// add it to the log - currently just a generality
			fileAdd(raf,batchfileName);

			raf.close();
		}
		catch (IOException e)
		{
			System.out.println(TEXT.get("FileSet.createBatchError")+" "+batchfileName);
		}



	}

	/*
	 * Add a file name to the log.
	 *
	 *@see	#createBatchFile()
	 *@see	#writeBatchFile()
	 */
	public void addFileNameToLog(String fileName)
	{
		try
		{
			// Appends a FileObject record for fileName at the end of the log, after any header or
			// objects already there.
			RandomAccessFile raf=new RandomAccessFile(logFile,"rw");
			raf.seek(raf.length());

			// add it to the log - currently just a generality
			fileAdd(raf,fileName);

			raf.close();
		}
		catch (IOException e)
		{
			System.out.println(TEXT.get("FileSet.createBatchError")+" "+fileName);
		}

	}


	void fileAdd(RandomAccessFile raf,String fileName)
	{
		fileAdd(raf,fileName,"TYPE?");
	}

	void fileAdd(RandomAccessFile raf,String fileName,String type)
	{
		FileObject fo=new FileObject(fileName);
		// add it to the log - currently just a generality
		try
		{
			fo.writeToLog(raf);
		}
		catch (IOException e)
		{
			System.out.println(TEXT.get("FileSet.loggingError")+" "+fileName);
		}
	}


	/**
	 * Add an FolderObject object to the installation list.
	 * 
	 *@param	fo FolderObject object.
	 */
	public FolderObject addFolder(FolderObject fo)
	{
		// Pushes the tag and the object directly, as addObject does.
		fileSet.addElement("FolderObject");
		fileSet.addElement(fo);
		return fo;
	}

	/**
	 * Add a new FolderObject to the installation list.
	 * 
	 *@param	group Name of the program group / folder.
	 */
	public FolderObject addFolder(String group)
	{
		FolderObject fo=new FolderObject(group);
		addFolder(fo);
		return fo;
	}

	/**
	 * Add a shortcut to the installation list.
	 */
	public ShortcutObject addShortcut(ShortcutObject fo)
	{
		fileSet.addElement("ShortcutObject");
		fileSet.addElement(fo);
		return fo;
	}

	/**
	 * Add a registry object to the installation list.
	 */
	public RegistryObject addRegistry(RegistryObject fo)
	{
		fileSet.addElement("RegistryObject");
		fileSet.addElement(fo);
		return fo;
	}

	/**
	 * Add a dependency object to the installation list.  This will make sure
	 * the installation can only be installed if the specified dependency
	 * exists.
	 */
	public DependencyObject addDependency(String progName,String fileSetName,String item,String value,String operator)
	{
		return addDependency(progName,fileSetName,item,value,operator,"","","","");
	}

	/**
	 * Add a dependency object to the installation list.  This will make sure
	 * the installation can only be installed if the specified dependency
	 * exists.
	 */
	public DependencyObject addDependency(String progName,String fileSetName,String item,String value,String operator,String onSuccess)
	{
		return addDependency(progName,fileSetName,item,value,operator,onSuccess,"","","");
	}

	/**
	 * Add a dependency object to the installation list.  This will make sure
	 * the installation can only be installed if the specified dependency
	 * exists.
	 */
	public DependencyObject addDependency(String progName,String fileSetName,String item,String value,String operator,String onSuccess, String disk, String system, String path)
	{
		DependencyObject dep=new DependencyObject(progName,fileSetName,item,value,operator,onSuccess,disk,system,path);
		// Kept in depList for checkDependencies and also queued as an install object.
		depList.addElement(dep);
		addObject(dep);
		return dep;
	}

	/**
	 * This will add a DependencyObject to the fileset.
	 *
	 *@param	doType Type of dependency object.  One of DependencyObject.FILE_EXISTS, DependencyObject.FOLDER_EXISTS, DependencyObject.FILE_VERSION,  DependencyObject.FILE_SIZE, SHORTCUT_VALUE, DependencyObject.REGISTRY_KEY_EXISTS, DependencyObject.REGISTRY_KEY_VALUE
	 *@param	uninstallItem Uninstall name in the Windows Add/Remove Programs list.
	 */
	public DependencyObject addDependency(String doType,String uninstallItem)
	{
		DependencyObject dep=new DependencyObject(doType,uninstallItem,"");
		depList.addElement(dep);
		addObject(dep);
		return dep;
	}

	/**
	 * This will add a DependencyObject to the fileset.
	 *
	 *@param	doType Type of dependency object.  One of DependencyObject.FILE_EXISTS, DependencyObject.FOLDER_EXISTS, DependencyObject.FILE_VERSION,  DependencyObject.FILE_SIZE, SHORTCUT_VALUE, DependencyObject.REGISTRY_KEY_EXISTS, DependencyObject.REGISTRY_KEY_VALUE
	 *@param	uninstallItem Uninstall name in the Windows Add/Remove Programs list.
	 *@param	obj Object that is being queried.
	 */
	public DependencyObject addDependency(String doType,String uninstallItem,String obj)
	{
		DependencyObject dep=new DependencyObject(doType,uninstallItem,obj);
		depList.addElement(dep);
		addObject(dep);
		return dep;
	}

	/**
	 * This will add a DependencyObject to the fileset.
	 *
	 *@param	doType Type of dependency object.  One of DependencyObject.FILE_EXISTS, DependencyObject.FOLDER_EXISTS, DependencyObject.FILE_VERSION,  DependencyObject.FILE_SIZE, SHORTCUT_VALUE, DependencyObject.REGISTRY_KEY_EXISTS, DependencyObject.REGISTRY_KEY_VALUE
	 *@param	roKey Registry key to be queried.
	 *@param	roValueKey Registry key to be queried.
	 */
	public DependencyObject addDependency(String doType,RegistryObject roKey,String roValueKey)
	{
		DependencyObject dep=new DependencyObject(doType,roKey,roValueKey,"");
		depList.addElement(dep);
		addObject(dep);
		return dep;
	}


	/**
	 * This will add a DependencyObject to the fileset.
	 *
	 *@param	doType Type of dependency object.  One of DependencyObject.FILE_EXISTS, DependencyObject.FOLDER_EXISTS, DependencyObject.FILE_VERSION,  DependencyObject.FILE_SIZE, SHORTCUT_VALUE, DependencyObject.REGISTRY_KEY_EXISTS, DependencyObject.REGISTRY_KEY_VALUE
	 *@param	roKey Registry key to be queried.
	 *@param	roValueKey Registry key to be queried.
	 *@param	testValue Value to be compared to the value retrieved from the registry.
	 */
	public DependencyObject addDependency(String doType,RegistryObject roKey,String roValueKey,String testValue)
	{
		DependencyObject dep=new DependencyObject(doType,roKey,roValueKey,testValue);
		depList.addElement(dep);
		addObject(dep);
		return dep;
	}


	/**
	 * Add a dependency object to the installation list.  This will make sure
	 * the installation can only be installed if the specified dependency
	 * exists.
	 *
	 *@param	depObj DependencyObject to be added.
	 */
	public DependencyObject addDependency(DependencyObject depObj)
	{
		depList.addElement(depObj);
		addObject(depObj);
		return depObj;
	}


	/**
	 * Retrieve a vector of all dependencies for this fileset.
	 *
	 *@return	Vector of DependencyObjects added to this FileSet.
	 */
	public Vector getDependencies()
	{

		Vector v=new Vector();

		for (int i=0;i<depList.size();i++)
		{
			DependencyObject dep=(DependencyObject)depList.elementAt(i);
			// Dependencies in SKIP state are left out.
			if (dep.getState().equals(dep.SKIP))
				continue;
			v.addElement(dep);
		}
		return v;

	}


	/**
	 * Check the dependencies for this fileset, and see if they match what
	 * is specified in the fileset code.
	 *
	 *@return	Vector of DependencyErrors added to this FileSet.
	 */
	public Vector checkDependencies()
	{

		return cpp.checkDependencies(depList);

	}

	/**
	 * Get a handle to the CPP class currently in use.
	 *
	 *@return	CPP object.
	 */
	private CPP getCPP()
	{
		return Jfile.getCPP();
	}



	/**
	 * Method to set the title for text in the select components panel.
	 * @param   progTitle The title for the program.
	 */
	public void setProgramTitle(String progTitle)
	{
		this.progTitle=progTitle;
	}

	/**
	 * Method to retrieve the title for text in the select components panel.
	 * @return  The title for the program.
	 */
	public String getProgramTitle()
	{
		return progTitle;
	}


	/**
	 * Method to set the title for text in the select components panel.
	 * @param   fileSetTitle The title for the fileset.
	 */
	public void setFileSetTitle(String fileSetTitle)
	{
		this.fileSetTitle=fileSetTitle;
	}

	/**
	 * Method to retrieve the title for text in the select components panel.
	 * @return  The title for the fileset.
	 */
	public String getFileSetTitle()
	{
		return fileSetTitle;
	}


	/**
	 * Establish the vendor name (or company name).
	 *
	 *@param	vendorName Name of the vendor of this program and filesets.
	 */
	public void setVendorName(String vendorName)
	{
		this.vendorName=vendorName;
	}

	/**
	 * Retrieve the vendor name.
	 *
	 *@return	Vendor name.
	 */
	public String getVendorName()
	{
		return vendorName;
	}


	/**
	 * Establish the vendor's phone number.
	 *
	 *@param	vendorPhone Phone number of the vendor company
	 */
	public void setVendorPhone(String vendorPhone)
	{
		this.vendorPhone=vendorPhone;
	}

	/**
	 * Retrieve the vendor phone number.
	 *
	 *@return	Vendor phone number.
	 */
	public String getVendorPhone()
	{
		return vendorPhone;
	}


	/**
	 * Establish the vendor's email address.
	 *
	 *@param	vendorEmail Email address of the vendor company
	 */
	public void setVendorEmail(String vendorEmail)
	{
		this.vendorEmail=vendorEmail;
	}

	/**
	 * Retrieve the vendor email address.
	 *
	 *@return	Vendor email address.
	 */
	public String getVendorEmail()
	{
		return vendorEmail;
	}


	/**
	 * Establish the vendor's URL.
	 *
	 *@param	vendorURL URL of the vendor company
	 */
	public void setVendorURL(String vendorURL)
	{
		this.vendorURL=vendorURL;
	}

	/**
	 * Retrieve the vendor URL address.
	 *
	 *@return	Vendor URL address.
	 */
	public String getVendorURL()
	{
		return vendorURL;
	}


	/**
	 * Establish the update URL.
	 *
	 *@param	updateURL URL which contains the available maintenance update.
	 */
	public void setUpdateURL(String updateURL)
	{
		this.updateURL=updateURL;
	}

	/**
	 * Retrieve the update URL address.
	 *
	 *@return	Maintenance update URL address.
	 */
	public String getUpdateURL()
	{
		return updateURL;
	}


	/**
	 * Establish the vendor's physical address.
	 *
	 *@param	vendorAddr Physical address of the vendor company
	 */
	public void setVendorAddr(String vendorAddr)
	{
		this.vendorAddr=vendorAddr;
	}

	/**
	 * Retrieve the vendor physical address.
	 *
	 *@return	Vendor physical address.
	 */
	public String getVendorAddr()
	{
		return vendorAddr;
	}


	/**
	 * Establish the vendor's fax number.
	 *
	 *@param	vendorFax Fax number of the vendor company
	 */
	public void setVendorFax(String vendorFax)
	{
		this.vendorFax=vendorFax;
	}

	/**
	 * Retrieve the vendor FAX number.
	 *
	 *@return	Vendor FAX number.
	 */
	public String getVendorFax()
	{
		return vendorFax;
	}


	/**
	 * Establish a general description.
	 *
	 *@param	description Description of this program/fileset.
	 */
	public void setDescription(String description)
	{
		this.description=description;
	}

	/**
	 * Retrieve the general description.
	 *
	 *@return	Description of this program/fileset.
	 */
	public String getDescription()
	{
		return description;
	}


	/**
	 * Establish the date this was first installed.
	 *
	 *@param	installDate date this item was first installed.
	 */
	public void setInstallDate(Date installDate)
	{
		Calendar c=Calendar.getInstance();
		c.setTime(installDate);
		// Stored as six comma-separated numbers: year, month counted from 1, day, hour, minute and
		// second, in the default time zone.
		this.installDate=Integer.toString(c.get(Calendar.YEAR))+","+Integer.toString(c.get(c.MONTH)+1)+","+Integer.toString(c.get(c.DAY_OF_MONTH))+","+Integer.toString(c.get(c.HOUR_OF_DAY))+","+Integer.toString(c.get(c.MINUTE))+","+Integer.toString(c.get(c.SECOND));
	}

	/**
	 * Retrieve the date this was first installed.
	 *
	 *@return	Date object.
	 */
	public Date getInstallDate()
	{
		Date d=null;
		try
		{
			// An empty or malformed value gives null after a stack trace; install() then uses
			// today.
			StringTokenizer st=new StringTokenizer(installDate,",");
			int yr=Integer.parseInt(st.nextToken());
			int mt=Integer.parseInt(st.nextToken());
			int da=Integer.parseInt(st.nextToken());
			int hr=Integer.parseInt(st.nextToken());
			int mi=Integer.parseInt(st.nextToken());
			int se=Integer.parseInt(st.nextToken());

			Calendar c=Calendar.getInstance();
			// the month is stored one-based
			c.set(yr,mt-1,da,hr,mi,se);
			d=c.getTime();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return d;
	}


	/**
	 * Establish the date this was last updated.
	 *
	 *@param	updateDate date this item was last updated.
	 */
	public void setUpdateDate(Date updateDate)
	{
		Calendar c=Calendar.getInstance();
		c.setTime(updateDate);
		// Here the month is stored as Calendar keeps it, counted from 0, and getUpdateDate reads
		// it back the same way. The two date fields do not share one month convention.
		this.updateDate=Integer.toString(c.get(Calendar.YEAR))+","+Integer.toString(c.get(c.MONTH))+","+Integer.toString(c.get(c.DAY_OF_MONTH))+","+Integer.toString(c.get(c.HOUR_OF_DAY))+","+Integer.toString(c.get(c.MINUTE))+","+Integer.toString(c.get(c.SECOND));
	}

	/**
	 * Retrieve the date this was last updated.
	 *
	 *@return	Date object.
	 */
	public Date getUpdateDate()
	{
		Date d=null;
		try
		{
			// Returns null quietly on an empty or malformed value.
			StringTokenizer st=new StringTokenizer(updateDate,",");
			int yr=Integer.parseInt(st.nextToken());
			int mt=Integer.parseInt(st.nextToken());
			int da=Integer.parseInt(st.nextToken());
			int hr=Integer.parseInt(st.nextToken());
			int mi=Integer.parseInt(st.nextToken());
			int se=Integer.parseInt(st.nextToken());

			Calendar c=Calendar.getInstance();
			c.set(yr,mt,da,hr,mi,se);
			d=c.getTime();
		}
		catch (Exception e)
		{
			return null;
		}

		return d;
	}


	/**
	 * Establish the additional information.
	 */
	public void addInfo(String key, String value)
	{
		info.put(key, value);
	}

	/**
	 * Return the additional information.
	 */
	public String getInfo(String key)
	{
		return (String)info.get(key);
	}
	/**
	 * Return the additional information.
	 */
	public Hashtable getInfo()
	{
		// Returns the table itself; changes appear in the next saved log.
		return info;
	}



	/**
	 * Main method will display additional internal class information.
	 *
	 */
	public static void main(String args[])
	{
		System.out.println("FileSet.class");
		System.out.println("  Version "+Program.VERSION);
		System.out.println("  Build   "+Program.BUILD);
	}  

}
