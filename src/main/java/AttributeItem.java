import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A class attribute named by a constant pool item; the info bytes are written as given.
 */
public class AttributeItem {

	ConstantPoolItem	name;
	byte[]				info;

	public AttributeItem(ConstantPoolItem name, byte[] info) {
		this.name = name;
		this.info = info;
	}

	void write(DataOutputStream dos) throws IOException {
		// Class file attribute layout: a u2 name index, a u4 length, then the bytes. The name must
		// already have its index from ClassFile.addConstantPoolItem.
		dos.writeShort(name.index);
		dos.writeInt(info.length);
		dos.write(info);
	}

}
