import java.io.IOException;
import java.io.RandomAccessFile;

/**
 *  Something a FileSet installs, logs and later uninstalls.
 *
 *  Each object writes its own record to the log: a line with its class name, then the body
 *  that readFromLog reads back.  The Uninstaller, a separate run, creates the object from that
 *  class name with the public no-argument constructor and calls readFromLog, which must read
 *  exactly what writeToLog wrote after the class name line.
 */
public interface InstallObject {

    public boolean install(FileSet fileSet);

    /**
     *  False only when both uninstallAll and the object's own flag are false.
     */
    public boolean doUninstall(boolean uninstallAll);

    /**
     * uninstallAll is the same flag doUninstall is asked about.
     */
    public boolean uninstall(FileSet fileSet, boolean uninstallAll);

    /**
     *  Writes the record to the object's log stream.
     */
    public void writeToLog() throws IOException;

    /**
     * Same record as writeToLog(), written to the given file instead of the log stream.
     */
    public void writeToLog(RandomAccessFile out) throws IOException;

    /**
     *  Reads the record body (the class name line has been read) from the log stream.
     */
    public void readFromLog() throws IOException;

    /**
     * Must read exactly what writeToLog(RandomAccessFile) wrote after the class name line.
     */
    public void readFromLog(RandomAccessFile in) throws IOException;

    public long getSize();

    /**
     * Text for the step; PermissionsObject sets it from TEXT in its initializer.
     */
    public String getComment();
}
