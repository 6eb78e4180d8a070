/*
 * Holds where a file goes in a shared library, its permissions and its owner, and stores those
 * four strings in the install log. writeToLog writes the class-name line, an entry count, then
 * each entry as a key line followed by a writeUTF value. readFromLog reads that count and matches
 * each key, so entry order does not matter and an unknown key is handed to skipEntry.
 */
import java.io.IOException;

/**
 *  Install object describing a file that goes into a shared library (an ar archive).
 *  Only CPPAIX installs and uninstalls these; elsewhere they do nothing.
 */
public class LibraryFileObject extends BaseInstallObject {

    /**
     *  Name of the entry in the source, with '/' separators.
     */
    String name = "";
    String sharedLibrary = "";
    String permissions = "";
    String owner = "";
    /**
     * Kept only in memory: neither log method carries it, so an object rebuilt from the log has 0.
     */
    long crc = 0;

    {
	uninstallAll = false;
    }


    public LibraryFileObject() {
    }


    public LibraryFileObject(String filePath, String sharedLibrary, String permissions, String owner) {
	this.name = filePath;
	this.sharedLibrary = sharedLibrary;
	this.permissions = permissions;
	this.owner = owner;
    }


    public String getName() { return name; }

    public String getSharedLibrary() { return sharedLibrary; }

    public String getPermissions() { return permissions; }

    public String getOwner() { return owner; }

    public void setCrc(long crc) { this.crc=crc; }

    public long getCrc() { return crc; }


    public boolean install(FileSet fileSet) {
	return false;
    }


    public boolean uninstall(FileSet fileSet, boolean uninstallAll) {
	return false;
    }


    public void writeToLog() throws IOException {
	logStream.writeBytes("LibraryFileObject\n");
	// Must equal the number of key/value pairs written below, since readFromLog loops exactly this
	// many times.
	logStream.writeInt(4);
	logStream.writeBytes("uNAME\n");
	logStream.writeUTF(name);
	logStream.writeBytes("uLIBRARY\n");
	logStream.writeUTF(sharedLibrary);
	logStream.writeBytes("uPERMISSIONS\n");
	logStream.writeUTF(permissions);
	logStream.writeBytes("uOWNER\n");
	logStream.writeUTF(owner);
    }


    public void readFromLog() throws IOException {
	int n = logStream.readInt();
	for (int i=0; i<n; i++) {
	    String k = logStream.readLine();
	    if (k.equals("uNAME")) name = logStream.readUTF();
	    else if (k.equals("uLIBRARY")) sharedLibrary = logStream.readUTF();
	    else if (k.equals("uPERMISSIONS")) permissions = logStream.readUTF();
	    else if (k.equals("uOWNER")) owner = logStream.readUTF();
	    else skipEntry(k);
	}
    }
}
