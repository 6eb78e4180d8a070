/*
 * Carries out the installer's platform operations on AIX by running shell commands through RunExec
 * and parsing the text they print. Queries for drives, free space, environment variables and
 * installed filesets each parse command output line by line, and several results are cached in
 * static fields. Software is recorded in the AIX ODM across a sequence of install events. "FS
 * INIT" opens temporary scripts and a stanza file in static writers, the file, directory,
 * permission and dependency events append to them, and "FS COMPLETE" writes the fileset stanzas,
 * runs the scripts and creates a pre_d deinstall script. Library members are swapped in and out of
 * archives with ar through generated scripts.
 */
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

// CPPAIX

public class CPPAIX implements CPP {

	// DRIVES
	// -----------------------------------------------------
	
	public static Vector driveList = null;
	
	/**
	 * Runs `df -P -k` on the first call only and caches the result in the static driveList, so
	 * every later call on any instance returns that same Vector. The header line is skipped. Only
	 * lines that begin with the file separator are kept, and the last space-separated token on
	 * each, the mount point, becomes the drive name.
	 */
	public Vector getDrives() {
		if (driveList==null) {
			driveList = new Vector();
			RunExec runExec = new RunExec();
			String output = runExec.execGetOutput ("df -P -k");
			StringReader sreader = new StringReader(output);
			try {
				BufferedReader reader = new BufferedReader(sreader);
				String sLine;
				boolean bFirst=true;
				int numDrives = 0;
				while ( (sLine = reader.readLine()) != null ) {
					if (bFirst==true) {
						bFirst=false;
						continue;
					}
					if (sLine.startsWith(File.separator)) {
						String sName = "";
						StringTokenizer tokens = new StringTokenizer(sLine," ");
						while (tokens.hasMoreTokens()) {
							sName = tokens.nextToken();
						}
						DriveObject d = new DriveObject(sName);
						
						// Inserting at index 0 reverses df's order: rows for "/" then "/usr" give
						// [/usr, /]. An exception stops parsing but keeps whatever was already
						// added.
						driveList.insertElementAt(d,0);
					}
				}
				sreader.close();
			} catch (Exception e) {}
		}

		return driveList;
	}

	/**
	 * Returns the available bytes on the filesystem that holds sDrive, or 0 if the output can't be
	 * parsed.
	 */
	public double getDiskFreeSpace(String sDrive) {
		String sRoot = sDrive;
		double freeSpace = 0;
		// A trailing separator is trimmed, but a lone "/" is kept because its length is not above
		// 1: "/home/" becomes "/home", and "/" stays "/".
		if (sDrive.length()>1 && sDrive.endsWith(File.separator)) {
			sRoot = sDrive.substring(0,sDrive.length()-1);
		}
	
		RunExec runExec = new RunExec();
		String output = runExec.execGetOutput ("df -P -k "+sRoot);
	
		StringReader sreader = new StringReader(output);
		try {
			BufferedReader reader = new BufferedReader(sreader);
			String sLine;
			boolean bFirst = true;
			while ( (sLine = reader.readLine()) != null ) {
				if (bFirst) { bFirst = false; continue; }

				String sName = "";
				StringTokenizer tokens = new StringTokenizer(sLine," ");
				tokens.nextToken(); // skip device name
				tokens.nextToken(); // skip size
				tokens.nextToken(); // skip used
				sName = tokens.nextToken(); // get available
				// The fourth column is in 1024-byte blocks, so 2048 available gives 2097152.0. If
				// df prints several data lines, the last one wins.
				freeSpace = (new Long(sName)).doubleValue() * 1024.0;
			}
			sreader.close();
		} catch (Exception e) {}
		return freeSpace;
	}

	/**
	 * AIX drives are always reported as fixed. The format, block size and long-name answers below
	 * are also constants and never query the system.
	 */
	public int getDriveType(String sDrive) {
		return DriveObject.FIXED;
	}
	
	public String getDriveFormat(String sDrive) {
		return "";
	}

	public long getBlockSize(String sDrive) {
		return 4096;
	}

	public boolean getLongFileNameSupport(String sDrive) {
		return true;
	}
	
	// -------------------------------------------------------
	// ENVIRONMENT VARS
	
	static Properties envVars = null;
	
 	/**
 	 * Names are upper-cased both when stored and when looked up, so "path" and "PATH" find the
 	 * same entry. Unknown names give null. The snapshot is taken once per JVM, so variables
 	 * changed afterwards are not seen.
 	 */
 	public String getEnvironmentVariable(String sName) {
		if (envVars!=null) {
			return (String)envVars.get(sName.toUpperCase());
		}
		
		envVars = new Properties();

		RunExec runExec = new RunExec();
		// `sh -c set` prints the shell's variables as name=value lines, which fill the static
		// envVars on the first call.
		String output = runExec.execGetOutput ("sh -c set");
	
		StringReader sreader = new StringReader(output);
		try {
			BufferedReader reader = new BufferedReader(sreader);
			String sLine = "";
			String sKey = "",sValue="";
			while (sLine!=null) { 
				sLine = reader.readLine();
				if (sLine!=null) {
					int x = sLine.indexOf("=");
					if (x>-1) {
						sKey = sLine.substring(0,x).toUpperCase();
						sValue = sLine.substring(x+1);
						envVars.put(sKey,sValue);
					} else {
						// continuation line of the previous value
						sValue = sValue +"\n"+ sLine.substring(x+1);
						envVars.put(sKey,sValue);
					}
				}
			}
		} catch (Exception e) {
			System.out.println("Error reading env vars");
		}
		// The recursive call ends after one step because envVars is now non-null, even if reading
		// failed part way.
		return getEnvironmentVariable(sName);
	}

	public boolean setEnvironmentVariable(String var,String value) {
		return false;
	}
	
	// --------------------------------------------------------
	// REGISTRY
	
	public Object getRegKeyValue(RegistryObject robj) {
		// Every registry call delegates to a new RegistryDB, so this class holds no registry state
		// of its own.
		return (new RegistryDB()).getRegKeyValue(robj);
	}

