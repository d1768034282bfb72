/*
 * Paints sprites onto an off-screen 480x800 bitmap and checks action playback, drawing position
 * and the removal of a dead enemy. setUp launches with launchStill, so no loop thread paints or
 * runs sprites alongside the test. It then loads sprite data 0 and 13 and image 70.
 */
package com.bf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bf.aabc_dglmywzn_ps.BFFAActivity;
import com.bf.canvas.GameCanvas;
import com.bf.obj.spx.Agg;
import com.bf.obj.spx.Man;
import com.bf.obj.spx.ManAction;
import com.jalnotia.bftool.pic.Pic;
import com.jalnotia.bftool.spx.SpxCtrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpriteTest {
	private GameHost host = new GameHost();
	private Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
	private Canvas canvas = new Canvas(bitmap);
	private Paint paint = new Paint();

	@Before
	public void setUp() {
		host.launchStill();
		SpxCtrl.sc.loadingData(new int[] { 0, 13 }, 20);
		Pic.loadImage(new ArrayList<Integer>(Arrays.asList(70)), null);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** Paints the sprite until its status is back to wait, or for at most ms. */
	private void play(Man man, long ms) {
		long end = System.currentTimeMillis() + ms;
		// The loop ends at the wait status or at the time-out, so the caller's assert decides
		// whether the action finished.
		while (System.currentTimeMillis() < end && man.actionStatus != man.actionWait) {
			man.paintX(canvas, paint);
			GameHost.sleep(20);
		}
	}

	@Test
	public void aStatusPlayedOnceReturnsToWait() {
		Man man = new Man(0, 100, 100, ManAction.ac_idle, 100, 100);
		man.setAbsXY(100, 100);
		// A count of 1 plays ac_down once. The action is still current after the first paint and
		// falls back to the wait status, ac_idle, once played.
		man.setActionStatus(ManAction.ac_down, 1);
		man.paintX(canvas, paint);
		assertEquals(ManAction.ac_down, man.actionStatus);
		play(man, 3000);
		assertEquals(ManAction.ac_idle, man.actionStatus);
	}

	@Test
	public void aSpriteIsDrawnAtItsPosition() {
		Man man = new Man(13, 0, 0, ManAction.ac_idle, 40, 40);
		man.setAbsXY(300, 200);
		man.paintX(canvas, paint);
		// A new ARGB_8888 bitmap is fully transparent, so an opaque pixel at (300,200) and none at
		// (100,200) show the sprite drawn at its absolute position.
		assertNotEquals(0, Color.alpha(bitmap.getPixel(300, 200)));
		assertEquals(0, Color.alpha(bitmap.getPixel(100, 200)));
	}

	@Test
	public void aDeadEnemyIsRemovedOnceItsDeathEnds() {
		GameCanvas gc = BFFAActivity.bffa.gameCanvas;
		Agg agg = new Agg(150, 150, 3, 0);
		gc.agg.add(agg);
		agg.setStatus(5);
		// While the die action plays, run() keeps the enemy in the canvas list; once it ends,
		// run() removes it.
		agg.agg.setActionStatus(ManAction.ac_die, 1);
		agg.run();
		assertTrue(gc.agg.contains(agg));
		play(agg.agg, 3000);
		agg.run();
		assertFalse(gc.agg.contains(agg));
	}
}
