/*
 * Drives the launched activity through GameHost from the sound question to the menu and into the
 * game. It checks the sound state, the team, money and layer that a slot starts with, and the menu
 * pages and keys. Each test launches afresh and taps at points on the 480x800 screen, and tearDown
 * ends the loop threads after every test.
 */
package com.bf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bf.canvas.GameCanvas;
import com.bf.db.DB;
import com.bf.obj.spx.Lead;
import com.bf.sound.MuAuPlayer;
import com.bf.status.PS;
import com.bf.tool.GameData;
import com.bf.tool.LayerData;
import com.jalnotia.bftool.T;
import com.jalnotia.bftool.i.ICanvas;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private GameHost host = new GameHost();

	@After
	public void tearDown() {
		host.stop();
	}

	/**
	 * A tap at (55,675) answers yes to sound and one at (425,675) answers no; every test here
	 * waits 1500 ms after the question shows before answering.
	 */
	private void toMenu(boolean sound) {
		host.launch();
		assertTrue(host.waitFor("GameLogoCanvas", 8000));
		GameHost.sleep(1500);
		host.tap(sound ? 55 : 425, 675);
		assertTrue(host.waitFor("GameMenuCanvas", 8000));
	}

	/**
	 * Takes the lead types in list order, so assertArrayEquals checks the order of the team as
	 * well as its members.
	 */
	private int[] team(GameCanvas gc) {
		int[] t = new int[gc.lead.size()];
		for (int i = 0; i < t.length; i++) {
			t[i] = gc.lead.get(i).getType();
		}
		return t;
	}

	@Test
	public void soundOnReachesTheMenuWithMusic() {
		toMenu(true);
		assertTrue(PS.IS_SoundMU);
		assertTrue(((MediaPlayer) GameHost.get(MuAuPlayer.muaup, "musicPlayer")).isPlaying());
	}

	@Test
	public void aFingerHeldOnALargerScreenKeepsItsPlaceAndAnswersTheSoundQuestion() {
		host.launch();
		assertTrue(host.waitFor("GameLogoCanvas", 8000));
		GameHost.sleep(1500);
		// The surface doubles to 960x1600, so the touch at (110,1350) must land on the 480x800
		// point (55,675), which is the sound-on answer.
		T.cv.surfaceChanged(T.cv.getHolder(), PixelFormat.RGBA_8888, 960, 1600);
		long down = SystemClock.uptimeMillis();
		T.cv.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 110, 1350, 0));
		GameHost.sleep(300);
		// Ending the loop threads holds the touch point still while it is read; resume lets the up
		// event be handled.
		host.stop();
		assertEquals(new Point(55, 675), ICanvas.mPoint.get(0));
		host.resume();
		T.cv.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 110, 1350, 0));
		assertTrue(host.waitFor("GameMenuCanvas", 8000));
		assertTrue(PS.IS_SoundMU);
	}

	@Test
	public void soundOffReachesTheMenuSilent() {
		toMenu(false);
		assertFalse(PS.IS_SoundMU);
		// With sound off no music player is made, so the field stays null.
		assertEquals(null, GameHost.get(MuAuPlayer.muaup, "musicPlayer"));
	}

	@Test
	public void aNewSlotStartsTheGameWithTheStartingTeam() {
		toMenu(false);
		// The first tap opens the slot choice and the second picks the top slot.
		host.tap(240, 450);
		GameHost.sleep(1500);
		host.tap(240, 250);
		assertTrue(host.waitFor("GameCanvas", 8000));
		GameCanvas gc = host.activity.gameCanvas;
		assertArrayEquals(new int[] { 0, 1, 2 }, team(gc));
		assertEquals(GameData.startmoney, gc.getMoney());
		assertEquals(0, GameHost.get(gc, "layerc"));
	}

	@Test
	public void aSavedSlotRestartsAtItsLayerWithItsTeam() {
		toMenu(false);
		// Slot 2 is written after the menu shows and before it is chosen. Entries 1 and 2 are the
		// layer and money read back below, and the -1 leads are left out, so the team is {4, 5}.
		DB.db.setData2(new int[] { 1, 3, 250, 0 });
		DB.db.setLead2(new int[] { 4, 5, -1, -1, -1, -1 });
		host.tap(240, 450);
		GameHost.sleep(1500);
		host.tap(240, 550);
		assertTrue(host.waitFor("GameCanvas", 8000));
		GameCanvas gc = host.activity.gameCanvas;
		assertEquals(3, GameHost.get(gc, "layerc"));
		assertEquals(LayerData.aggcount[3], gc.agg.size());
		assertArrayEquals(new int[] { 4, 5 }, team(gc));
		assertEquals(250, gc.getMoney());
	}

	@Test
	public void cometogameGoesBackIntoTheGame() {
		toMenu(false);
		// With cometogame set, showing the menu goes straight back to the game screen and clears
		// the flag.
		host.activity.gameMenuCanvas.cometogame = true;
		host.activity.showGameMenuCanvas();
		assertTrue(host.waitFor("GameCanvas", 8000));
		assertFalse(host.activity.gameMenuCanvas.cometogame);
	}

	@Test
	public void helpAboutAndBackOnTheTitlePage() {
		toMenu(false);
		// Taps at (240,550) and (240,650) open menu pages 2 and 3, and (415,740) returns to page
		// 0.
		host.tap(240, 550);
		assertEquals(2, host.activity.gameMenuCanvas.menu);
		host.tap(415, 740);
		assertEquals(0, host.activity.gameMenuCanvas.menu);
		host.tap(240, 650);
		assertEquals(3, host.activity.gameMenuCanvas.menu);
		host.tap(415, 740);
		// A key other than back leaves the activity running; only back finishes it.
		T.cv.onKeyDown(KeyEvent.KEYCODE_G, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_G));
		GameHost.sleep(150);
		assertFalse(host.activity.isFinishing());
		host.back();
		assertTrue(host.activity.isFinishing());
	}
}