	public boolean setRegKeyValue(RegistryObject robj) {
		return (new RegistryDB()).setRegKeyValue(robj);
	}

	public boolean deleteRegKey(RegistryObject robj) {
		return (new RegistryDB()).deleteRegKey(robj);
	}
	
	public Vector getRegKeyEnumerate(RegistryObject robj) {
		return (new RegistryDB()).getRegKeyEnumerate(robj);
	}

	// --------------------------------------------------------
	// FILETIME

  	public boolean setFileTime(String sFilename,long time) {
		// Setting file times, shortcuts, Start-menu folders and environment variables are not
		// supported here. They report false, an empty path or an empty list.
		return false;
	}

	// -----------------------------------------------------------
	// SHORTCUT
	
	public boolean createShortcut(ShortcutObject shortcutObject) {
		return false;
	}
	
	public boolean deleteShortcut(ShortcutObject shortcutObject) { 
		return false;
	}
	
	// ------------------------------------------------------------
	// DIRECTORIES
	
	public String completeBatchFileName(String file) {
		return file;
	}
	
	public String getRoot() {
		// Gives "/usr/" with the platform separator.
		return File.separator
			  +"usr"
			  +File.separator;
	}
	
	public String getStartMenuPath(int context) {
		return "";
	}

	public boolean createFolder(FolderObject folderObject) {
		return false;
	}
	
	public boolean deleteFolder(FolderObject folderObject) {
		return false;
	}

	public Vector getFolderList(int context) {
		Vector v = new Vector();
		return v;
	}

	// ------------------------------------------------------------
	// DEPENDENCIES

	// GET ALL INSTALLED FILESETS FROM lslpp
	public Vector getInstalledProducts() {
		// Runs `lslpp -q -c -L` and flattens every colon-separated field of every line into one
		// Vector. Fields therefore lose their row boundaries, and checkDependencies relies on a
		// name being followed directly by its next field. StringTokenizer drops empty fields, so
		// an empty field shifts the fields after it left.
		Vector installedProducts = new Vector(); 
		RunExec runExec = new RunExec();
		
		//get the name of fileset
		String output = null;
		output = runExec.execGetOutput ("lslpp -q -c -L");
		StringReader sreader = new StringReader(output);
		try {
			BufferedReader reader = new BufferedReader(sreader);
			String sLine;
			while ( (sLine = reader.readLine()) != null ) {
				String value ="";
				StringTokenizer tokens = new StringTokenizer(sLine,":");
				while (tokens.hasMoreTokens()){
					value = tokens.nextToken();
					installedProducts.addElement(value);
				}
			}
			sreader.close();
		} catch (Exception e) {}
		
		return installedProducts;	
	}

	/**
	 * Sets each DependencyObject to PASSED or FAILED and returns only the failed ones. Objects in
	 * the SKIP state keep their state and are left out. FILE dependencies pass when the path
	 * exists, REGISTRY ones always fail on this platform, and every other type is a level check
	 * against the lslpp list.
	 */
	public Vector checkDependencies(Vector v) {
		Vector errorVector = new Vector();
		
		Vector installedProducts = getInstalledProducts();
		Jfile.logEvent("dependency","checkDependencies:  Installed products = "+installedProducts);

		for (int i=0;i<v.size();i++) {
			DependencyObject d = (DependencyObject)v.elementAt(i);
			
			boolean bInstalled = false;

			// Skip Dependency
			if (d.getState().equals(d.SKIP)) {
				continue;
			}

			String sProgram = d.getProgramName();
			String sVersion = d.getProgramVersion();
			
			//get the name of fileset required
			String sComponent	= d.getComponentName();
			String sComponentVersion  = d.getComponentVersion();
			
			if (d.getType().equals(DependencyObject.FILE)) {
				File file = new File(d.getFileName());
				if (file.exists()) {				
					bInstalled = true;
				}
			}
			else if (d.getType().equals(DependencyObject.REGISTRY)) {
				bInstalled = false;
			}
			else { // LEVEL CHECKING
				Jfile.logEvent("dependency","checkDependencies:  Looking for "+sComponent + " "+ sComponentVersion);
				
				//level Checking
				int index = installedProducts.indexOf(sComponent);
				if (index>-1) {
					Jfile.logEvent("dependency","Fileset found = "+sComponent);
					if (sComponentVersion.length()>0) {
						Jfile.logEvent("dependency","Looking for version");
						if (installedProducts.elementAt(index+1).equals(sComponentVersion)) {
							bInstalled = true;
							Jfile.logEvent("dependency","version found");
						}
					} else {
						bInstalled = true;
					}
				}
			}
			if (bInstalled==true) {
				d.setState(DependencyObject.PASSED);
			} else {
				d.setState(DependencyObject.FAILED);
				errorVector.addElement(d);
			}
		}
		return errorVector;
	}

	/**
	 * Reports only the running JVM, as one Hashtable holding its Vendor, Version and Home system
	 * properties.
	 */
	public Vector findJDKs() {
		Vector v = new Vector();
		Hashtable h = new Hashtable();
		h.put("Vendor",System.getProperty("java.vendor"));
		h.put("Version",System.getProperty("java.version"));
		h.put("Home",System.getProperty("java.home"));
		v.addElement(h);
		return v;
	}

	private String getOS() { 
		return System.getProperty("os.name");
	}

	// -------------------------------------------------------------------
	// DIRECTORIES
	
	public String getTemporaryDirectory() {
		return "/tmp/";
	}

	public String getProgramsDirectory(int context) {
		// Traced cases: root with context 0 gets "/usr/", root with context 1 gets "/usr/bin/",
		// and a non-root user gets $HOME through Jfile.formCorrectDirectory, or "/usr/" when HOME
		// is unknown.
		if (installPermissions()==false || context==1) {
			if (installPermissions()==true) {
				return "/usr/bin/";
			}
			String sDir = getEnvironmentVariable("HOME");
			if (sDir!=null) {
				return Jfile.formCorrectDirectory(sDir); 
			}
		}
		return File.separator
				+ "usr"
				+ File.separator;
	}
	
