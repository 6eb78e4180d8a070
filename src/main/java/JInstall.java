import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Host flags and small services for the install runtime and the Wizard. Constructing it, like
 * loading it, touches no AWT, so it also serves the uninstaller without a display.
 */
public class JInstall {
	/**
	 * The host, from os.name. WIN95 (Windows 95, 98 and Me) is set together with WIN32.
	 */
	public static boolean WIN32 = false;
	public static boolean WIN95 = false;
	public static boolean OS2 = false;
	public static boolean AIX = false;
	public static boolean OS390 = false;

	static {
		String os = System.getProperty("os.name");
		// Every Windows name, 9x included, sets WIN32.
		WIN32 = os.startsWith("Windows");
		// WIN95 is true only together with WIN32, since both need a name starting with "Windows".
		WIN95 = os.startsWith("Windows 9") || os.startsWith("Windows Me");
		OS2 = os.startsWith("OS/2");
		AIX = os.startsWith("AIX");
		// z/OS counts as OS390.
		OS390 = os.startsWith("OS/390") || os.startsWith("z/OS");
	}

	Applet applet = null;

	public JInstall() {
	}

	public void setApplet(Applet applet) {
		this.applet = applet;
	}

	public Dimension getScreenSize() {
		return Toolkit.getDefaultToolkit().getScreenSize();
	}

	/**
	 * The working directory, ending with a separator.
	 */
	public String getCurrentDir() {
		// Callers append file names straight to it.
		return Jfile.formCorrectDirectory(System.getProperty("user.dir"));
	}

	public void beep() {
		Toolkit.getDefaultToolkit().beep();
	}

	/**
	 * Adds the host's batch file extension: ".bat" on Win32, ".cmd" on OS/2, none elsewhere.
	 */
	public String completeBatchFileName(String name) {
		return Jfile.getCPP().completeBatchFileName(name);
	}

	/**
	 * Extracts the entries of zis under destDir, each to its own name, which may be a full path as
	 * in a backup file. A non-empty entryName extracts that entry only. Times are kept.
	 */
	public void unzip(ZipInputStream zis, String destDir, String entryName) throws IOException {
		byte[] buf = new byte[4096];
		ZipEntry entry;
		// With an entryName, the rest of the stream is still read up to its end; the stream is
		// left open for the caller.
		while ((entry = zis.getNextEntry()) != null) {
			String name = entry.getName();
			if (entryName.length() > 0 && !name.equals(entryName))
				continue;
			// destDir is joined without a separator, so it must end with one.
			File f = new File(Jfile.formCorrectFile(destDir + name));
			if (f.getParentFile() != null)
				f.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(f);
			int len;
			while ((len = zis.read(buf)) != -1)
				out.write(buf, 0, len);
			out.close();
			// -1 means the entry has no time, so the file keeps the time of extraction.
			if (entry.getTime() != -1)
				f.setLastModified(entry.getTime());
		}
	}
}
