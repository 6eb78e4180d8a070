import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 *  The part the logged install objects share, the same as in RegistryObject.
 *
 *  A record is the class name line, then an int with the number of entries, then each entry:
 *  a tag line whose first letter gives the type of the one value that follows it (u writeUTF,
 *  s a text line, i writeInt, l writeLong).
 */
abstract class BaseInstallObject implements InstallObject {

    /**
     *  Tells install to uninstall this object.
     */
    boolean uninstallAll = true;


    /**
     *  Tells whether to uninstall this object.
     */
    public boolean doUninstall(boolean uninstallAll) {
	// Only when both flags are false is the object kept.
	if (!uninstallAll && !this.uninstallAll) return false;
	return true;
    }


    InputStream inputStream = null;

    public void setInputStream(InputStream in) { inputStream=in; }

    public InputStream getInputStream() { return inputStream; }


    RandomAccessFile logStream = null;

    public void setLogOutputStream(RandomAccessFile out) { logStream=out; }


    public void writeToLog(RandomAccessFile out) throws IOException {
	// The no-argument writeToLog and readFromLog work on logStream, so it is set first.
	logStream = out;
	writeToLog();
    }


    public void readFromLog(RandomAccessFile in) throws IOException {
	logStream = in;
	readFromLog();
    }


    /**
     *  Skips the value of an entry this object does not know, by the type letter of its tag.
     */
    void skipEntry(String k) throws IOException {
	// An empty tag throws here. A letter other than these four reads no value.
	char t = k.charAt(0);
	if (t=='u') logStream.readUTF();
	else if (t=='s') logStream.readLine();
	else if (t=='i') logStream.readInt();
	else if (t=='l') logStream.readLong();
    }


    long size = 0;

    public long getSize() { return size; }

    public void setSize(long size) { this.size=size; }


    String comment = "";

    public String getComment() { return comment; }
}
