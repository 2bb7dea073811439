/*
 * Serves as the MIDlet entry point, keeping the instance, Display and GameCanvas in static fields
 * and driving the canvas through start, pause and destroy.
 */
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Midlet class and main entry point for the game.
 * 
 */
public final class cRockTheRim extends MIDlet {

	public static cRockTheRim instance;
	public static long appKey = 1668362966512662407L;
	public static GameCanvas gameCanvas;
	public static Display display = null;
	public static Random random = new Random();

	public cRockTheRim() {
		System.gc();
		instance = this;
	}

	public void startApp() {
		if (display == null) {
			display = Display.getDisplay(this);
		}
		// The first start creates and shows the canvas and runs it on its own thread, while a
		// later resume only calls startGame.
		if (gameCanvas == null) {
			gameCanvas = new GameCanvas();
			display.setCurrent(gameCanvas);
			gameCanvas.startGame();
			new Thread(gameCanvas).start();
		} else {
			gameCanvas.startGame();
		}
	}

	public void pauseApp() {
		if (gameCanvas != null) {
			gameCanvas.pauseGame();
		}
		super.notifyPaused();
	}

	public void destroyApp(boolean unconditional) {
		if (gameCanvas != null) {
			gameCanvas.destroyGame();
			// Clearing the field makes a later startApp build a fresh canvas.
			gameCanvas = null;
		}
		this.notifyDestroyed();
	}

}
