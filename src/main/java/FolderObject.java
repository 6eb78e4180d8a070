import java.io.IOException;

/**
 *  Install object describing a program folder (a group in the program menu or on the desktop).
 *  Only CPPWIN32 and CPPOS2 make folders.
 */
public class FolderObject extends BaseInstallObject {

    /**
     *  Relative to the programs menu, or starting with "Desktop\" or "Start Menu\".
     */
    String name = "";

    /**
     *  0 for all users, anything else for the current user.
     */
    int user = 1;

    String attributes = "";

    {
	comment = TEXT.get("JInstall.createFolder");
    }


    public FolderObject() {
    }


    public FolderObject(String name) {
	this.name = name;
    }


    public String getName() { return name; }

    public int getUser() { return user; }

    public String getAttributes() { return attributes; }


    public boolean install(FileSet fileSet) {
	// The result depends on the platform's CPP, since only CPPWIN32 and CPPOS2 make folders.
	return Jfile.getCPP().createFolder(this);
    }


    public boolean uninstall(FileSet fileSet, boolean uninstallAll) {
	if (!doUninstall(uninstallAll)) return false;
	// user and attributes are not logged, so a folder read back from the log has user 1 and is
	// removed as the current user's.
	return Jfile.getCPP().deleteFolder(this);
    }


    public void writeToLog() throws IOException {
	logStream.writeBytes("FolderObject\n");
	// Must equal the number of entries written below.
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
