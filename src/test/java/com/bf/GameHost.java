package com.bf;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bf.aabc_dglmywzn_ps.BFFAActivity;
import com.bf.db.DB;
import com.bf.sound.MuAuPlayer;
import com.bf.status.PS;
import com.jalnotia.bftool.T;
import com.jalnotia.bftool.i.ICanvas;
import com.jalnotia.bftool.i.IDisplay;
import com.jalnotia.bftool.pic.Pic;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * The host's part under Robolectric: launches the real activity, reports the 480x800 surface,
 * tells the media player about the raw sounds, and sends touches and keys as the device would.
 */
public class GameHost {
	public ActivityController<BFFAActivity> controller;
	public BFFAActivity activity;

	/**
	 * Each launch starts from fresh statics, so tests in one sandbox do not share saves, sound
	 * flags or a running loop.
	 */
	public GameHost launch() {
		// statics of an earlier launch in the same sandbox
		stop();
		IDisplay.INSTANCE.show(null);
		DB.db = new DB();
		MuAuPlayer.muaup = new MuAuPlayer();
		PS.IS_SoundMU = PS.IS_SoundAU = false;
		// Every data source reports 4000 ms long and ready at once, because the shadow player has
		// no information of its own for the raw sounds.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		controller = Robolectric.buildActivity(BFFAActivity.class).setup();
		activity = controller.get();
		// All coordinates in the tests are on this 480x800 surface.
		T.cv.surfaceChanged(T.cv.getHolder(), PixelFormat.RGBA_8888, 480, 800);
		return this;
	}

	/** Ends the loop threads and waits until they are gone. */
	public void stop() {
		// This is cleared first so the loops leave. Their threads are then found by a frame of
		// IDisplay in their stack.
		T.isAlive = false;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				// startsWith also matches nested classes of IDisplay.
				if (e.getClassName().startsWith(IDisplay.class.getName())) {
					try {
						// Each wait is at most 5 s; a thread still running after that is left
						// running.
						t.join(5000);
					} catch (InterruptedException ex) {
					}
					// One join per thread is enough.
					break;
				}
			}
		}
	}

	/** Launches and waits for the sound question, then ends the loop threads: one thread drives. */
	public GameHost launchStill() {
		launch();
		waitFor("GameLogoCanvas", 8000);
		// From here the test thread alone calls the screen, so nothing runs between its steps.
		stop();
		return this;
	}

	/** Lets the loop threads run again after stop(). */
	public void resume() {
		// This is set before init, so the new threads do not end at once.
		T.isAlive = true;
		IDisplay.INSTANCE.init();
	}

	public static Object get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void set(Object o, String name, Object value) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(o, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * All events of one gesture share the down time.
	 */
	private void touch(int action, long down, int x, int y) {
		T.cv.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	public void tap(int x, int y) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, x, y);
		// The pause lets the loop thread take the down before the up.
		sleep(150);
		touch(MotionEvent.ACTION_UP, down, x, y);
		sleep(150);
	}

	public void drag(int x1, int y1, int x2, int y2) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, x1, y1);
		sleep(150);
		for (int i = 1; i <= 8; i++) {
			// Eight moves, with the last exactly on the target. For example, x from 100 to 180
			// goes 110, 120, ..., 180.
			touch(MotionEvent.ACTION_MOVE, down, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
			sleep(40);
		}
		sleep(150);
		touch(MotionEvent.ACTION_UP, down, x2, y2);
		sleep(150);
	}

	public void back() {
		T.cv.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		sleep(150);
	}

	/** The screen that IDisplay shows now. */
	public ICanvas screen() {
		try {
			Field f = IDisplay.class.getDeclaredField("icanvas");
			f.setAccessible(true);
			return (ICanvas) f.get(IDisplay.INSTANCE);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String screenName() {
		ICanvas c = screen();
		return c == null ? "none" : c.getClass().getSimpleName();
	}

	/** Waits up to ms for the named screen; true once it shows. */
	public boolean waitFor(String name, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			if (screenName().equals(name)) {
				// The new screen gets time to run before the caller acts.
				sleep(200);
				return true;
			}
			sleep(50);
		}
		return false;
	}

	public void shot(File file) throws Exception {
		file.getParentFile().mkdirs();
		// the frame is taken between two frames, not while one is drawn
		stop();
		// The copy is made while no frame is drawn, and the loop runs again before the file is
		// written.
		Bitmap copy = Pic.systemA.copy(Bitmap.Config.ARGB_8888, false);
		resume();
		FileOutputStream out = new FileOutputStream(file);
		copy.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
