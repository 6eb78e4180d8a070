import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * A class file kept as its raw bytes, so that constant pool entries and class attributes can be
 * appended after the existing ones without moving any index the class uses.
 */
public class ClassFile {

	byte[]	data;
	int		poolCount;
	int		poolEnd;		// offset just past the constant pool
	int		methodsEnd;		// offset just past the methods, where the class attributes start
	int		attributeCount;
	int		attributesEnd;
	Vector	poolItems		= new Vector();
	Vector	attributes		= new Vector();

	public ClassFile() {
	}

	/**
	 * Reads a whole class file. Returns false when it is not a class file or cannot be read.
	 */
	public boolean read(InputStream is) {
		try {
			ByteArrayOutputStream	bos		= new ByteArrayOutputStream();
			byte[]					buf		= new byte[4096];
			int						len;
			while ((len = is.read(buf)) != -1)
				bos.write(buf,0,len);
			data = bos.toByteArray();

			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			if (in.readInt() != 0xCAFEBABE)
				return false;
			// Minor and major version.
			in.skipBytes(4);
			poolCount = in.readUnsignedShort();
			// Pool indices start at 1, so poolCount is one more than the number of slots.
			for (int i=1;i<poolCount;i++) {
				int tag = in.readUnsignedByte();
				switch (tag) {
					// Utf8: a u2 length, then that many bytes.
					case 1:		in.skipBytes(in.readUnsignedShort()); break;
					// Tags whose body is one 2-byte index.
					case 7: case 8: case 16: case 19: case 20:
								in.skipBytes(2); break;
					case 15:	in.skipBytes(3); break;
					// Tags with a 4-byte body: Integer, Float, the three member refs, NameAndType,
					// Dynamic and InvokeDynamic.
					case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
								in.skipBytes(4); break;
					// Long and Double take two pool slots.
					case 5: case 6:
								in.skipBytes(8); i++; break;
					// A tag of unknown size makes the rest unreadable, so the file is refused.
					default:	return false;
				}
			}
			// available() is what is left of the array, so this gives the current offset.
			poolEnd = data.length - in.available();
			// Access flags, this class and super class, then the interface count and 2 bytes per
			// interface.
			in.skipBytes(6);
			in.skipBytes(2*in.readUnsignedShort());
			// fields, then methods
			for (int pass=0;pass<2;pass++) {
				int count = in.readUnsignedShort();
				for (int i=0;i<count;i++) {
					// Access flags, name index and descriptor index.
					in.skipBytes(6);
					skipAttributes(in,in.readUnsignedShort());
				}
			}
			methodsEnd = data.length - in.available();
			attributeCount = in.readUnsignedShort();
			skipAttributes(in,attributeCount);
			attributesEnd = data.length - in.available();
			return true;
		}
		catch (IOException err) {
			return false;
		}
	}

	static void skipAttributes(DataInputStream in, int count) throws IOException {
		for (int i=0;i<count;i++) {
			in.skipBytes(2);
			in.skipBytes(in.readInt());
		}
	}

	/**
	 * Appends a Utf8 entry to the constant pool; it takes the next free index.
	 */
	public void addConstantPoolItem(ConstantPoolItem item) {
		// Each Utf8 takes one slot, so items are numbered on from poolCount. With poolCount 20,
		// the third item added gets 22.
		item.index = poolCount + poolItems.size();
		poolItems.addElement(item);
	}

	/**
	 * Appends a class attribute after the existing ones.
	 */
	public void addAttribute(AttributeItem item) {
		attributes.addElement(item);
	}

	public void write(DataOutputStream dos) throws IOException {
		dos.write(data,0,8);
		// The new pool count replaces bytes 8 and 9, so copying resumes at 10.
		dos.writeShort(poolCount + poolItems.size());
		dos.write(data,10,poolEnd-10);
		for (int i=0;i<poolItems.size();i++)
			((ConstantPoolItem)poolItems.elementAt(i)).write(dos);
		dos.write(data,poolEnd,methodsEnd-poolEnd);
		dos.writeShort(attributeCount + attributes.size());
		// The +2 skips the old attribute count at methodsEnd.
		dos.write(data,methodsEnd+2,attributesEnd-methodsEnd-2);
		for (int i=0;i<attributes.size();i++)
			((AttributeItem)attributes.elementAt(i)).write(dos);
		// addclass never closes the stream it hands over.
		dos.close();
	}

}
