import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  A drive (Windows, OS/2) or mounted file system (Unix) that files can be installed to, with
 *  the space each file set will use on it.
 *
 *  The drive's type, free space, block size, format and long file name support are asked of
 *  the CPP the first time one is needed, unless a CPP has filled them in and set info.
 */
public class DriveObject {

    /**
     *  Drive type of a fixed disk.
     */
    public static final int FIXED = 3;

    String name = "";

    int type = 0;
    double freeSpace = 0;
    long blockSize = 0;
    String format = "";
    boolean longFileNames = false;

    /**
     *  True once the fields above hold the drive's values.
     */
    boolean info = false;

    /**
     *  Used space of each FileSet on this drive:  key=FileSet, value=Long.
     */
    Hashtable usedSpace = new Hashtable();


    public DriveObject() {
    }


    /**
     *  @param name Drive letter, or the mount point on Unix.
     */
    public DriveObject(String name) {
	this.name = name;
    }


    public String getName() { return name; }

    public void setName(String name) { this.name=name; }


    private void getInfo() {
	// The values are asked of the CPP once and then kept, so later changes in free space are not
	// seen.
	if (info) return;
	CPP cpp = Jfile.getCPP();
	type = cpp.getDriveType(name);
	freeSpace = cpp.getDiskFreeSpace(name);
	blockSize = cpp.getBlockSize(name);
	format = cpp.getDriveFormat(name);
	longFileNames = cpp.getLongFileNameSupport(name);
	info = true;
    }


    public int getType() { getInfo(); return type; }

    public double getFreeSpace() { getInfo(); return freeSpace; }

    public String getFreeSpaceAsString() { return Jfile.formatFileLength(getFreeSpace()); }

    public long getBlockSize() { getInfo(); return blockSize; }

    public String getDriveFormat() { getInfo(); return format; }

    public boolean getLongFileNameSupport() { getInfo(); return longFileNames; }


    public long getUsedSpace(FileSet fileSet) {
	Long l = (Long)usedSpace.get(fileSet);
	// A file set never given an amount uses 0.
	if (l==null) return 0;
	return l.longValue();
    }


    public void setUsedSpace(FileSet fileSet, long amount) {
	// Replaces any earlier amount for this file set.
	usedSpace.put(fileSet, new Long(amount));
    }


    /**
     *  Tells whether the space the file sets to be installed will use fits on the drive.
     */
    public boolean checkDiskSpace() {
	long total = 0;
	Enumeration e = usedSpace.keys();
	while (e.hasMoreElements()) {
	    FileSet fs = (FileSet)e.nextElement();
	    // Only file sets chosen for install count.
	    if (fs.getInstall()) total += getUsedSpace(fs);
	}
	// Nothing to install always fits, even on a drive that reports no free space. For example, 500
	// used and 400 free gives false.
	return total==0 || total <= getFreeSpace();
    }
}
