/*
 * Tests BitmapFont by writing fonts in its binary layout with font(), reading them back through
 * load(), and drawing glyphs onto RecordingGraphics, which records each fillRect and drawRGB call
 * instead of painting. The buffered path is expected to issue exactly one drawRGB per character,
 * checked pixel by pixel against a text grid. The unbuffered path is expected to issue one
 * fillRect per horizontal run of set bits. In glyph rows, bit i is column i counted from the left.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

/**
 * Loads fonts made as bytes in the font's own format and draws them on a recording Graphics.
 */
public class BitmapFontTest {
	static final int COLOR = 0x808080;
	/**
	 * The getColor value with a fully opaque alpha byte, expected on row 0 of a glyph.
	 */
	static final int GLYPH = 0xFF808080;
	static final int O = OutlineRenderer.outlineColor;

	/** records fillRect calls as {x, y, w, h} and drawRGB calls as {x, y, size, pixels...} */
	static class RecordingGraphics extends Graphics {
		Vector rects = new Vector();
		Vector images = new Vector();

		public int getColor() {
			return COLOR;
		}

		public void fillRect(int x, int y, int w, int h) {
			rects.addElement(new int[] { x, y, w, h });
		}

		public void drawRGB(int[] rgb, int offset, int scan, int x, int y, int w, int h, boolean alpha) {
			// Each of the h rows is copied from offset + r * scan, so the record is independent of
			// the caller's array layout; only w is kept, so images are taken to be square.
			int[] image = new int[3 + w * h];
			image[0] = x;
			image[1] = y;
			image[2] = w;
			for (int r = 0; r < h; r++) {
				System.arraycopy(rgb, offset + r * scan, image, 3 + r * w, w);
			}
			images.addElement(image);
		}
	}

