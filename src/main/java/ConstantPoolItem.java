import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A CONSTANT_Utf8 entry added to a class file's constant pool. ClassFile sets its index when the
 * item is added.
 */
public class ConstantPoolItem {

	String	text;
	int		index;

	public ConstantPoolItem(String text) {
		this.text = text;
	}

	void write(DataOutputStream dos) throws IOException {
		// Tag 1 is CONSTANT_Utf8. writeUTF writes the u2 length and modified UTF-8, the form the
		// class format uses.
		dos.writeByte(1);
		dos.writeUTF(text);
	}

}
