import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.CRC32;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

/**
* General purpose class containing static methods for manipulating files.
*/
@SuppressWarnings({ "all", "rawtypes" })
public class Jfile {
static CPP cpp = null;

// Returns 0 when the file cannot be read, which also matches the CRC of an empty file.
static long getCrc(String name)
{
	CRC32 crc = new CRC32();

	try
		{
		byte rgb[] = new byte[1024];

		RandomAccessFile in = new RandomAccessFile(name, "r");

		int result;

		while (true)
			{
			result = in.read(rgb);
			if (result != -1)
				{
				crc.update(rgb, 0, result);
				}
			else
				{
				break;
				}
			}

		in.close();
		}
	catch (Exception err)
		{
		System.out.println(TEXT.get("Jfile.CrcError") + " " + name);
		return 0;
		}

	return crc.getValue();
}

/**
*  Copies a file.
*
*  @param source name of file to copy.
*  @param target name of file to copy to.
*  @return false when the copy failed; no target is left then.
*/
public static boolean fileCopy(String source, String target)
{
	CPP cpp = getCPP();

	String sourceFile = formCorrectFile(source);
	String targetFile = formCorrectFile(target);

	// The target is deleted first because opening it with "rw" does not truncate. A shorter source
	// would otherwise leave old bytes at the end.
	File f = new File(target);
	f.delete();

	int index = targetFile.lastIndexOf(File.separatorChar);
	if (index >= 0)
		{
		String p = formCorrectDirectory(targetFile.substring(0, index + 1));
		f = new File(p);
		if (!f.isDirectory())
			{
			f.mkdirs();
			}
		}

	byte rgb[] = new byte[1024];

	RandomAccessFile out = null;
	RandomAccessFile in = null;

	try
		{
		out = new RandomAccessFile(targetFile, "rw");

		in = new RandomAccessFile(sourceFile, "r");

		int result;

		while (true)
			{
			result = in.read(rgb);
			if (result != -1)
				{
				out.write(rgb, 0, result);
				}
			else
				{
				break;
				}
			}

		in.close();
		out.close();

		File file = new File(sourceFile);

		long lastModified = file.lastModified();
		// Copies the source's modification time onto the target, using forward slashes for the
		// native helper.
		cpp.setFileTime(targetFile.replace('\\', '/'), lastModified);
		}
	catch (IOException e)
		{
		System.out.println(TEXT.get("Jfile.copyError") + " " + source + " " + TEXT.get("to") + " " + target);
		try {in.close();} catch (Exception err1) {}
		try {out.close();} catch (Exception err2) {}
		new File(targetFile).delete();
		return false;
		}
	return true;
}

/**
*  Deletes a file.
*
*  @param fileName name of file to delete.
*/
public static boolean fileDelete(String fileName)
{
	boolean result = false;

	fileName = formCorrectFile(fileName);

	File file = new File(fileName);

	// Directories are never deleted by this branch. Only the empty-parent cleanup below can remove
	// them.
	if (file.isDirectory())
		{
		logEvent("BC", "This is a directory");
		}
	else
		{
		if (file.delete())
			{
			result = true;
			log(TEXT.get("Uninstall.deletedFile") + " " + fileName);
			}
		}

	// The name as given, not File.getPath(), which drops a trailing separator: a directory named
	// with one is itself removed below when empty.
	String dir = fileName;

	int index = dir.lastIndexOf(File.separatorChar);

	if (index > -1)
		{
		dir = dir.substring(0, index);

		boolean error = false;
		while (error == false)
			{
			error = true;

			File df = new File(dir);
			if (df.delete())
				{
				error = false;
				result = true;

				logEvent("BC", "Removed directory " + dir);

				index = dir.lastIndexOf(File.separatorChar);
				if (index == -1)
					{
					error = true;
					}
				else
					{
					   dir = dir.substring(0, index);
					}
				}
			}
		}

	return result;
}

/**
* Deletes a directory.
*
* @param dirName name of directory to delete.
*/
public static boolean dirDelete(String dirName)
{
	dirName = formCorrectDirectory(dirName);
	File file = new File(dirName);

	String sa[] = file.list();
	if (sa != null)
		{
		for (int i = 0; i < sa.length; i++)
			{
			File child = new File(dirName + sa[i]);
			if (child.isDirectory())
				{
				dirDelete(dirName + sa[i]);
				}
			else
				{
				   fileDelete(dirName + sa[i]);
				}
			}
		}
	// An empty directory, or one holding only empty ones, has had no fileDelete call to prune it.
	file.delete();

	// Success is judged only by the directory no longer existing. Children are removed first, and
	// each fileDelete call also prunes the parents it leaves empty, which includes this directory.
	if (file.exists())
		{
		return false;
		}
	else
		{
		   return true;
		}
}

//* Sets a file to be deleted on next reboot.
public static void deleteLockedFile(String fileName)
{
	if (JInstall.WIN32)
		{
		String windir = getCPP().getEnvironmentVariable("windir");
		if (windir == null)
			{
			logError("The WINDIR environment variable is not defined.");
			return;
			}
		else
			{
			   ModifyFile mf = new ModifyFile(formCorrectDirectory(windir) + "wininit.ini");
			   if (mf.indexOf("[Rename]", 0) < 0)
				   {
				   mf.appendLine("[Rename]");
				   }

			   String fileName95 = ((CPPWIN32) cpp).getShortName95(fileName);
			   // wininit.ini takes "NUL=file" under [Rename], which deletes the file at the next
			   // boot. The name must be a short 8.3 path. This uses the cpp field directly, which
			   // getCPP above has already set.
			   mf.insertLine("[Rename]", "NUL=" + fileName95);

			   mf.writeFile();

			   logEvent("BC", "File " + fileName + " is locked.  It will be deleted after reboot.");
			 }
		 }
}

/** Reads contents of a file into the returned String.
*
*  @param fileName name of file to read
*/
public static String readFile(String fileName) throws IOException
{
	StringBuffer buffer = new StringBuffer();

	FileInputStream fis = new FileInputStream(fileName) ;
	InputStreamReader isr = new InputStreamReader(fis) ;
	BufferedReader br = new BufferedReader(isr) ;
	int i;

	while ((i = br.read()) > -1)
		{
		buffer.append((char) i) ;
		}

	fis.close();

	return buffer.toString() ;
}

/** Reads contents of a ASCII file into the returned String.
*
*  @param fileName name of file to read
*/
public static String readAsciiFile(String fileName)
{
	StringBuffer buffer = new StringBuffer();

	try
		{
		FileInputStream fis = new FileInputStream(fileName) ;
		// ISO-8859-1 maps every byte to exactly one char, so the result keeps the byte values
		// whatever the platform charset is.
		InputStreamReader isr = new InputStreamReader(fis, "8859_1") ;
		BufferedReader br = new BufferedReader(isr) ;
		int i;

		while ((i = br.read()) > -1)
			{
			buffer.append((char) i) ;
			}

		fis.close();
		}
	catch (IOException e)
		{
		System.out.println(TEXT.get("Jfile.readError") + " " + fileName);
		}

	return buffer.toString() ;
}

/** Reads contents of a file into the returned String.
*
*  @param fileName name of file to read
*/
public static String readFile1(String fileName)
{
	try
		{
		RandomAccessFile in = new RandomAccessFile(fileName, "r");

		// Reads into a buffer sized to the file length and makes the String with the deprecated
		// high-byte constructor, so each byte becomes a char with upper byte 0. A single read may
		// return fewer bytes than that, and any not filled stay zero.
		byte rgb[] = new byte[(int) in.length()];

		in.read(rgb);

		String contents = new String(rgb, 0);

		in.close();

		return contents;
		}
	catch (IOException e)
		{
		System.out.println(TEXT.get("Jfile.readError") + " " + fileName);
		return "";
		}
}

/**
*  Writes contents of String to a file.
*
*  @param fileName name of file to write to.
*  @param str String to write to file.
*/
public static boolean writeFile(String fileName, String str)
{
	boolean ok = false;

	try
		{
		FileOutputStream f = new FileOutputStream(fileName);
		byte contents[] = str.getBytes();
		f.write(contents);
		f.close();
		ok = true;
		}
	catch (IOException e)
		{
		System.out.println(TEXT.get("Jfile.writeError") + " " + fileName);
		}

	return ok;
}

public static CPP getCPP()
{
	if (cpp == null)
		{
		String os = SystemInfo.getCPPObjectName();
		logEvent("cppobject", "OS=" + os);

		try
			{
			logEvent("cpp", "Returning " + os);

			final String osClass = os;
			// The instance is created inside doPrivileged, so loading it by reflection is checked
			// against this class's permissions, not those of the callers.
			cpp =  (CPP) AccessController.doPrivileged(
				new PrivilegedExceptionAction()
					{
					public Object run() throws Exception
						{
						return Class.forName(osClass).newInstance();
						}
					});
			}
		catch (Exception err2)
			{
			cpp = null;
			logError("Error creating class: " + os);
			}
		}

	if (cpp == null)
		{
		String osName = System.getProperty("os.name");
		Class c;

		try
			{
			if (osName.startsWith("Windows"))
				{
				logEvent("cpp", "Returning cppwin32");
				// Fallback when the named class cannot be loaded: Windows and OS/390 have their
				// own classes. Any other platform loads "CPP" plus the first three letters or
				// digits of os.name in upper case, for example "Linux" gives CPPLIN. If that
				// fails, CPPDefault is used, so this method never returns null.
				cpp = new CPPWIN32();
				}
			else if (osName.startsWith("OS/390"))
				{
				logEvent("cpp", "Returning cppos390");
				cpp = new CPPOS390();
				}
			else
				{
				// Class name is "CPP" plus the first three letters or digits of the OS name
				String osLetters = "";
				int iIndex = 0;
				while (osLetters.length() < 3)
					{
					// An OS name with fewer than three letters or digits runs past its end here.
					// The exception that results is caught below and leads to CPPDefault.
					char ch = osName.charAt(iIndex++);
					if (Character.isLetterOrDigit(ch))
						{
						osLetters = osLetters + Character.toUpperCase(ch);
						}
					}

				osName = "CPP" + osLetters;

				logEvent("cpp", "Returning " + osName);

				c = Class.forName(osName);
				cpp = (CPP) c.newInstance();
				}
			}
		catch (Exception e)
			{
			logEvent("cpp", "Returning CPPDefault");
			cpp = new CPPDefault();
			}
		}

	return cpp;
}

/**
* Makes sure a string represents a correct directory with
* a slash at the end and the correct slash (\ or /) for the OS.
*
* @param dir directory string
*/
public static String formCorrectDirectory(String dir)
{
	if (dir.length() == 0)
		{
		return "";
		}

	String newStr = formCorrectFile(dir);

	// Safe only because an empty input returned early. formCorrectFile can still return "" (for
	// example for "C:" on a root with no colon), and then this throws.
	if (newStr.charAt(newStr.length() - 1) == File.separatorChar)
		{
		return newStr;
		}
	else
		{
		return newStr + File.separator;
		}
}


/**
* Trim a directory name removing any trailing slash (\ or /).
*
* @param dir directory to trim
*/
public static String trimDirectory(String dir)
{
	String newStr = formCorrectDirectory(dir.trim());

	// The trailing separator is checked on the untrimmed argument, so if dir ends in spaces the
	// result keeps its trailing separator. An empty dir throws here.
	if (dir.charAt(dir.length() - 1) == File.separatorChar)
		{
		return newStr.substring(0, newStr.length() - 1);
		}
	else
		{
		return newStr;
		}
}


/**
* Makes sure a string represents a correct file with
* the correct slash (\ or /) for the OS.
*
* @param file filename
*/
public static String formCorrectFile(String file)
{
	if (File.separatorChar != '/')
		{
		file = file.replace('/', File.separatorChar);
		}

	if (File.separatorChar != '\\')
		{
		file = file.replace('\\', File.separatorChar);
		}

	// When the platform root has no drive colon, everything up to and including the first ':' is
	// removed, so "C:/tmp/a" becomes "/tmp/a" on Unix.
	if (getRoot().indexOf(':') == -1)
		{
		int index = file.indexOf(':');
		if (index > -1)
			{
			if (file.length() > index)
				{
				return file.substring(index + 1);
				}
			else
				{
				   return "";
				}
			}
		}

	return file;
}


/**
* Stores root as obtained from CPP.
*/
static String root = null;

/**
* Get root directory.
*/
public static String getRoot()
{
	if (root == null)
		{
		root = getCPP().getRoot();
		}

	return root;
}


/**
* Checks for adequate disk space on all drives to be written to.
* Displays error messages if needed.  Returns true if disk space
* is ok.
*/
public static boolean checkDiskSpace()
{
	Vector v = getCPP().getDrives();

	for (int i = 0; i < v.size(); i++)
		{
		DriveObject o = (DriveObject) v.elementAt(i);

		if (!o.checkDiskSpace())
			{
			return false;
			}
		}

	return true;
}

/**
* Returns the number of bytes free as a formatted string
* for a drive.  (i.e. x MB gre x KB, etc)
*
* @param driveName name of drive
*/
public static String getFreeDiskSpaceString(String driveName)
{
	Vector v = getDrives();
	for (int i = 0; i < v.size(); i++)
		{
		DriveObject dobj = (DriveObject) v.elementAt(i);
		if (driveName.toLowerCase().startsWith(dobj.getName().toLowerCase()))
			{
			return dobj.getFreeSpaceAsString();
			}
		}

	return "";
}

/**
* Format double to file length (i.e. x MB gre x KB, etc)
*
* @param bytes a size or free space in bytes
*/
public static String formatFileLength(double bytes)
{
	String word = "";

	if (bytes < 1024)
		{
		word = (int) bytes + " Bytes";
		}
	else if (bytes < 1024 * 1024)
		{
		word = ((int) (bytes / 10.24) / 100.) + " KB";
		}
	else if (bytes < 1024 * 1024 * 1024)
		{
		word = ((int) (bytes / (10.24 * 1024)) / 100.) + " MB";
		}
	else
		{
		// The GB value is cut to a whole number after the two-decimal rounding, so 2.5 GB shows as
		// "2 GB". KB and MB keep two decimals, for example 1536 bytes gives 1.5 KB.
		word = ((int)	((long) (bytes / (10.24 * 1024 * 1024)) / 100.)) + " GB";
		}

	return word;
}

/**
* Returns the number of bytes free on a drive.
*
* @param driveName name of drive
*/
public static double getFreeDiskSpace(String driveName)
{
	Vector v = getDrives();
	for (int i = 0; i < v.size(); i++)
		{
		DriveObject dobj = (DriveObject) v.elementAt(i);
		if (driveName.toLowerCase().startsWith(dobj.getName().toLowerCase()))
			{
			return dobj.getFreeSpace();
			}
		}

	return 0;
}


static Vector driveList = null;

public static Vector getDrives()
{
	if (driveList == null)
		{
		driveList = getCPP().getDrives();
		}

	return driveList;
}

/**
* Returns a list of files in the current directory.
*
* @param dir directory to enumerate.
*/
public static Enumeration enumRootFiles(String dir)
{
	Vector v = new Vector();
	enumFiles(v, formCorrectDirectory(dir), "", false);

	return v.elements();
}

/**
* Returns a list of files and subdirectories for a directory.
*
* @param dir directory to enumerate.
*/
public static Enumeration enumFiles(String dir)
{
	Vector v = new Vector();
	enumFiles(v, formCorrectDirectory(dir), "", true);

	return v.elements();
}


private static void enumFiles(Vector v, String dir, String appendStr, boolean recursive)
{
	File file = new File(dir + appendStr);

	String sa[] = null;
	sa = file.list();

	if (sa == null)
		{
		return;
		}

	for (int i = 0; i < sa.length; i++)
		{
		File child = new File(dir + appendStr + sa[i]);

		if (child.isDirectory())
			{
			if (recursive)
				{
				enumFiles(v, dir, appendStr + sa[i] + File.separator, true);
				}
			}
		else
			{
			   v.addElement(appendStr + sa[i]);
			 }
		 }
 }


/**
* Finds drive to use when creating and installing a file with a long filename.
* If file name is not blank, the search starts at the drive following the
* drive named in the file name.  Otherwise it starts at the first drive in
* our list.  The first drive found that supports long file names is used.
*
* @param fileName name of file to install
*
* @return drive name, or null if none was found
*/
public static String findNextLongFileDrive(String fileName)
{
	int index;

	index = 0;

	String givenDrive = fileName;

	index = fileName.indexOf(":");
	if (index > -1)
		{
		givenDrive = fileName.substring(0, index);
		}

	Vector v = getDrives();

	int i = 0;
	boolean foundGivenDrive = false;

	if (fileName.length() <= 0)
		{
		foundGivenDrive = true;
		}

	// Skips past the named drive, so the search starts at the drive after it. If the name matches
	// no drive, the loop runs off the end and the result is null. An empty name starts at the
	// first drive.
	while (i < v.size() && foundGivenDrive == false)
		{
		DriveObject dobj = (DriveObject) v.elementAt(i);
		if (dobj.getName().equalsIgnoreCase(givenDrive))
			{
			foundGivenDrive = true;
			}
		i++;
		}

	while (i < v.size())
		{
		DriveObject dobj = (DriveObject) v.elementAt(i);

		if (dobj.getLongFileNameSupport())
			{
			return dobj.getName();
			}
		i++;
		}

	return null;
}

public static boolean playSound(String fileName)
{
	try
		{
		AudioInputStream ais = AudioSystem.getAudioInputStream(new File(fileName));
		final Clip clip = AudioSystem.getClip();
		// The clip plays on after this returns, and closes itself when it stops.
		clip.addLineListener(e -> { if (e.getType() == LineEvent.Type.STOP) clip.close(); });
		clip.open(ais);
		ais.close();
		clip.start();
		}
	catch (Exception err)
		{
		return false;
		}

	return true;
}

public static String BACKUP = "B";

public static String END = "E";

public static String BEGIN = "S";

public static String APPEND = "A";
public static String REPLACE = "R";
public static String REMOVE = "D";
public static String DELETE = "Z";
public static String ADD = "I";

/**
* Modifies a file.  If searchFor is not found then
* "searchFor=replace" is appended to the file.  If
* searchFor is found, matching lines are changed as
* the search keywords direct.
*
* @param fileName name of file to modify.
* @param searchFor string to search for on all lines.
* @param replace replacement string.
* @param search search keywords see Jfile.REPLACE, etc.
*/
public static void modifyFile(String fileName, String searchFor, String replace, String search)
{
	File f = null;
	String s = "";
	String originalName = fileName;

	f = new File(fileName);

	try
		{
		s = readFile(fileName);
		}
	catch (IOException err)
		{
		s = "";
		}

	// Make backup file
	fileName = originalName;
	// The backup name is the target with its last extension dropped and a three digit suffix
	// added, so "autoexec.bat" is backed up as "autoexec.000", then "autoexec.001", and so on.
	int i = originalName.lastIndexOf(".");
	if (i > -1)
		{
		fileName = originalName.substring(0, i);
		}

	char c[] = null;
	c = new char[3];

	if (search.indexOf(BACKUP) > -1)
		{
		char ch = '0';
		while (ch <= '9')
			{
			char ch1 = '0';
			while (ch1 <= '9')
				{
				char ch2 = '0';
				while (ch2 <= '9')
					{
					c[0] = ch;
					c[1] = ch1;
					c[2] = ch2;

					File backupFile = new File(fileName + "." + new String(c));
					if (!backupFile.exists())
						{
						// Setting all three counters to 'a' (above '9') ends all three loops once
						// this pass finishes. The first free suffix in order 000 to 999 is the one
						// used. If all 1000 exist, the backup is written to the stem name with no
						// suffix.
						ch = ch1 = ch2 = 'a';
						fileName = fileName + "." + new String(c);
						}

					ch2++;
					}
				ch1++;
				}
			ch++;
			}

		writeFile(fileName, s);
		}

	// The input is rewritten even when it could not be read. In that case s is "", and
	// modifyString then produces just the single "searchFor=replace" line.
	writeFile(originalName, modifyString(s, searchFor, replace, search));
}


/**
* Modifies a string
*
* @param s string to modify.
* @param stringToFind string to search for on all lines.
* @param replacementString replacement string.
* @param search keywords, see Jfile.REPLACE, etc.
*/
public static String modifyString(String s, String stringToFind, String replacementString, String search)
{
	String newString = "";

	int stringToFindLen = stringToFind.length();
	String stringToFindLower = stringToFind.toLowerCase();
	String lowerReplacementString = replacementString.toLowerCase();

	// Delete mode works on raw text and is case sensitive. It removes everything from the first
	// match of stringToFind to the end of the next match of replacementString after it, including
	// one trailing CR and LF, and repeats until either is missing. It returns straight away, so
	// nothing is appended when there is no match.
	if (search.indexOf(DELETE) > -1)
		{
		boolean done = false;
		String text = s;

		while (done == false)
			{
			int i = text.indexOf(stringToFind);
			int k = text.indexOf(replacementString, i + stringToFindLen);
			int l = k + replacementString.length();

			if (i > -1 && k > -1)
				{
				if (l < text.length() && text.charAt(l) == '\r')
					{
					l++;
					}

				if (l < text.length() && text.charAt(l) == '\n')
					{
					l++;
					}

				text = text.substring(0, i) + text.substring(l);
				}
			else
				{
				done = true;
				}
			}

		return text;
		}

	boolean found = false;
	StringReader in = new StringReader(s);

	try
		{
		BufferedReader br = new BufferedReader(in);
		String line;
		while ((line = br.readLine()) != null)
			{
			// Do string replacement
			String lineLower = line.toLowerCase();
			int ndx = lineLower.indexOf(stringToFindLower);

			if (ndx == -1)
				{
				// Output lines are always ended with CRLF, whatever line endings the input used.
				newString = newString + line + "\r\n";
				continue;
				}
			else if (search.indexOf(REPLACE) > -1)
				{
				found = true;

				String workline = line;
				String workLineLower = workline.toLowerCase();

				ndx = workLineLower.indexOf(stringToFindLower);
				while (ndx > -1)
					{
					newString = newString + workline.substring(0, ndx) + replacementString;
					// The original line and its lower case copy are cut at the same offsets, so a
					// match found without case is replaced in the original text.
					workline = workline.substring(ndx + stringToFindLen);
					workLineLower = workLineLower.substring(ndx + stringToFindLen);
					ndx = workLineLower.indexOf(stringToFindLower);
					}

				newString = newString + workline + "\r\n";
				}
			else if (search.indexOf(REMOVE) > -1)
				{
				found = true;
				if (line.startsWith(replacementString) == false)
					{
					newString = newString + replacementString + line + "\r\n";
					}
				else
					{
					newString = newString + line + "\r\n";
					}
				}
			else if (search.indexOf(ADD) > -1)
				{
				found = true;
				// Add mode puts the replacement text after each matching line and gives it a CRLF
				// only when it does not already end in a newline.
				newString = newString + line + "\r\n" + replacementString;
				if (replacementString.endsWith("\n") == false)
					{
					newString = newString + "\r\n";
					}
				}
			else
				{
				//	Add.
				int nEqPos = line.indexOf("=");
				// A line that only mentions the name, with no '=', sets nothing and is kept.
				if (nEqPos == -1)
					{
					newString = newString + line + "\r\n";
					continue;
					}
				found = true;
				String sValidChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz~.01234567890_\\/-;:";
				// Moves from the equals sign to the first character in the allowed set, skipping
				// spaces after it. For "PATH= C:\x" this stops on 'C', and for an empty value at
				// the line's end.
				while (nEqPos < line.length() && sValidChars.indexOf(line.charAt(nEqPos)) == -1)
					{
					nEqPos++;
					}

				// Four ways the value counts as already present, compared without case: between
				// two semicolons, after the last semicolon, as the first entry right after the
				// equals sign, or as the only entry. A line matching any of them is copied
				// unchanged, so running the same add twice does not duplicate the value.
				if (lineLower.indexOf(";" + lowerReplacementString + ";") > -1
					|| lineLower.endsWith(";" + lowerReplacementString)
					|| lineLower.indexOf(lowerReplacementString + ";") == nEqPos
					|| (lineLower.endsWith(lowerReplacementString) && lineLower.indexOf(lowerReplacementString) == nEqPos))
					{
					newString = newString + line + "\r\n";
					}
				else if (search.indexOf(BEGIN) > -1)
					{
					newString = newString + line.substring(0, nEqPos) + replacementString + ";" + line.substring(nEqPos) + "\r\n";
					}
				else
					{
					// Without BEGIN the value is appended (END). A semicolon is put in front of
					// it only when the line does not already end with one or with '=', so "A=x"
					// and "A=x;" become "A=x;v", and "A=" becomes "A=v".
					newString = newString + line;
					if (line.endsWith(";") == false && line.endsWith("=") == false)
						{
						newString = newString + ";";
						}

					newString = newString + replacementString + "\r\n";
					}
				}
			}

		in.close();
		}
	catch (Exception e)
		{
		}

	// Only a line that contains the search text sets found. If none does, one
	// "stringToFind=replacementString" entry is appended, after making sure the output ends with a
	// line break.
	if (found == false)
		{
		if (newString.endsWith("\r\n") == false)
			{
			newString = newString + "\r\n";
			}
		newString = newString + stringToFind + "=" + replacementString + "\r\n";
		}

	return newString;
}


public static String findPath(String fileName, String envVar)
{
	String s = getCPP().getEnvironmentVariable(envVar);
	String ps = File.pathSeparator;

	// If the variable is undefined and the helper returns null, this constructor throws.
	StringTokenizer st = new StringTokenizer(s, ps);

	while (st.hasMoreTokens())
		{
		String t = formCorrectDirectory(st.nextToken());
		File file = new File(t + fileName);
		if (file.exists())
			{
			return t;
			}
		}

	return null;
}
// **********************************
//
// Logging
//
// **********************************

static boolean logOn = false;

public static void enableLog(boolean enable)
{
	logOn = enable;
}

static boolean logToScreen = false;

public static void enableLogToScreen(boolean enable)
{
	logToScreen = enable;
}

static String logFormat = "%D %T %E: %L";

public static void setLogFormat(String format)
{
	logFormat = format;
}

public static String getLogFormat()
{
	return logFormat;
}

/**
* Writes string out as a log file entry.
*/

static String logFileName = "";

static Vector logEvents = new Vector();
static
{
	// The "base" event is always enabled at startup, and further events have to be added with
	// addLogEvent.
	logEvents.addElement("base");
}

public static void log(String fileName, String s)
{
	log(fileName, s, "");
}

public static void log(String fileName, String s, String event)
{
	// Every call changes the shared log file name, so a later log(String) writes to whichever file
	// was passed most recently.
	logFileName = fileName;

	if (logOn)
		{
		Date date = new Date();
		String dateString = DateFormat.getDateInstance(DateFormat.SHORT).format(date);
		String timeString = DateFormat.getTimeInstance(DateFormat.SHORT).format(date);

		StringBuffer buffer = new StringBuffer();

		int i = 0;
		while (i < logFormat.length())
			{
			// A '%' as the last character reads past the end of the format and throws. Unknown
			// codes are written out without the '%'.
			char c = logFormat.charAt(i++);
			if (c == '%')
				{
				c = logFormat.charAt(i);
				if (c == 'D')
					{
					buffer.append(dateString);
					}
				else if (c == 'T')
					{
					buffer.append(timeString);
					}
				else if (c == 'L')
					{
					buffer.append(s);
					}
				else if (c == 'E')
					{
					buffer.append(event);
					}
				else
					{
					   buffer.append(c);
					}
				i++;
				}
			else
				{
				   buffer.append(c);
				 }
			}

		if (logFileName.length() > 0)
			{
			try
				{
				// The file is opened with "rw" and the write position moved to its end, so each
				// entry is appended. writeBytes keeps only the low byte of each char.
				RandomAccessFile out = new RandomAccessFile(fileName, "rw");
				out.seek(out.length());
				out.writeBytes(buffer + System.getProperty("line.separator"));
				out.close();
				}
			catch (IOException err)
				{
				}
			}

		if (logToScreen || logFileName.length() == 0)
			{
			System.out.println(buffer);
			}
		}
}

public static void log(String s)
{
	log(logFileName, s, "");
}

public static void logError(String s)
{
	// Error messages are always logged, whatever the logOn setting, which is then put back. This
	// is not thread safe.
	boolean onState = logOn;
	logOn = true;
	log(logFileName, s, "");
	logOn = onState;
}

public static void logEvent(String event, String s)
{
	if (logOn)
		{
		if (logEvents.indexOf(event) > -1)
			{
			log(logFileName, s, event);
			}
		}
}

public static void addLogEvent(String event)
{
	logEvents.addElement(event);
}

public static Vector getLogEvents()
{
	return logEvents;
}

public static void removeLogEvent(String event)
{
	logEvents.removeElement(event);
}


/**
* Compares two parts of a version, numbers by value; a part one version lacks counts as "".
*/
static int compareVersionPart(String part1, String part2)
{
	if (part1 == null) part1 = "";
	if (part2 == null) part2 = "";
	try
		{
		long diff = Long.parseLong(part1) - Long.parseLong(part2);
		return (diff < 0) ? -1 : ((diff > 0) ? 1 : 0);
		}
	catch (NumberFormatException e)
		{
		return part1.compareTo(part2);
		}
}


static int nextTemp = 0;
public static String getTempFileName()
{
	String s = "";

	boolean gotNewName = false;
	while (gotNewName == false)
		{
		// Tries temporary directory plus counter (0, 1, 2, ...) until the name does not exist. The
		// file is not created, so two callers can still get the same name.
		s = getCPP().getTemporaryDirectory() + nextTemp;

		File f = new File(s);
		if (!f.exists())
			{
			gotNewName = true;
			}
		nextTemp++;
		}

	return s;
}

}