	static String unDir = null;
	
	public String getUninstallDirectory() {
		// Computed once and kept in the static unDir unless setUninstallDirectory has replaced it.
		// For root this is "/usr/bin/", which ends with the separator that createUninstallFile
		// depends on.
		if (unDir==null) unDir = getProgramsDirectory(0)+"bin"+File.separator;
		return unDir;
	}

	public void setUninstallDirectory(String d) {
		unDir = d;
	}

	// UNINSTALL FILE

	public String uninstallFileName = "juninst";
	/**
	 * Writes the juninst shell script into the uninstall directory, marks it 755 and returns its
	 * full path, or null if writing fails. The script puts "." first on PATH, changes into that
	 * directory and starts uninstallVM with uinstall.jar ahead of the current class path. It
	 * forwards up to three arguments to Uninstaller. Call setVMProgram first if a VM other than
	 * "java" is wanted.
	 */
	public String createUninstallFile() {
		String sRetval = "";
		String sep = File.separator;
		String pathsep = File.pathSeparator;
		String sTempDir = getUninstallDirectory();

		DataOutputStream out;
		try {
			out = new DataOutputStream(new FileOutputStream(sTempDir+uninstallFileName));
			
			// Setup PATH and CLASSPATH
			String sPath = "export PATH=." + pathsep + getEnvironmentVariable("PATH") + "\r\n";
			String sClassPath  = sTempDir+"uinstall.jar"+pathsep
							  + System.getProperty("java.class.path");

			out.writeBytes(sPath);
			// Drops the last character, the trailing separator, so the quoted cd target is the
			// bare directory path.
			out.writeBytes("cd \"" + sTempDir.substring(0,sTempDir.length()-1) + "\"\n");
			out.writeBytes(uninstallVM+" -classpath \""+sClassPath+"\" Uninstaller $1 $2 $3\n");
			out.close();
		} catch (IOException e) {
			Jfile.logError(TEXT.get("FileSet.createUninstallError"));
			return null;
		}
		RunExec runExec = new RunExec();
		runExec.execGetOutput ("chmod -R 755 "+sTempDir+uninstallFileName);
		
		sRetval = sTempDir + uninstallFileName;
		return sRetval;	
	}

	public String getUninstallFile() {
		return getUninstallDirectory()+uninstallFileName;
	}

	/**
	 * The VM command written into juninst. It defaults to "java" found on PATH.
	 */
	public String uninstallVM = "java";
	public void setVMProgram(String vmProgram) {
		uninstallVM = vmProgram;
	}

	// -------------------------------------------------------------------
	// INSTALL / UNINSTALL