	/** font bytes: glyphSize, charCount, chars, then the rows (16-bit up to 16 pixels) */
	static byte[] font(int glyphSize, String chars, int[] rows) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(glyphSize);
		out.writeInt(chars.length());
		// writeChars writes two bytes per char, so for small() the header ends at byte 12 and its
		// eight 16-bit rows end at byte 28.
		out.writeChars(chars);
		for (int i = 0; i < rows.length; i++) {
			if (glyphSize <= 16) {
				out.writeShort(rows[i]);
			} else {
				out.writeInt(rows[i]);
			}
		}
		return bytes.toByteArray();
	}

	/** loads from a stream that delivers the first 20 bytes, then the rest */
	static BitmapFont load(byte[] data) throws IOException {
		BitmapFont f = new BitmapFont();
		// For small() the cut at byte 20 falls after four of the eight rows, so the test passes
		// only if readFrom gathers rows across a short read.
		f.readFrom(new SequenceInputStream(new ByteArrayInputStream(data, 0, 20), new ByteArrayInputStream(data, 20,
				data.length - 20)));
		return f;
	}

	static int[] rows20() {
		int[] rows = new int[20];
		// Bit 19 is the rightmost column of row 0; a glyphSize above 16 makes font() write 32-bit
		// rows.
		rows[0] = 1 << 19;
		return rows;
	}

	static BitmapFont small() throws IOException {
		// 'A' fills a 4x4 square, since 15 sets bits 0 to 3; 'B' sets columns 1 and 2 on its first
		// three rows, since 6 sets bits 1 and 2.
		return load(font(4, "AB", new int[] { 15, 15, 15, 15, 6, 6, 6, 0 }));
	}

	/** draws one char and returns the one image drawn: {x, y, size, pixels...} */
	static int[] draw(BitmapFont f, char ch, int dither, int effect) {
		RecordingGraphics g = new RecordingGraphics();
		f.drawChar(g, ch, 3, 5, dither, effect);
		assertEquals(0, g.rects.size());
		assertEquals(1, g.images.size());
		return (int[]) g.images.elementAt(0);
	}

	/** '.' transparent, 'o' outline, a digit d the colour colors[d] */
	static void assertImage(String[] grid, int[] colors, int[] image) {
		assertEquals(grid.length, image[2]);
		for (int y = 0; y < grid.length; y++) {
			for (int x = 0; x < grid.length; x++) {
				char c = grid[y].charAt(x);
				// A '.' means 0, a fully transparent pixel; hex strings make a failure show both
				// colours.
				int expected = c == '.' ? 0 : c == 'o' ? O : colors[c - '0'];
				assertEquals("pixel " + x + "," + y, Integer.toHexString(expected), Integer.toHexString(image[3 + y
						* grid.length + x]));
			}
		}
	}

	@Test
	public void loadsFromAStreamInParts() throws IOException {
		BitmapFont f16 = small();
		assertTrue(f16.loaded);
		assertArrayEquals(new short[] { 15, 15, 15, 15, 6, 6, 6, 0 }, f16.rows16);
		BitmapFont f32 = load(font(20, "A", rows20()));
		assertTrue(f32.loaded);
		assertArrayEquals(rows20(), f32.rows32);
	}

	@Test
	public void shortFontStaysUnloadedAndDrawsNothing() throws IOException {
		byte[] data = font(4, "A", new int[] { 15, 15, 15, 15 });
		// Cutting two bytes removes the last 16-bit row, so the stream ends before all rows are
		// read.
		byte[] cut = new byte[data.length - 2];
		System.arraycopy(data, 0, cut, 0, cut.length);
		BitmapFont f = load(cut);
		assertFalse(f.loaded);
		RecordingGraphics g = new RecordingGraphics();
		f.drawChar(g, 'A', 0, 0);
		assertEquals(0, g.rects.size() + g.images.size());
	}

	@Test
	public void defaultDrawCharDithersAndOutlines() throws IOException {
		RecordingGraphics g = new RecordingGraphics();
		BitmapFont f = small();
		f.drawChar(g, 'B', 3, 5);
		// a character not in the charset draws nothing
		f.drawChar(g, 'Z', 3, 5);
		assertEquals(0, g.rects.size());
		assertEquals(1, g.images.size());
		int[] image = (int[]) g.images.elementAt(0);
		assertEquals(3, image[0]);
		assertEquals(5, image[1]);
		// The 4x4 glyph sits one pixel inside a 6x6 image, its rows step by 0x08 per channel, and
		// the outline takes the four side neighbours, never the diagonals.
		assertImage(new String[] { "..oo..", ".o00o.", ".o11o.", ".o22o.", "..oo..", "......" }, new int[] {
				GLYPH, 0xFF888888, 0xFF909090 }, image);
	}

	@Test
	public void unbufferedRowsBecomeRects() throws IOException {
		// 0xC00B sets bits 0, 1, 3, 14 and 15, giving runs at columns 0-1, 3 and 14-15, so from x
		// 10 the widths are 2, 1 and 2.
		BitmapFont f = load(font(16, "A", new int[] { 0xC00B, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }));
		f.buffered = false;
		RecordingGraphics g = new RecordingGraphics();
		f.drawChar(g, 'A', 10, 20);
		assertEquals(0, g.images.size());
		assertEquals(3, g.rects.size());
		assertArrayEquals(new int[] { 10, 20, 2, 1 }, (int[]) g.rects.elementAt(0));
		assertArrayEquals(new int[] { 13, 20, 1, 1 }, (int[]) g.rects.elementAt(1));
		// the run that reaches the last column
		assertArrayEquals(new int[] { 24, 20, 2, 1 }, (int[]) g.rects.elementAt(2));
	}

	@Test
	public void largerSecondFontStillDrawsWithAnOutline() throws IOException {
		draw(small(), 'A', 0, OutlineRenderer.COMBINATION);
		int[] image = draw(load(font(20, "A", rows20())), 'A', 0, OutlineRenderer.COMBINATION);
		assertEquals(22, image[2]);
		// Bit 19 of glyph row 0 lands at row 1, column 20, shifted by the border; the pixels to
		// its right and above it are outline.
		assertEquals(GLYPH, image[3 + 22 + 20]);
		assertEquals(O, image[3 + 22 + 21]);
		assertEquals(O, image[3 + 20]);
	}

	@Test
	public void ditherStepsByRowAndTurnsOnlyWhenVertical() throws IOException {
		BitmapFont f = load(font(4, "A", new int[] { 1, 1, 1, 1 }));
		String[] grid = { "0...", "1...", "2...", "3..." };
		// Effect -1 draws no outline, leaving the bare 4x4 glyph.
		assertImage(grid, new int[] { GLYPH, 0xFF888888, 0xFF909090, 0xFF989898 }, draw(f, 'A',
				ImageEffects.DITHER_INTERPOLATED, -1));
		// Vertical dither steps down by 0x08 for two rows and back up on the third.
		assertImage(grid, new int[] { GLYPH, 0xFF787878, 0xFF707070, 0xFF787878 }, draw(f, 'A',
				ImageEffects.DITHER_VERTICAL, -1));
	}

	@Test
	public void outlineEffectsLeaveGlyphPixels() throws IOException {
		BitmapFont f = load(font(3, "A", new int[] { 3, 2, 0 }));
		int[] glyph = { GLYPH };
		// LEFT_TOP marks the pixel diagonally up and left of each glyph pixel unless that pixel is
		// glyph: (1,1) gives (0,0), (2,1) gives (1,0), and (2,2) gives (1,1), which stays glyph.
		assertImage(new String[] { "oo...", ".00..", "..0..", ".....", "....." }, glyph, draw(f, 'A', 0,
				OutlineRenderer.LEFT_TOP));
		assertImage(new String[] { ".oo..", "o00o.", ".o0o.", "..o..", "....." }, glyph, draw(f, 'A', 0,
				OutlineRenderer.COMBINATION));
	}

	@Test
	public void toIntsIgnoresATrailingPartialGroup() {
		// Bytes are packed big-endian four at a time; the two left over are dropped.
		assertArrayEquals(new int[] { 0x01020304 }, ByteConverter.toInts(new byte[] { 1, 2, 3, 4, 5, 6 }));
	}
}
