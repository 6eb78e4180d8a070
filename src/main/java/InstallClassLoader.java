import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Loads a class from a class file given by its path, such as a log directory's Uninst.cla, whatever
 * the file is called. Every other class comes from the parent.
 */
public class InstallClassLoader extends ClassLoader {
	public InstallClassLoader(ClassLoader parent) {
		super(parent);
	}

	/**
	 * Reached when the parent does not know the name. The class is named by the file's contents.
	 */
	protected Class findClass(String fileName) throws ClassNotFoundException {
		// Here the "name" is a file path, and only names the parent cannot load reach this.
		File f = new File(fileName);
		try {
			byte[] b = new byte[(int) f.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			in.readFully(b);
			in.close();
			// A null name lets defineClass take the class name from the bytes. A malformed file
			// throws ClassFormatError, which is not turned into ClassNotFoundException.
			return defineClass(null, b, 0, b.length);
		} catch (IOException e) {
			throw new ClassNotFoundException(fileName);
		}
	}
}
