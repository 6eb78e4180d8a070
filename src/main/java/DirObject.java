/*
 * Install object for a directory to create. install makes it and its parents and reports success
 * when the path is a directory afterwards. uninstall removes it through Jfile.fileDelete unless
 * doUninstall says no. The log record holds only the name under the tag uNAME.
 */
import java.io.File;
import java.io.IOException;

/**
 *  Install object describing a directory to create.
 */
public class DirObject extends BaseInstallObject {

    String name = "";
    String permissions = "";
    String owner = "";

    {
	// Removed only when uninstall is called with uninstallAll true.
	uninstallAll = false;
	comment = TEXT.get("JInstall.createDirectory");
    }


    public DirObject() {
    }


    public DirObject(String path) {
	name = path;
    }


    public String getName() { return name; }

    public void setPermissions(String permissions) { this.permissions=permissions; }

    public String getPermissions() { return permissions; }

    public void setOwner(String owner) { this.owner=owner; }

    public String getOwner() { return owner; }


    public boolean install(FileSet fileSet) {
	File f = new File(name);
	// The result of mkdirs is not used; isDirectory also counts a directory that already existed
	// as success.
	f.mkdirs();
	return f.isDirectory();
    }


    /**
     *  Removes the directory if it is empty, and the empty parents it leaves.
     */
    public boolean uninstall(FileSet fileSet, boolean uninstallAll) {
	if (!doUninstall(uninstallAll)) return false;
	return Jfile.fileDelete(name);
    }


    public void writeToLog() throws IOException {
	logStream.writeBytes("DirObject\n");
	logStream.writeInt(1);
	logStream.writeBytes("uNAME\n");
	logStream.writeUTF(name);
    }


    /**
     * Tags other than uNAME are skipped by their type letter.
     */
    public void readFromLog() throws IOException {
	int n = logStream.readInt();
	for (int i=0; i<n; i++) {
	    String k = logStream.readLine();
	    if (k.equals("uNAME")) name = logStream.readUTF();
	    else skipEntry(k);
	}
    }
}
