/**
 * Outlines a square glyph: drawOutline copies an s-by-s ARGB block into the shared static buffer,
 * which has a one-pixel border on every side, and then paints outlineColor into transparent pixels
 * next to each non-zero glyph pixel. The COMBINATION effect marks the four side neighbours, while
 * the other effect values each mark one diagonal neighbour. Callers read buffer and size after the
 * call, and the next call overwrites both.
 */
public class OutlineRenderer {
	public static final int RIGHT_BOTTOM = 0;
	public static final int LEFT_BOTTOM = 1;
	public static final int LEFT_TOP = 2;
	public static final int RIGHT_TOP = 3;
	public static final int COMBINATION = 4;

	public static int[] buffer;
	public static int size;

	public static int outlineColor = 0xFFDF2DB6;
	public static void allocBuffer(int glyphSize) {
		size = glyphSize + 2;
		buffer = new int[size * size];
	}

	private static void paintOutlinePixel(int pos) {
		if ( ( buffer[pos] & 0xFF000000) == 0) {
			buffer[pos ] = outlineColor;
		}
	}
	public static void drawOutline(int[] rgb, int s, int effect) {
		// Allocated again whenever the glyph size changes.
		if (buffer == null || size != s + 2) {
			allocBuffer(s);
		}
		// Clearing is needed because the buffer is reused, and outline pixels from the previous
		// glyph would otherwise remain.
		for (int b = 0; b < buffer.length; b++) {
			buffer[b] = 0;
		}
		int i = 0;
		// glyph is copied with a one pixel border around it
		int dp = OutlineRenderer.size + 1;
		int offset;
		for (int y = 0; y < s; y++) {
			for (int x = 0; x < s; x++) {
				if (rgb[i + x] != 0) {
					offset = dp + x;
					buffer[offset] = rgb[i + x];
					if ( effect == COMBINATION) {
						paintOutlinePixel(offset - 1);
						paintOutlinePixel(offset + 1);
						paintOutlinePixel(offset - OutlineRenderer.size);
						paintOutlinePixel(offset + OutlineRenderer.size);
					} else {
						//render single effect
						if ( effect == RIGHT_BOTTOM) {
							// One row down and one column right.
							paintOutlinePixel(offset + OutlineRenderer.size + 1);
						} else if		( effect == LEFT_BOTTOM) {
							paintOutlinePixel(offset + OutlineRenderer.size - 1);
						} else if		( effect == LEFT_TOP) {
							paintOutlinePixel(offset - OutlineRenderer.size - 1);
						} else if		( effect == RIGHT_TOP) {
							paintOutlinePixel(offset - OutlineRenderer.size + 1);
						}
						
					}
				}
			}
			i += s;
			dp += OutlineRenderer.size;
		}
	}

	
}
