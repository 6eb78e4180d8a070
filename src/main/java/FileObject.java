import java.io.IOException;

/**
 *  Install object describing files to install.
 *
 *  FileSet.addFiles makes one with a pattern (path and ending within the source, destination
 *  directory, options and permissions).  While installing, FileSet sets the name, crc, size and
 *  time of each source entry the pattern matches on this same object, copies the file and logs
 *  the object; the log keeps only the installed file's name.
 */
public class FileObject extends BaseInstallObject {

    String patternPath = "";
    String patternEnding = "";
    String patternDestDir = "";
    String patternOptions = "";
    String permissions = "";
    String owner = "";

    String name = "";
    /**
     * Each matched entry overwrites these, so they describe only the latest file.
     */
    long crc = 0;
    long time = 0;
    long lastModified = 0;

    {
	// files are kept when the previous version is uninstalled before an update
	uninstallAll = false;
    }


    public FileObject() {
    }


    /**
     *  An installed file, only to be logged.
     */
    public FileObject(String fileName) {
	// The pattern fields stay "", so this object matches nothing.
	name = fileName;
    }


    public FileObject(String patternPath, String patternEnding, String destDir,
		      String patternOptions, String permissions) {
	this.patternPath = patternPath;
	this.patternEnding = patternEnding;
	// FileSet appends the entry name to it
	this.patternDestDir = Jfile.formCorrectDirectory(destDir);
	this.patternOptions = patternOptions;
	this.permissions = permissions;
    }


    public String getPatternPath() { return patternPath; }

    public String getPatternEnding() { return patternEnding; }

    public String getPatternDestDir() { return patternDestDir; }

    public String getPatternOptions() { return patternOptions; }

    public String getPermissions() { return permissions; }

    public String getOwner() { return owner; }


    public void setName(String name) { this.name=name; }

    public String getName() { return name; }

    public void setCrc(long crc) { this.crc=crc; }

    public long getCrc() { return crc; }

    public void setTime(long time) { this.time=time; }

    public void setLastModified(long lastModified) { this.lastModified=lastModified; }


    /**
     *  FileSet copies the files itself.
     */
    public boolean install(FileSet fileSet) {
	return true;
    }


    public boolean uninstall(FileSet fileSet, boolean uninstallAll) {
	if (!doUninstall(uninstallAll)) return false;
	// also removes the directories this leaves empty
	return Jfile.fileDelete(name);
    }


    public void writeToLog() throws IOException {
	logStream.writeBytes("FileObject\n");
	// Only the name is logged. Pattern, crc and times are lost, so an object read back can only
	// delete its file.
	logStream.writeInt(1);
	logStream.writeBytes("uNAME\n");
	logStream.writeUTF(name);
    }


    public void readFromLog() throws IOException {
	int n = logStream.readInt();
	for (int i=0; i<n; i++) {
	    String k = logStream.readLine();
	    if (k.equals("uNAME")) name = logStream.readUTF();
	    else skipEntry(k);
	}
    }
}
