import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/*
 * BitmapFont is a simple font manager based on InputStream data. Glyph rows are stored in a one dimensional array.
 */
public class BitmapFont {
	public int glyphSize;
	/**
	 * width for each combined glyph row
	 */
	public int rowWidth;
	/**
	 * charset data
	 */
	public char[] charset;
	/**
	 * row data (16pixel)
	 */
	public short[] rows16;
	/**
	 * row data (32pixel)
	 */
	public int[] rows32;
	/**
	 * flag for the pixel data type (16 or 32)
	 */
	public boolean is16Bit;

	/**
	 * describes the loading state
	 */
	public boolean loaded;
	public int[] buffer;
	public boolean buffered = true;

	/**
	 * reads BitmapFont from InputStream source
	 * 
	 * @param source
	 * @throws IOException
	 */
	public void readFrom(InputStream source) throws IOException {
		// Reads to the end, since a stream may deliver the data in parts.
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] chunk = new byte[256];
		int n;
		while ((n = source.read(chunk)) != -1) {
			data.write(chunk, 0, n);
		}
		parse(data.toByteArray());
	}

	/**
	 * parses charset and glyph data from font byte source
	 * 
	 * @param data
	 */
	public void parse(byte[] data) {
		ByteReader reader = new ByteReader(data);
		glyphSize = reader.readInt();
		int charCount = reader.readInt();
		charset = new char[charCount];
		for (int i = 0; i < charCount; i++) {
			charset[i] = reader.readChar();
		}
		// Glyphs up to 16 pixels wide use 16-bit rows, wider ones 32-bit; each glyph has glyphSize
		// rows.
		is16Bit = glyphSize <= 16;
		rowWidth = is16Bit ? 16 : 32;
		// Example: 10 chars of size 12 give 10*12*2 = 240 bytes.
		byte[] rawData = new byte[charCount * glyphSize * (is16Bit ? 2 : 4)];
		// A short file leaves loaded false, and drawChar then draws nothing.
		loaded = (reader.readBytes(rawData) == rawData.length);
		reader.release();
		if (is16Bit) {
			rows16 = ByteConverter.toShorts(rawData);
		} else {
			rows32 = ByteConverter.toInts(rawData);
		}
		// Per-glyph pixel scratch buffer, glyphSize squared, reused on every buffered draw.
		if (buffered) {
			buffer = new int[glyphSize * glyphSize];
		}
	}

	/**
	 * returns the row offset of a char or -1 if char could not be found
	 * 
	 * @param ch
	 */
	private int indexOf(char ch) {
		int i = -1;
		for (int c = 0; c < charset.length; c++) {
			if (charset[c] == ch) {
				i = c;
				break;
			}
		}
		// Converts a charset index into the index of the glyph's first row.
		return i > 0 ? i * glyphSize : i;
	}

	/**
	 * renders a row bitmask as a serie of filled rects
	 * 
	 * @param g
	 * @param row
	 * @param x
	 * @param y
	 */
	private void drawRow(Graphics g, int row, int x, int y) {
		int runStart = 0;
		int runLength = 0;
		for (int i = 0; i < rowWidth; i++) {
			// Bit i is pixel column i, so the lowest bit is the leftmost pixel. Consecutive set
			// bits become one rect.
			if ((row & (1 << i)) == 0) {
				if (runLength > 0) {
					g.fillRect(x + runStart, y, runLength, 1);
				}
				runLength = 0;
			} else {
				if (runLength++ == 0) {
					runStart = i;
				}
				// Flushes a run that reaches the last column, since no clear bit follows to end
				// it.
				if (i >= rowWidth - 1) {
					g.fillRect(x + runStart, y, runLength, 1);
				}
			}
		}
	}

	/**
	 * renders a combined row series
	 * 
	 * @param g
	 * @param i
	 * @param x
	 * @param y
	 */
	private void drawRows(Graphics g, int i, int x, int y) {
		for (int c = i; c < i + glyphSize; c++) {
			int row = is16Bit ? rows16[c] : rows32[c];
			drawRow(g, row, x, y++);
		}
	}

	private void drawGlyphBuffered(Graphics g, int i, int x, int y, int ditherMode, int effect) {
		// Forces full alpha so glyph pixels are opaque and empty ones stay transparent for dither
		// and outline.
		int rgb = g.getColor() | 0xFF000000;
		int offset = 0;
		for (int c = i; c < i + glyphSize; c++) {
			int row = is16Bit ? rows16[c] : rows32[c];
			for (int column = 0; column < glyphSize; column++) {
				buffer[offset + column] = (row & (1 << column)) != 0 ? rgb : 0x00000000;
			}
			offset += glyphSize;
		}
		int[] rgbOut = buffer;
		int size = glyphSize;
		if (ditherMode > 0) {
			// dither
			ImageEffects.applyDither(buffer, glyphSize, glyphSize, rgb, ditherMode);
		}
		if (effect > -1) {
			OutlineRenderer.drawOutline(buffer, glyphSize, effect);
			// With an outline, the larger buffer from OutlineRenderer is drawn, one pixel wider on
			// each side.
			rgbOut = OutlineRenderer.buffer;
			size = OutlineRenderer.size;
		}
		g.drawRGB(rgbOut,  0, size, x, y, size, size, true);
		
	}
	/**
	 * draws an character on a graphics instance
	 * 
	 * @param g
	 * @param ch
	 * @param x
	 * @param y
	 */
	public void drawChar(Graphics g, char ch, int x, int y, int ditherMode, int effect) {
		if (!loaded) {
			return;
		}
		// first, find charset index for desired character..
		int i = indexOf(ch);
		if (i < 0) {
			// character could not be found in charset...
			return;
		}
		// Drawing errors are swallowed, so a bad glyph leaves just that character undrawn.
		try {
			if (buffered) {
				drawGlyphBuffered(g, i, x, y, ditherMode, effect);
			} else {
				drawRows(g, i, x, y);
			}
		} catch (Exception e) {
			// simply ignore
		}
	}
	/**
	 * Defaults to interpolated dither with a four-side outline.
	 */
	public void drawChar(Graphics g, char ch, int x, int y ) {
		this.drawChar(g, ch, x, y, ImageEffects.DITHER_INTERPOLATED, OutlineRenderer.COMBINATION);
	}
}