	public boolean install(String sType,Object o,FileSet fileSet) {
		
		// FILE
		if (sType.equals("FileObject")) {
			// On a counting pass nothing is recorded. install returns true only from the library
			// branch, so the caller still copies every other kind of item itself.
			if (fileSet.doCount==true) {
				return false;
			}

			// Without root, files get no ODM records.
			if (installPermissions()==false) {
				return false;
			}

			// lppId stays null until a root "FS INIT" obtained an id. Without it, no inventory
			// stanza is written.
			if (lppId!=null) {
				
				try {
					FileObject fobj = (FileObject)o;
	
					String name = fobj.getName();
					String perms = fobj.getPermissions();
					String owner = fobj.getOwner();
					String size = Long.toString(fobj.getSize());
					String crc = Long.toString(fobj.getCrc());
	
					try {
						// Each file gets an inventory stanza tied to the fileset by lpp_id, with
						// its raw path, size and CRC as checksum. odmadd loads these stanzas when
						// "FS COMPLETE" runs the lppRun script.
						lppFile.write("\n");
						lppFile.write("inventory:\n");
						lppFile.write("  lpp_id = "+lppId+"\n");
						lppFile.write("  private = 0\n");
						lppFile.write("  file_type = 1\n");
						lppFile.write("  format = 1\n");
						lppFile.write("  loc0 = \""+name+"\"\n");
						lppFile.write("  loc1 = \"\"\n");
						lppFile.write("  loc2 = \"\"\n");
						lppFile.write("  size = "+size+"\n");
						lppFile.write("  checksum = "+crc+"\n");
	
						// The path is quoted only after the stanza has used it unquoted. The
						// quoted form goes into chown and chmod lines that run later, at "FS
						// COMPLETE", and empty permissions default to 755.
						name = fixFileName(name);
						
						if (owner.length()>0) {
							lppRun.write("chown "+shellQuote(owner)+" "+name+"\n");
						} 
						if (perms.length()>0) {
							lppRun.write("chmod "+shellQuote(perms)+" "+name+"\n");
						}  
						else {
							lppRun.write("chmod 755 "+name+"\n");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {}
			}

		}

		// DIR
		else if (sType.equals("DirObject")) {
			if (fileSet.doCount==true) {
				return false;
			}

			// This branch has no root check. For a non-root user, its lines go into the lppRun
			// script that a non-root "FS INIT" opened, which "FS COMPLETE" runs.
			try {
				DirObject dobj = (DirObject)o;
				String name = dobj.getName();
				String perms = dobj.getPermissions();
				String owner = dobj.getOwner();

				name = fixFileName(name);

				if (owner.length()>0) {
					lppRun.write("chown "+shellQuote(owner)+" "+name+"\n");
				} 
				if (perms.length()>0) {
					lppRun.write("chmod "+shellQuote(perms)+" "+name+"\n");
				} else {
					lppRun.write("chmod 755 "+name+"\n");
				}
			} catch (Exception e) {}
		}
		
		// LIBRARY FILE
		else if (sType.equals("LibraryFileObject")) {
			if (fileSet.doCount==true) {
				return false;
			}
			
			if (installPermissions()==false) {
				return false;
			}

			try {
				// Replaces one member of an ar archive. The current member is extracted to
				// /tmp/<member>. If it is non-empty and its CRC equals the new one, nothing
				// changes and true is returned. Otherwise the extracted path is passed to
				// fileSet.addBackupFile, the new bytes are written to /tmp/<member>, and a script
				// puts them into the archive.
				LibraryFileObject lfobj = (LibraryFileObject)o;
				String fileName = lfobj.getName();
				String perms = lfobj.getPermissions();
				String owner = lfobj.getOwner();
				String size = Long.toString(lfobj.getSize());
				String crc = Long.toString(lfobj.getCrc());
				String sharedFileName = lfobj.getSharedLibrary();
				String sharedFileTempName = sharedFileName+".tmp";
				
				Jfile.log("Installing shared file "+fileName+" into library "+sharedFileName);
	
				String libDir = "/tmp/";
				// For example, "lib/sub/shr.o" gives member "shr.o" and work file "/tmp/shr.o". A
				// name without '/' is used whole, because lastIndexOf returns -1.
				String memberName = fileName.substring(fileName.lastIndexOf('/')+1);
				String libName = libDir+memberName;
				long count = 0;
	
				// EXTRACT SHARED FILE FROM MAIN LIBRARY
				File backupFile = new File(libName);
				// The old work file is removed first so that a failed extraction leaves a
				// zero-length result, which the length test below treats as "not in library".
				backupFile.delete();
				
				try {
					// make a script and execute it instead
					String tempFileName = getTempFileName();
					BufferedWriter writer;
					writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFileName)));
					writer.write("ar -p "+shellQuote(sharedFileName)+" "+shellQuote(memberName)+" > "+shellQuote(libName)+"\n");
					writer.close(); writer = null;
			
					RunExec runExec = new RunExec();
					runExec.execPrint ("sh "+tempFileName);
					(new File(tempFileName)).delete();
				} catch (Exception e) {
					e.printStackTrace();
				}

				RunExec runExec = new RunExec();
				File extractedFile = new File(libName);
				if (extractedFile.length()>0) { // OVERWRITE SHARED FILE
					Jfile.logEvent("library","  file already exists in library");
					long libcrc = Jfile.getCrc(libName);
					Jfile.logEvent("library","CRCs: "+libcrc+" ? "+lfobj.getCrc());
					if (libcrc==lfobj.getCrc()) {
						Jfile.logEvent("library","  file is the same, DONE");
						extractedFile.delete();
						return true;
					}

					Jfile.logEvent("library","  saving file to backup");
					fileSet.addBackupFile(libName);
				}
				extractedFile.delete();
				
				// SEND SHARED FILE TO LIBRARY
				Jfile.logEvent("library","  extracting shared file from zip");
				InputStream in = lfobj.getInputStream();
				byte buf[] = new byte[4096];
				BufferedOutputStream out = null;
				try {
					long oldCount = 0 - lfobj.getSize();
					out = new BufferedOutputStream(new FileOutputStream(libName));
					while (true) {
						int numberOfBytes = in.read(buf);
						if (numberOfBytes == -1) {
							break;
						}
						oldCount = oldCount + numberOfBytes;
						out.write(buf, 0, numberOfBytes);
	
						// oldCount starts at minus the file size, so progress is measured as if
						// fileSet.count already included this file. For example, with start 10,
						// end 90, total 1000, count 500 and size 200, after 100 bytes
						// (count+oldCount)=400 gives 10+400*80/1000 = 42.
						long nPercent = fileSet.startPercent + ( (fileSet.count+oldCount) * (fileSet.endPercent-fileSet.startPercent))/fileSet.total;
						fileSet.installer.notifyCopy(memberName, sharedFileName, (int) nPercent);
					}
				} catch (EOFException eof) {
					eof.printStackTrace();
					out.close();
					return false;
				} catch (IOException io) {
					io.printStackTrace();
					if (out != null) out.close();
					return false;
				}
				out.close();
				if (perms.length()>0) {
					runExec.execGetOutput ("chmod "+perms+" "+libName);
				}
	
				// make a script and execute it instead
				Jfile.logEvent("library","  adding shared file to library");
				try {
					lprunFileName = getTempFileName();
					BufferedWriter writer;
					writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(lprunFileName)));
					// The archive is changed in a .tmp copy and then renamed over the original, so
					// the live library is only replaced by the final mv.
					writer.write("cp "+shellQuote(sharedFileName)+" "+shellQuote(sharedFileTempName)+"\n");
					writer.write("ar -r -o "+shellQuote(sharedFileTempName)+" "+shellQuote(libName)+"\n");
					writer.write("mv "+shellQuote(sharedFileTempName)+" "+shellQuote(sharedFileName)+"\n");
					writer.close(); writer = null;
			
					RunExec runExec_ = new RunExec();
					runExec_.execPrint ("sh "+lprunFileName);
					(new File(lprunFileName)).delete();
				} catch (Exception e) {
					e.printStackTrace();
				}

				extractedFile.delete();
	
				lfobj.writeToLog();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		// *** VPD
		// PERMISSIONS
		else if (sType.equals("PermissionsObject")) {
			// Queues chown and chmod for the path in lppRun. Unlike files and directories, empty
			// permissions add no chmod line here.
			if (fileSet.doCount==true) {
				return false;
			}
			
			// set permissions
			try {
				PermissionsObject pobj = (PermissionsObject)o;
				String filename = pobj.getName();
				String perms = pobj.getPermissions();
				String owner = pobj.getOwner();

				
				filename = fixFileName(filename);
				
				if (owner.length()>0) {
					lppRun.write("chown "+shellQuote(owner)+" "+filename+"\n");
				} 
				if (perms.length()>0) {
					lppRun.write("chmod "+shellQuote(perms)+" "+filename+"\n");
				}
				
			} catch (Exception e) {}
		}
	
		// *** VPD
		// DEPENDENCIES
		else if (sType.equals("DependencyObject")) {
			// For root, each dependency that is not skipped and has a component name appends
			// "*prereq <name>" to the static prereq. "FS COMPLETE" writes it into the product
			// stanza. The component version is not included.
			if (fileSet.doCount==true) {
				return false;
			}
		
			if (installPermissions()==false) {
				return false;
			}
		
			// check dependencies
			try {
				DependencyObject dobj = (DependencyObject)o;
	
				if (dobj.getState().equals(dobj.SKIP)) {
					return false; // skipped
				} else {
					
					// should file and registry dependency types be checked also?
					
					String sComponent = dobj.getComponentName();
					if (sComponent.length()>0) {
						prereq = prereq + "*prereq "+dobj.getComponentName()+"\n";
					}

				}
			} catch (Exception e) {}
		}
	
		// *** VPD
		// INIT
		else if (sType.equals("INIT")) {
		}

		// *** VPD
		// FILE SET INIT
		else if (sType.equals("FS INIT")) {
			// For a non-root user, only an lppRun script is opened, to collect directory and
			// permission commands. No lppId is fetched, so files get no inventory, and false is
			// returned.
			if (installPermissions()==false) {
				try {
					lpprunFileName = getTempFileName();
					lppRun = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(lpprunFileName)));
				} catch (Exception e) {}
				
				return false;
			}

