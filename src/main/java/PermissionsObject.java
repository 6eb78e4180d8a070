/*
 * Pairs an installed file's name with the permissions and owner to give it. At install it applies
 * them by passing itself to the host object from Jfile.getCPP(). It logs the three strings as
 * keyed entries that readFromLog reads back in any order.
 */
import java.io.IOException;

/**
 *  Install object that sets the permissions and owner of an installed file.
 */
public class PermissionsObject extends BaseInstallObject {

    String name = "";
    String permissions = "";
    String owner = "";

    {
	// Set for every instance before the constructor body, including the no-argument one used when
	// the object is rebuilt from the log.
	comment = TEXT.get("JInstall.setPermissions");
    }


    public PermissionsObject() {
    }


    public PermissionsObject(String fileName) {
	name = fileName;
    }


    public String getName() { return name; }

    public void setPermissions(String permissions) { this.permissions=permissions; }

    public String getPermissions() { return permissions; }

    public void setOwner(String owner) { this.owner=owner; }

    public String getOwner() { return owner; }


    public boolean install(FileSet fileSet) {
	return Jfile.getCPP().setPermissions(this);
    }


    /**
     *  Nothing to undo; the file itself is removed by its FileObject.
     */
    public boolean uninstall(FileSet fileSet, boolean uninstallAll) {
	return false;
    }


    public void writeToLog() throws IOException {
	logStream.writeBytes("PermissionsObject\n");
	// Count of the pairs written below; readFromLog loops exactly this many times.
	logStream.writeInt(3);
	logStream.writeBytes("uNAME\n");
	logStream.writeUTF(name);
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
	    else if (k.equals("uPERMISSIONS")) permissions = logStream.readUTF();
	    else if (k.equals("uOWNER")) owner = logStream.readUTF();
	    else skipEntry(k);
	}
    }
}
