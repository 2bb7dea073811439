/**
 * ByteReader is a quick stream class for byte data
 */
public class ByteReader {
	/**
	 * current position
	 */
	public int position;

	/**
	 * stream data
	 */
	public byte[] data;

	/**
	 * create a new reader and start at 0
	 * 
	 * @param data
	 *            stream data
	 */
	public ByteReader(byte[] data) {
		this.data = data;
		position = 0;
	}

	/**
	 * reads one byte and returns the unsigned value (0-255)
	 */
	public int readUnsignedByte() {
		// Throws ArrayIndexOutOfBoundsException at end of data; there is no bounds check.
		return data[position++] & 255;
	}

	/**
	 * reads an 32bit integer from stream
	 */
	public int readInt() {
		return (readUnsignedByte() << 24) | (readUnsignedByte() << 16) | (readUnsignedByte() << 8) | (readUnsignedByte());
	}

	/**
	 * reads an 16bit char from stream
	 */
	public char readChar() {
		return (char) ((readUnsignedByte() << 8) | (readUnsignedByte()));
	}

	/**
	 * copies the remaining bytes from the current position into an array
	 * (the position is not advanced)
	 * 
	 * @param byteData
	 *            target array
	 * @return number of bytes copied
	 */
	public int readBytes(byte[] byteData) {
		// Copies at most what remains, so a short source returns fewer bytes than requested.
		int length = Math.min(byteData.length, data.length - position);
		System.arraycopy(data, position, byteData, 0, length);
		return length;
	}

	/**
	 * releases stream
	 */
	public void release() {
		data = null;
	}

}
