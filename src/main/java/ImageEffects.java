/* This class manages post effects*/
public class ImageEffects {
	public static final int DITHER_HORIZONTAL = 1;
	public static final int DITHER_INTERPOLATED = 2;
	public static final int DITHER_VERTICAL = 4;
	public static final int DITHER_CYCLE_HORIZONTAL_VERTICAL = 8;
	public static final int DITHER_ANIMATED = 0x00001000;
	public static int ditherCounter = 0;
	public static long startTime = System.currentTimeMillis();
	
	/**
	 * Moves one 8-bit channel by 8 toward brighter when brighten is true, otherwise toward darker; a
	 * step that would leave 0..255 is skipped, so the channel stays put. Example: 250 stays 250,
	 * 100 becomes 108.
	 */
	private static int adjustChannel(int colorRGB, int shift, boolean brighten) {
		int value = (colorRGB >> shift) & 255;
		if (brighten) {
			if (value + 8 <= 255) {
				value += 8;
			}
		} else {
			if (value >= 8) {
				value -= 8;
			}
		}
		return (value << shift);
	}

	/**
	 * Keeps the alpha byte unchanged and adjusts red, green and blue separately.
	 */
	private static int adjustColor(int colorRGB, boolean brighten) {
		int a = colorRGB & 0xFF000000;
		return a | adjustChannel(colorRGB, 16, brighten) | adjustChannel(colorRGB, 8, brighten) | adjustChannel(colorRGB, 0, brighten);
	}

	public static boolean hasFlag(int bitmask, int flag) {
		return (bitmask & flag) != 0;
	}
	/**
	 * Dithers an image
	 * 
	 * @param rgb
	 *            Image data
	 * @param w
	 *            Width of the image
	 * @param h
	 *            Height of the image
	 * @param lineColor
	 *            line color (should be alpha)
	 * @param flags
	 *            dither flags
	 */
	public static void applyDither(int[] rgb, int w, int h, int lineColor, int flags) {
		int p = 0;
		int line = lineColor;
		boolean brighten = true;
		// Animated mode moves the turn row down one per call and wraps at h; otherwise it sits
		// just above the middle, e.g. h=12 gives row 5.
		int horizontalLine = hasFlag(flags, DITHER_ANIMATED) ? (ditherCounter++) % h : (h >> 1) - 1;
		// Horizontal or vertical flags flip the starting direction, so each line steps the other
		// way.
		brighten ^= (hasFlag(flags, DITHER_HORIZONTAL) || hasFlag(flags, DITHER_VERTICAL));
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Fully transparent pixels stay transparent; every other pixel takes the current
				// line color, dropping its own color.
				boolean transparent = (rgb[p + x] & 0xFF000000) == 0;
				rgb[p + x] = transparent ? 0x00000000 : line;
			}
			p += w;
			line = adjustColor(line, brighten);
			// The direction reverses once, after the turn row, which makes the gradient run up and
			// then back.
			if ( hasFlag(flags , DITHER_ANIMATED) || hasFlag(flags, DITHER_VERTICAL) || hasFlag(flags, DITHER_CYCLE_HORIZONTAL_VERTICAL)) {
				if (y == horizontalLine) {
					brighten = !brighten;
				}
			}
		}
	}
}
