import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas and game loop of the game; it counts the frames run so far and shows the count in the
 * bitmap font.
 */
public class GameCanvas extends Canvas implements Runnable {
	/**
	 * delay between two frames in milliseconds
	 */
	public static final int FRAME_DELAY = 50;

	public BitmapFont font = new BitmapFont();
	/**
	 * frames run so far
	 */
	public int frames;
	/**
	 * Starts true, so the loop only sleeps until startGame. Both flags are volatile because other
	 * threads set them while the loop thread reads them.
	 */
	public volatile boolean paused = true;
	public volatile boolean destroyed;

	/**
	 * Full screen, since drawRGB on the emulator ignores the offset below the status bar.
	 */
	public GameCanvas() {
		setFullScreenMode(true);
		try {
			InputStream in = getClass().getResourceAsStream("/digits.fnt");
			font.readFrom(in);
			in.close();
		} catch (IOException e) {
			// the font stays unloaded and draws nothing
		}
	}

	/**
	 * starts or resumes the game
	 */
	public void startGame() {
		paused = false;
	}

	/**
	 * the loop stops advancing and repainting until startGame
	 */
	public void pauseGame() {
		paused = true;
	}

	/**
	 * ends the loop, so its thread ends
	 */
	public void destroyGame() {
		destroyed = true;
	}

	public void run() {
		while (!destroyed) {
			if (!paused) {
				frames++;
				repaint();
				// Blocks until paint has run, so frames never changes while a frame is being
				// drawn.
				serviceRepaints();
			}
			try {
				// Sleeps even while paused, so the flags are polled every 50 ms and destroyGame
				// ends the loop within about one delay.
				Thread.sleep(FRAME_DELAY);
			} catch (InterruptedException e) {
				// next frame
			}
		}
	}

	protected void paint(Graphics g) {
		// Black, as the emulator's drawRGB draws transparent pixels black.
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xE0E0E0);
		String count = String.valueOf(frames);
		// Each glyph advances by its size plus the outline's border of one pixel on each side.
		int advance = font.glyphSize + 2;
		// Centres the count, e.g. glyphSize 4 gives advance 6, so "123" is 18 wide and a 240-wide
		// screen gives x = 111.
		int x = (getWidth() - count.length() * advance) / 2;
		int y = (getHeight() - advance) / 2;
		for (int c = 0; c < count.length(); c++) {
			font.drawChar(g, count.charAt(c), x + c * advance, y);
		}
	}
}
