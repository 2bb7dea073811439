/*
 * Runs the cRockTheRim MIDlet in MicroEmulator's headless mode and uses the canvas's frame counter
 * to check that pausing stops the loop, resuming restarts it, and destroying ends its thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;
import java.util.Map;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts, pauses, resumes and destroys the MIDlet as MicroEmulator's phone does, with no window.
 */
public class LifecycleTest {

	/** the thread that runs the game loop */
	private static Thread loopThread() {
		Iterator it = Thread.getAllStackTraces().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			StackTraceElement[] trace = (StackTraceElement[]) e.getValue();
			for (int i = 0; i < trace.length; i++) {
				// Picks the thread whose stack is inside GameCanvas.run; null comes back if none
				// is, so this must be called while the loop runs.
				if (trace[i].getClassName().equals("GameCanvas") && trace[i].getMethodName().equals("run")) {
					return (Thread) e.getKey();
				}
			}
		}
		return null;
	}

	@Test
	public void startPauseResumeExit() throws Exception {
		Headless.main(new String[] { "--usesystemclassloader", "cRockTheRim" });
		GameCanvas canvas = cRockTheRim.gameCanvas;
		// At one frame per 50 ms sleep, 300 ms leaves room for several frames.
		Thread.sleep(300);
		assertSame(canvas, cRockTheRim.display.getCurrent());
		assertTrue(canvas.font.loaded);
		assertTrue(canvas.frames > 0);
		Thread loop = loopThread();

		MIDletAccess access = MIDletBridge.getMIDletAccess(cRockTheRim.instance);
		access.pauseApp();
		// The first 200 ms let a frame already under way finish before the count is taken.
		Thread.sleep(200);
		int paused = canvas.frames;
		Thread.sleep(300);
		assertEquals(paused, canvas.frames);

		access.startApp();
		Thread.sleep(300);
		assertTrue(canvas.frames > paused);

		access.destroyApp(true);
		assertNull(cRockTheRim.gameCanvas);
		// The loop checks destroyed after each 50 ms sleep, so two seconds is ample.
		loop.join(2000);
		assertFalse(loop.isAlive());
	}
}
