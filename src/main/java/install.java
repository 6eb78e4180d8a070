import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * The self-extracting installer. addclass packs files into a copy of this class as class
 * attributes; run as "java install", it writes them into the working directory and starts
 * Installer. It uses java.* only and has no inner classes, because install.class travels alone.
 */
public class install {

	public static void main(String[] args) throws Exception {
		InputStream			is		= install.class.getResourceAsStream("install.class");
		DataInputStream		in		= new DataInputStream(is);
		FileOutputStream	out		= null;

		// Skips the magic number, then the minor and major version.
		in.readInt();
		in.readInt();
		// Pool slots count from 1, so a count of n means n-1 slots.
		int poolCount = in.readUnsignedShort();
		for (int i=1;i<poolCount;i++) {
			int tag = in.readUnsignedByte();
			// Only Utf8 entries (tag 1) carry their own length. The other tags have fixed sizes.
			if (tag == 1)
				skip(in,in.readUnsignedShort());
			else if (tag == 5 || tag == 6) {
				// Long and Double take two pool slots.
				skip(in,8);
				i++;
			}
			else if (tag == 15)
				skip(in,3);
			else if (tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20)
				skip(in,2);
			else
				skip(in,4);
		}
		// Access flags, this class and super class, then the interface indexes.
		skip(in,6);
		skip(in,2*in.readUnsignedShort());
		// fields, then methods
		for (int pass=0;pass<2;pass++) {
			int count = in.readUnsignedShort();
			for (int i=0;i<count;i++) {
				skip(in,6);
				int attrCount = in.readUnsignedShort();
				for (int j=0;j<attrCount;j++) {
					skip(in,2);
					// Each attribute has a 2-byte name index and a 4-byte length.
					skip(in,in.readInt());
				}
			}
		}

		// Each packed record is "ITJ" and 7 digits, a 2-byte length, a kind byte (1: a file name
		// that starts a new file, 0: data for the current file), then the payload.
		int attrCount = in.readUnsignedShort();
		for (int i=0;i<attrCount;i++) {
			// The name index is ignored; only the "ITJ" prefix marks a packed record.
			skip(in,2);
			byte[] info = new byte[in.readInt()];
			in.readFully(info);
			if (info.length < 13 || !new String(info,0,3,"ISO-8859-1").equals("ITJ"))
				continue;
			// Big-endian 2-byte length; for example, bytes 0x01 0x2C give 300. The digits at 3 to
			// 9 are not read.
			int len = ((info[10] & 0xFF) << 8) | (info[11] & 0xFF);
			if (info[12] == 1) {
				if (out != null)
					out.close();
				// The name is decoded with the default charset, so addclass must have encoded it
				// with the same one.
				out = new FileOutputStream(new String(info,13,len));
			}
			else
				out.write(info,13,len);
		}
		if (out != null)
			out.close();
		in.close();

		// Installer is found by name at run time, so install.class compiles and travels without
		// it.
		Method m = Class.forName("Installer").getMethod("main",new Class[] {String[].class});
		m.invoke(null,new Object[] {args});
	}

	static void skip(DataInputStream in, int len) throws IOException {
		in.readFully(new byte[len]);
	}

}
