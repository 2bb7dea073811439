/**
 * Conversion utility class.
 * 
 */
public class ByteConverter {

	/**
	 * Packs big-endian byte pairs; an odd trailing byte is ignored.
	 */
	public static short[] toShorts(byte[] array) {
		short[] b = new short[array.length >> 1];
		for (int i = 0; i < array.length - 1; i += 2) {
			b[i >> 1] = (short) (((array[i] & 255) << 8) | ((array[i + 1]) & 255));
		}
		return b;
	}

	/**
	 * Packs big-endian groups of four; a trailing partial group is ignored.
	 */
	public static int[] toInts(byte[] array) {
		int[] b = new int[array.length >> 2];
		for (int i = 0; i < array.length - 3; i += 4) {
			b[i >> 2] = (array[i] & 255) << 24 | (array[i + 1] & 255) << 16 | (array[i + 2] & 255) << 8 | (array[i + 3] & 255);
		}
		return b;
	}
}