			// create INVENTORY, LPP & HISTORY files

			//get the Lpp ID
			lppId = getLppId();
			if (lppId==null) {
				Jfile.logError(">>> DID NOT GET LPPID <<<");
			} else {
				Jfile.logEvent("vpd","Install ID="+lppId);

				try {
					// save lpp_id
					fileSet.temp.put("lppId",lppId);
					
					lppdelFileName = getTempFileName();
					lppDel = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(lppdelFileName)));
					// lppDel removes the existing __SWVPD_CTL__ lpp entry. "FS COMPLETE" runs it
					// before lppRun adds a replacement, so only one control entry remains.
					lppDel.write("export ODMDIR=/usr/lib/objrepos\n");
					lppDel.write("odmdelete -o lpp -q name=\"__SWVPD_CTL__\"\n");
					
					lpptempFileName = getTempFileName();
					lppFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(lpptempFileName)));
	
					// create shell script for the ODM
					lpprunFileName = getTempFileName();
					lppRun = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(lpprunFileName)));
					lppRun.write("export ODMDIR=/usr/lib/objrepos\n");
					// odmadd is the first line of lppRun, so the stanzas load before any chown or
					// chmod lines that later events append.
					lppRun.write("odmadd "+lpptempFileName+"\n");
				} catch (Exception e) {
				}
			}
		}

		// *** VPD
		// FILE SET COMPLETE
		else if (sType.equals("FS COMPLETE")) {

			// if no permissions to install
			if (installPermissions()==false) {
				// close run file
				try {
					// Non-root completion only runs the queued chown/chmod script and deletes it.
					// No ODM entries are written.
					lppRun.close(); lppRun = null;
				} catch (Exception e){}
				// run script
				RunExec runExec_ = new RunExec();
				String str = runExec_.execGetOutput("sh "+lpprunFileName);
				Jfile.logEvent("vpd","sh lpprun = "+str);
				// delete files
				(new File(lpprunFileName)).delete();
				return false;
			}
				
			// Create the log and add inventory for it
			try {
				String sLog = fileSet.logFile;
				Jfile.logEvent("vpd","logFile = "+sLog);
				String sFileSetName = fileSet.fileSetName;
				String sProg   = fileSet.progName;
				String sDescription = sProg + " - " + sFileSetName;
				String sLppName= sProg + " " + sFileSetName;
				// Spaces become dots. For example, program "My App" and fileset "Core" give lpp
				// name "My.App.Core".
				sLppName = sLppName.replace(' ','.');
				String sVersion = fileSet.fileSetVer;
				String sMagic    = "I";
				String sLppId    = lppId;
				
				// Version
				String[] version = {"0", "0", "0", "0"};
				String sTemp = "";
				// Extract the digits of each version part
				StringTokenizer tokens = new StringTokenizer(sVersion,".");
				int x = 0;
				// Splits the version on dots into ver, rel, mod and fix, keeping only digits.
				// "1.2b.3" gives 1, 2, 3, 0. A part with no digits becomes "0", and parts past the
				// fourth are ignored. StringTokenizer skips empty parts, so "1..2" gives 1, 2, 0,
				// 0.
				while (tokens.hasMoreTokens()) {
					sTemp = tokens.nextToken();
					if (sTemp.length()>0 && x<version.length) {
						version[x] = extractNumbers(sTemp);
						if (version[x].length()==0) {
							version[x] = "0";
						}
						x++;
					}
				}
				sTemp = "";

				// CREATE THE LOG file  -- use the same numbers as above
				try {
					// LPP portion
					lppFile.write("lpp:\n");
					lppFile.write("  name = \""+sLppName+"\"\n");
					lppFile.write("  size = 0\n");
					lppFile.write("  state = 5\n");
					lppFile.write("  cp_flag = 273\n");
					lppFile.write("  group = \"\"\n");
					lppFile.write("  magic_letter = \""+sMagic+"\"\n");
					lppFile.write("  ver = " + version[0] + "\n");
					lppFile.write("  rel = " + version[1] + "\n");
					lppFile.write("  mod = " + version[2] + "\n");
					lppFile.write("  fix = " + version[3] + "\n");
					lppFile.write("  description = \""+sDescription+"\"\n");
					lppFile.write("  lpp_id = "+lppId+"\n");
					lppFile.write("\n");


					// PRODUCT TABLE ENTRY
					lppFile.write("product:\n");
					lppFile.write("  lpp_name = \""+sLppName+"\"\n");
					lppFile.write("  comp_id = \"\"\n");
					lppFile.write("  update = 0\n");
					lppFile.write("  cp_flag = 273\n");
					lppFile.write("  fesn = \"\"\n");
					lppFile.write("  name = \""+sLppName+"\"\n");
					lppFile.write("  state = 5\n");
					lppFile.write("  ver = " + version[0] + "\n");
					lppFile.write("  rel = " + version[1] + "\n");
					lppFile.write("  mod = " + version[2] + "\n");
					lppFile.write("  fix = " + version[3] + "\n");
					lppFile.write("  ptf = \"\"\n");
					lppFile.write("  media = 3\n");
					lppFile.write("  sceded_by = \"\"\n");
					lppFile.write("  fixinfo = \"\"\n");
					
					// PREREQ
					Jfile.logEvent("vpd","Prereq = "+prereq);
					lppFile.write("  prereq = \""+prereq+"\"\n");
					
					lppFile.write("  description = \""+sDescription+"\"\n");
					lppFile.write("  supersedes = \"\"\n");
					lppFile.write("\n");
	
					// HISTORY file
					lppFile.write("history:\n");
					lppFile.write("  lpp_id = "+lppId+"\n");
					lppFile.write("  event = 1\n");
					lppFile.write("  ver = " + version[0] + "\n");
					lppFile.write("  rel = " + version[1] + "\n");
					lppFile.write("  mod = " + version[2] + "\n");
					lppFile.write("  fix = " + version[3] + "\n");
					lppFile.write("  ptf = \"\"\n");
					lppFile.write("  corr_svn = \"\"\n");
					lppFile.write("  cp_mod = \"\"\n");
					lppFile.write("  cp_fix = \"\"\n");
					lppFile.write("  login_name = \"root\"\n");
					lppFile.write("  state = 1\n");
	
					// TIME
					Date date = new Date();
					// History time is recorded in whole seconds since the epoch.
					lppFile.write("  time = "+(date.getTime()/1000)+"\n");
	
					lppFile.write("  comment = \"\"\n");
					lppFile.write("\n");
					
				
					// Inventory entry for the log file
					lppFile.write("inventory:\n");
					lppFile.write("  lpp_id = "+lppId+"\n");
					lppFile.write("  private = 0\n");
					lppFile.write("  file_type = 1\n");
					lppFile.write("  format = 1\n");
					lppFile.write("  loc0 = \""+sLog+"\"\n");
					lppFile.write("  loc1 = \"\"\n");
					lppFile.write("  loc2 = \"\"\n");
					lppFile.write("  size = 0\n");
					lppFile.write("  checksum = 0\n");
					
					lppFile.write("\n");		

					// make VPD control lpp entry
					lppId  = getLppId(); // gets a new lppid
					lppFile.write("lpp:\n");
					lppFile.write("  name = \"__SWVPD_CTL__\"\n");
					lppFile.write("  size = 0\n");
					lppFile.write("  state = 0\n");
					lppFile.write("  cp_flag = 0\n");
					lppFile.write("  group = \"\"\n");
					lppFile.write("  magic_letter = \"\"\n");
					lppFile.write("  ver = 0\n");
					lppFile.write("  rel = 0\n");
					lppFile.write("  mod = 0\n");
					lppFile.write("  fix = 0\n");
					lppFile.write("  description = \"\"\n");
					lppFile.write("  lpp_id = "+lppId+"\n");
	
				} catch (Exception e) {
				}
				// The writers must be closed before the scripts run, so their buffered text is on
				// disk.
				lppFile.close(); lppFile = null;
				lppRun.close(); lppRun = null;
				lppDel.close(); lppDel = null;

				// run scripts
				RunExec runExec_ = new RunExec();
				// The delete script runs before lpprun, so the old control entry is gone when
				// odmadd adds the new one.
				String str = runExec_.execGetOutput("sh "+lppdelFileName);
				Jfile.logEvent("vpd","sh lppdel = "+str);
				str = runExec_.execGetOutput("sh "+lpprunFileName);
				Jfile.logEvent("vpd","sh lpprun = "+str);
				// delete files
				(new File(lpprunFileName)).delete();
				(new File(lpptempFileName)).delete();
				(new File(lppdelFileName)).delete();
				
				
				// Create pre_d script
				try {
					// Writes /usr/lpp/<lpp name>/deinstl/<lpp name>.pre_d. It exports inpred, runs
					// fileSet.uninstallCommand, and exits 1 if the fileset's log file still exists
					// afterwards, otherwise 0.
					String deinstl = "/usr/lpp/"+sLppName+"/deinstl/";

					File deinstlDir = new File(deinstl);
					deinstlDir.mkdirs();
					String sPreRem = sLppName+".pre_d";
					BufferedWriter writer;
					writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(deinstl+sPreRem)));
					writer.write("#!/usr/bin/ksh\n");
					writer.write("export inpred="+shellQuote(sLppName)+"\n");
					writer.write(fileSet.uninstallCommand+"\n");
					writer.write("if test -a "+shellQuote(fileSet.logFile)+"\n");
					writer.write("  then\n");
					writer.write("  exit 1\n");
					writer.write("fi\n");
					writer.write("exit 0\n");
					
					writer.close(); writer = null;
					runExec_.execPrint ("chmod +x "+deinstl+sPreRem);
				} catch(Exception e) {
					Jfile.logError("ERROR creating deinstall script");
				}
				
			} catch (Exception e) {
			}

		}
		
	
		return false; // no actual installing of anything
	}


	/**
	 * Install state shared by the event calls, static so it lives across instances. The writers
	 * are opened by "FS INIT" and closed by "FS COMPLETE", and prereq accumulates across
	 * dependency events.
	 */
	static String lppId = null;
	static BufferedWriter lppFile=null;
	static BufferedWriter lppRun=null;
	static BufferedWriter lppDel=null;
	static String prereq = "";
	
	/**
	 * Keeps only ASCII digits in order: "2b" gives "2", and "beta" gives "".
	 */
	private String extractNumbers(String s) {
		String sRet = "";
		for (int i=0;i<s.length();i++) {
			if (s.charAt(i)>='0' && s.charAt(i)<='9') {
				sRet = sRet + s.charAt(i);
			}
		}
		return sRet;
	}
	
	public boolean uninstall(String sType,Object o,FileSet fileSet) {
		
		// LIB FILE
		if (sType.equals("LibraryFileObject")) {
			if (installPermissions()==false) {
				return false;
			}

			try {
				// Undoes a library install with a script that works on a .tmp copy of the archive.
				// If /tmp/<member> exists, it is treated as the backup: it is put back into the
				// archive and then removed. Otherwise the member is deleted from the archive by
				// its bare name. true is returned once the script has been attempted.
				LibraryFileObject lfobj = (LibraryFileObject)o;
				String fileName = lfobj.getName();
				String perms = lfobj.getPermissions();
				String owner = lfobj.getOwner();
				String size = Long.toString(lfobj.getSize());
				String sharedFileName = lfobj.getSharedLibrary();
				String sharedFileTempName = sharedFileName+".tmp";
				
				Jfile.logEvent("uninstall","Uninstalling shared file "+fileName+" from library "+sharedFileName);
	
				String libDir = "/tmp/";
				String libName = fileName.substring(fileName.lastIndexOf('/')+1);
				libName = libDir+libName;
	
				// make a script and execute it instead
				try {
					lprunFileName = getTempFileName();
					BufferedWriter writer;
					writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(lprunFileName)));
					writer.write("cp "+shellQuote(sharedFileName)+" "+shellQuote(sharedFileTempName)+"\n");
					writer.write("ar -r -o "+shellQuote(sharedFileTempName)+" "+shellQuote(libName)+"\n");
					if (new File(libName).exists()) {
						Jfile.logEvent("uninstall","  file exists in backup");
						writer.write("ar -r -o "+shellQuote(sharedFileTempName)+" "+shellQuote(libName)+"\n");
						writer.write("rm "+shellQuote(libName)+"\n");
					} else {
						writer.write("ar -d -o "+shellQuote(sharedFileTempName)+" "+shellQuote(libName.substring(libName.lastIndexOf('/')+1))+"\n");
					}
					writer.write("mv "+shellQuote(sharedFileTempName)+" "+shellQuote(sharedFileName)+"\n");
					writer.close(); writer = null;
			
					RunExec runExec = new RunExec();
					runExec.execPrint ("sh "+lprunFileName);
					(new File(lprunFileName)).delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} catch (Exception e) {
			}
		}
	
	
		// VPD - remove VPD stuff
		else if (sType.equals("FS COMPLETE")) {
			
			// if no permissions to install
			if (installPermissions()==false) {
				return false;
			}
			
			// Get merger of Fileset name and Program Name
			String sFileSetName = fileSet.fileSetName;
			String sProg   = fileSet.progName;
			String sLog    = fileSet.logFile;
			String sDescription = sProg + " - " + sFileSetName;
			String sLppName= sProg + " " + sFileSetName;
			sLppName = sLppName.replace(' ','.');
			
			// This is the id that install saved in fileSet.temp.
			String  sLppId     =  (String)fileSet.temp.get("lppId");
			Jfile.logEvent("uninstall","Uninstall ID="+sLppId);

			// delete ODM references
			try {
				lprunFileName = getTempFileName();
				BufferedWriter writer;
				writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(lprunFileName)));
				writer.write("export set ODMDIR=/usr/lib/objrepos\n");
				writer.write("odmdelete -o inventory -q lpp_id=\""+sLppId+"\"\n");
				// Inventory rows are always deleted. The lpp, product and history rows are deleted
				// only when inpred differs from this lpp name, that is, when the uninstall was not
				// started from this fileset's pre_d script. envVars stores upper-cased keys, so
				// the lookup finds INPRED.
				if (!sLppName.equals(getEnvironmentVariable("inpred"))) {
					writer.write("odmdelete -o lpp -q lpp_id=\""+sLppId+"\"\n");
					// shellQuote keeps the inner double quotes of lpp_name="..." intact as one
					// argument to odmdelete.
					writer.write("odmdelete -o product -q "+shellQuote("lpp_name=\""+sLppName+"\"")+"\n");
					writer.write("odmdelete -o history -q lpp_id=\""+sLppId+"\"\n");
				}
				writer.close(); writer = null;
	
				RunExec runExec = new RunExec();
				runExec.exec("sh "+lprunFileName);
				(new File(lprunFileName)).delete();
			} catch (Exception e) {
			}
			
			
			// Delete .../deinstl/sLppName.pre_d
			String deinstl = "/usr/lpp/"+sLppName+"/deinstl/";
			File deinstlDir = new File(deinstl);
			String sPreRem = sLppName+".pre_d";
			Jfile.logEvent("uninstall","Trying to delete "+deinstl+sPreRem);
			// The pre_d script is removed and the deinstl directory is left in place. The method
			// always returns false.
			Jfile.fileDelete(deinstl+sPreRem);
			
			
		}

		return false;
	}	

	/**
	 * With lppId already cached, both queries are skipped and increment stays 1, so "57" becomes
	 * "58". Otherwise it reads the __SWVPD_CTL__ entry, or every lpp entry if that finds none. It
	 * takes the largest lpp_id value and returns it unchanged, since increment becomes 0. It
	 * returns null when no id is found.
	 */
	private String getLppId() {
		String id = "0";
		int max = 0;
		int increment = 1;
		if (lppId==null) {
			try {
				getlppIDFileName = getTempFileName();
				BufferedWriter writer;
				writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(getlppIDFileName)));
				writer.write("export ODMDIR=/usr/lib/objrepos\n");
				writer.write("odmget -q name=\"__SWVPD_CTL__\" lpp\n");
				writer.close(); writer = null;
	
				RunExec runExec_ = new RunExec();
				String output = runExec_.execGetOutput("sh "+getlppIDFileName);
				(new File(getlppIDFileName)).delete();
								
				// Trace: for output "lpp_id = 42\n", x moves from the 'l' to the '4', x2 stops on
				// the newline, and id is "42". max becomes 42 and lppId becomes "42". A number
				// must be followed by some character, such as odmget's newline, or null is
				// returned.
				int x = output.indexOf("lpp_id");
				int x2 = 0;
				int value = -1;
				while (x<output.length() && x > -1){ 
					// skip to the first digit after lpp_id
					while (((output.charAt(x)<'0')||(output.charAt(x)>'9')) && x<output.length()) x++;
					if (x>=output.length()) {
						return null;
					}
					// find the end of the number
					x2 = x+1;
					while ((output.charAt(x2)>='0')&&(output.charAt(x2)<='9')&&x2<output.length()) x2++;
					if (x2>=output.length()) {
						return null;
					}
					id = output.substring(x,x2);
					Jfile.logEvent("vpd","lpp_id = "+id);
					value = new Integer(id).intValue();
					if (value>max) {
						max = value;
						lppId = id;
						increment = 0;
					}
					// Searching resumes from the digit position, so the next "lpp_id" occurrence
					// is found.
					x = output.indexOf("lpp_id",x);
				}
			} catch (Exception e) {
				Jfile.logError(TEXT.get("Error.LPPID"));
			}
		}
		if (lppId==null) {
			Jfile.logError(TEXT.get("Error.fixLPPID"));
			try {
				getlppIDFileName = getTempFileName();
				BufferedWriter writer;
				writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(getlppIDFileName)));
				writer.write("export ODMDIR=/usr/lib/objrepos\n");
				writer.write("odmget lpp\n");
				writer.close(); writer = null;
	
				RunExec runExec = new RunExec();
				String output = runExec.execGetOutput("sh "+getlppIDFileName);
				(new File(getlppIDFileName)).delete();

				int x = output.indexOf("lpp_id");
				int x2 = 0;
				int value = -1;
				while (x<output.length() && x > -1){ 
					// skip to the first digit after lpp_id
					while (((output.charAt(x)<'0')||(output.charAt(x)>'9')) && x<output.length()) x++;
					if (x>=output.length()) {
						return null;
					}
					// find the end of the number
					x2 = x+1;
					while ((output.charAt(x2)>='0')&&(output.charAt(x2)<='9')&&x2<output.length()) x2++;
					if (x2>=output.length()) {
						return null;
					}
					id = output.substring(x,x2);
					Jfile.logEvent("vpd","lpp_id = "+id);
					value = new Integer(id).intValue();
					if (value>max) {
						max = value;
						lppId = id;
						increment = 0;
					}
					x = output.indexOf("lpp_id",x);
				}
			} catch (Exception e) {
				Jfile.logError(TEXT.get("Error.LPPID"));
			}
		}

		// NEXT NUMBER
		if (lppId==null) return null;
		lppId = Integer.toString((new Integer(lppId)).intValue()+increment);
		Jfile.logEvent("vpd","NEXT LPPID = "+lppId);
		
		return lppId;
	}
	
	/**
	 * Script paths shared between events: "FS INIT" sets the lpp ones and "FS COMPLETE" runs and
	 * deletes them. lprunFileName is reused by the library and uninstall scripts.
	 */
	static String lpprunFileName = null, lprunFileName=null, lppdelFileName=null,
			lpptempFileName = null,   getlppIDFileName = null;
	private String getTempFileName() {
		try {
			// Creates a new empty file in /tmp named itjtmp<unique>.tmp, since a null suffix means
			// ".tmp". An IOException is rethrown unchecked, so callers' catch-all blocks handle
			// it.
			return File.createTempFile("itjtmp", null, new File("/tmp")).getPath();
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	public void reboot() {
		RunExec runExec = new RunExec();
		// Runs `shutdown -F -r` at once and ignores its output.
		runExec.execGetOutput("shutdown -F -r");
	}
	
	// ---------------------------------------------------------------------
	// PERMISSIONS
	
	public boolean setPermissions(PermissionsObject pobj) {
		// Unlike the queued PermissionsObject install event, this runs chown/chmod immediately
		// through a temp script. It returns true once the script has run, whatever its commands
		// did, and false only if an exception occurs.
		try {
			String filename = pobj.getName();
			String perms = pobj.getPermissions();
			String owner = pobj.getOwner();
	
			filename = fixFileName(filename);
			
			String tempFileName = getTempFileName();
			BufferedWriter writer;
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFileName)));
			if (owner.length()>0) {
				writer.write("chown "+shellQuote(owner)+" "+filename+"\n");
			} 
			if (perms.length()>0) {
				writer.write("chmod "+shellQuote(perms)+" "+filename+"\n");
			}
			writer.close(); writer = null;
	
			RunExec runExec = new RunExec();
			runExec.execPrint ("sh "+tempFileName);
			(new File(tempFileName)).delete();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private String isAdmin = null;
	public boolean isAdministrator() {
		// whoami runs at most once per instance, because isAdmin is an instance field. It is set
		// to "F" before the command runs, so a failed or empty result counts as not root. The
		// first four characters are compared with "root", ignoring case.
		if (isAdmin==null) {
			isAdmin="F";
			RunExec runExec = new RunExec();
	
			String output = runExec.execGetOutput ("whoami");
			if (output!=null && output.length()>=4 && (output.substring(0,4)).equalsIgnoreCase("root")) {
				isAdmin="T";
			}
		}
		if (isAdmin.equals("T")) return true;
		return false;
	}
	
	public boolean installPermissions() {
		// Install rights here mean running as root. The install, uninstall and VPD paths all
		// branch on this.
		return isAdministrator();
	}
	public String formEnvironmentVariable(String name,String value) {
		// Uses sh/ksh export syntax with the value unquoted: ("A","b") gives "export A=b".
		return "export "+name+"="+value;
	}
	
	// quotes the name so it survives the shell scripts
	private String fixFileName(String s) {
		return shellQuote(s);
	}

	// wraps a value in single quotes so the shell takes it as one literal word
	private String shellQuote(String s) {
		// Each embedded quote ends the quoted run, adds an escaped quote and reopens it: a'b
		// becomes 'a'\''b'.
		return "'" + s.replace("'", "'\\''") + "'";
	}
}
