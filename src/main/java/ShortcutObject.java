/*
 * Holds the fields of one shortcut, hands itself to the platform CPP object to create or delete
 * it, and saves and restores those fields through the inherited logStream. writeToLog writes the
 * class name, an entry count, then for each field a key line followed by its value, with keys
 * starting u for a UTF string and i for an int; readFromLog reads the count and parses that many
 * key and value pairs in any order, passing unknown keys to skipEntry.
 */
import java.io.IOException;

/**
 *  Install object describing a shortcut (a link in the program menu or on the desktop).
 *  Only CPPWIN32 and CPPOS2 make shortcuts.
 */
public class ShortcutObject extends BaseInstallObject {

    /**
     *  The file the shortcut starts.
     */
    String source = "";

    /**
     *  Path of the shortcut without ".lnk": relative to the programs menu, or starting with
     *  "Desktop\" or "Start Menu\".
     */
    String folder = "";

    String desc = "";
    String workdir = "";
    String args = "";
    String icon = "";
    int iconIndex = 0;

    /**
     *  0 for all users, anything else for the current user.
     */
    int user = 1;

    {
	// Instance initializer, so the inherited comment is set whichever constructor runs.
	comment = TEXT.get("JInstall.createShortcut");
    }


    public ShortcutObject() {
    }


    public void setSource(String source) { this.source=source; }

    public String getSource() { return source; }

    public void setFolder(String folder) { this.folder=folder; }

    public String getFolder() { return folder; }

    public void setDesc(String desc) { this.desc=desc; }

    public String getDesc() { return desc; }

    public void setWorkdir(String workdir) { this.workdir=workdir; }

    public String getWorkdir() { return workdir; }

    public String getArgs() { return args; }

    public String getIcon() { return icon; }

    public int getIconIndex() { return iconIndex; }

    public int getUser() { return user; }


    public boolean install(FileSet fileSet) {
	return Jfile.getCPP().createShortcut(this);
    }


    public boolean uninstall(FileSet fileSet, boolean uninstallAll) {
	// When doUninstall refuses for this uninstallAll setting, the method stops before the CPP is
	// asked to delete anything.
	if (!doUninstall(uninstallAll)) return false;
	return Jfile.getCPP().deleteShortcut(this);
    }


    public void writeToLog() throws IOException {
	logStream.writeBytes("ShortcutObject\n");
	// This count must equal the eight pairs written below, or readFromLog reads values as keys.
	logStream.writeInt(8);
	logStream.writeBytes("uSOURCE\n");
	logStream.writeUTF(source);
	logStream.writeBytes("uFOLDER\n");
	logStream.writeUTF(folder);
	logStream.writeBytes("uDESC\n");
	logStream.writeUTF(desc);
	logStream.writeBytes("uWORKDIR\n");
	logStream.writeUTF(workdir);
	logStream.writeBytes("uARGS\n");
	logStream.writeUTF(args);
	logStream.writeBytes("uICON\n");
	logStream.writeUTF(icon);
	logStream.writeBytes("iICON INDEX\n");
	logStream.writeInt(iconIndex);
	logStream.writeBytes("iUSER\n");
	logStream.writeInt(user);
    }


    public void readFromLog() throws IOException {
	int n = logStream.readInt();
	for (int i=0; i<n; i++) {
	    // writeBytes wrote each key one byte per character and ended it with a newline, which
	    // readLine strips, so the key compares equal to the literals below.
	    String k = logStream.readLine();
	    if (k.equals("uSOURCE")) source = logStream.readUTF();
	    else if (k.equals("uFOLDER")) folder = logStream.readUTF();
	    else if (k.equals("uDESC")) desc = logStream.readUTF();
	    else if (k.equals("uWORKDIR")) workdir = logStream.readUTF();
	    else if (k.equals("uARGS")) args = logStream.readUTF();
	    else if (k.equals("uICON")) icon = logStream.readUTF();
	    else if (k.equals("iICON INDEX")) iconIndex = logStream.readInt();
	    else if (k.equals("iUSER")) user = logStream.readInt();
	    else skipEntry(k);
	}
    }
}
