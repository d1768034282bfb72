/*
 * Plays the game screen through the activity from a new or saved slot 1. It checks dragging leads,
 * the move buttons, goods, a cleared or lost layer, the pause pages, and sound when the screen is
 * left. Most tests end the loop threads with stop(), edit the canvas lists directly, then call
 * resume(), so the edits do not race those threads. status2, read by reflection, is the sub-state
 * the asserts follow: 1 on a cleared layer, 2 on a lost one, 3 after the last layer and 0 when
 * paused.
 */
package com.bf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.bf.canvas.GameCanvas;
import com.bf.db.DB;
import com.bf.mengwubaobei.R;
import com.bf.obj.spx.Agg;
import com.bf.obj.spx.Goods;
import com.bf.obj.spx.Lead;
import com.bf.sound.MuAuPlayer;
import com.bf.status.PS;
import com.bf.tool.GameData;
import com.jalnotia.bftool.pic.Pic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/** The jobs of the game screen, through the activity as the program starts them. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private GameHost host = new GameHost();
	private GameCanvas gc;

	@After
	public void tearDown() {
		host.stop();
	}

	/** Starts slot 1 from the menu; a saved slot (layer given) skips the tutorial. */
	private void play(int layer, boolean sound) {
		host.launch();
		assertTrue(host.waitFor("GameLogoCanvas", 8000));
		GameHost.sleep(1500);
		// A layer of -1 leaves slot 1 new. Otherwise slot 1 is written before the sound answer,
		// with leads 0, 1 and 2 and money 300, which the money asserts below start from.
		if (layer >= 0) {
			DB.db.setData1(new int[] { 1, layer, 300, 0 });
			DB.db.setLead1(new int[] { 0, 1, 2, -1, -1, -1 });
		}
		host.tap(sound ? 55 : 425, 675);
		assertTrue(host.waitFor("GameMenuCanvas", 8000));
		host.tap(240, 450);
		GameHost.sleep(1500);
		host.tap(240, 250);
		assertTrue(host.waitFor("GameCanvas", 8000));
		gc = host.activity.gameCanvas;
		GameHost.sleep(1500);
	}

	/**
	 * SoundPool's state field is private to its superclass, so it is read there by reflection.
	 */
	private static int poolState(SoundPool pool) {
		try {
			Field f = SoundPool.class.getSuperclass().getDeclaredField("mState");
			f.setAccessible(true);
			return f.getInt(pool);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private int status2() {
		return (Integer) GameHost.get(gc, "status2");
	}

	private boolean waitStatus2(int s, long ms) {
		return waitFor(() -> status2() == s, ms);
	}

	@Test
	public void aNewSlotShowsTheTeachScreenThenTheDragPages() {
		play(-1, false);
		// A new slot opens on status2 5. The tap at (415,740) moves it to -1; after 1500 ms the
		// teach overlay shows, and three taps dismiss it.
		assertEquals(5, status2());
		host.tap(415, 740);
		assertEquals(-1, status2());
		GameHost.sleep(1500);
		assertTrue(gc.showteach);
		host.tap(240, 400);
		host.tap(240, 400);
		host.tap(240, 400);
		assertFalse(gc.showteach);
	}

	@Test
	public void aDraggedLeadSnapsToAFreeCellAndAttacksInReach() {
		play(0, false);
		host.stop();
		// placed enemies take a type whose sprite the layer has loaded
		int type = gc.agg.get(0).getType();
		gc.agg.clear();
		gc.goods.clear();
		Lead l = gc.lead.get(0);
		Agg target = new Agg(90, 450, type, 0);
		gc.agg.add(target);
		// The far enemy keeps the list from emptying if the target dies, since an empty list
		// clears the layer, as aClearedLayerPassesToTheNextAndIsSaved shows.
		gc.agg.add(new Agg(390, 30, type, 0));
		host.resume();
		// Screen y is world y plus gc.bgmove. The drop at (95,515) snaps to the cell at (90,510),
		// 60 below the target at (90,450), which is then in reach.
		host.drag(l.getX(), l.getY() + gc.bgmove - 20, 95, 515);
		assertEquals(90, l.getX());
		assertEquals(510, l.getY());
		GameHost.sleep(1500);
		assertTrue(target.getLife() < GameData.agglife[type]);

		// a drop on a taken cell goes back
		Lead other = gc.lead.get(1);
		int x = other.getX(), y = other.getY();
		// This drop lands on the cell that l now holds.
		host.drag(x, y + gc.bgmove - 20, 90, 510);
		assertEquals(x, other.getX());
		assertEquals(y, other.getY());
	}

	@Test
	public void theMoveButtonsMoveTheTeamThenTheEnemiesTakeTheirTurn() {
		play(0, false);
		host.stop();
		int type = gc.agg.get(0).getType();
		gc.agg.clear();
		gc.goods.clear();
		Agg enemy = new Agg(330, 150, type, 0);
		gc.agg.add(enemy);
		host.resume();
		int x = gc.lead.get(2).getX();
		// The button at (390,770) moves the team one 60 px cell right. The wait then covers the
		// enemies' turn, which moves the enemy down.
		host.tap(390, 770);
		GameHost.sleep(800);
		assertEquals(x + 60, gc.lead.get(2).getX());
		assertTrue(waitFor(() -> !(Boolean) GameHost.get(gc, "aggcanmove") && !gc.leadcanmove, 6000));
		assertTrue(enemy.getY() > 150);

		// The button at (190,770) shifts bgmove to GameData.movelength, and the two taps count as
		// two steps.
		host.tap(190, 770);
		GameHost.sleep(1500);
		assertEquals(GameData.movelength, gc.bgmove);
		assertEquals(2, GameHost.get(gc, "stepcount"));
	}

	interface Cond {
		boolean ok();
	}

	/**
	 * Polls c every 50 ms. Unlike GameHost.waitFor, it returns as soon as the condition holds,
	 * with no settling sleep.
	 */
	private boolean waitFor(Cond c, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			if (c.ok()) {
				return true;
			}
			GameHost.sleep(50);
		}
		return false;
	}

	@Test
	public void aCoinIsTappedAndAHeartDraggedOntoALead() {
		play(0, false);
		host.stop();
		gc.goods.clear();
		Lead l = gc.lead.get(0);
		l.setLife(10);
		// Goods sit in world coordinates, so the taps add bgmove. The type 0 good is the coin
		// worth GameData.money and the type 1 good is the heart.
		gc.goods.add(new Goods(390, 270, 0, 0, GameData.money));
		gc.goods.add(new Goods(330, 270, 1, 0, GameData.money));
		host.resume();
		host.tap(390, 270 + gc.bgmove);
		// The money rises at the tap, while countmoney only catches up over the next second.
		assertEquals(300 + GameData.money, gc.getMoney());
		GameHost.sleep(1000);
		assertEquals(300 + GameData.money, GameHost.get(gc, "countmoney"));
		host.drag(330, 270 + gc.bgmove, l.getX(), l.getY() + gc.bgmove);
		// The heart refills the lead from 10 to its start life and is used up, which leaves no
		// goods.
		assertEquals(l.getStartlife(), l.getLife());
		assertEquals(0, gc.goods.size());
	}

	@Test
	public void aClearedLayerPassesToTheNextAndIsSaved() {
		play(0, false);
		host.stop();
		gc.agg.clear();
		host.resume();
		// An empty enemy list clears the layer (status2 1). The tap at (240,645) goes on to layer
		// 1, and the save holds the money from the clear screen plus GameData.startmoney.
		assertTrue(waitStatus2(1, 8000));
		int money = gc.getMoney();
		GameHost.sleep(500);
		host.tap(240, 645);
		assertTrue(host.waitFor("GameCanvas", 10000));
		assertEquals(1, GameHost.get(gc, "layerc"));
		new DB();
		assertEquals(1, DB.db.getData1()[1]);
		assertEquals(money + GameData.startmoney, DB.db.getData1()[2]);
	}

	@Test
	public void theLastLayerEndsOnTheAllClearScreenThenTheMenu() {
		play(14, false);
		host.stop();
		gc.agg.clear();
		host.resume();
		// After layer 14, a clear gives status2 3, and the tap at (240,715) leads back to the
		// menu.
		assertTrue(waitStatus2(3, 8000));
		host.tap(240, 715);
		assertTrue(host.waitFor("GameMenuCanvas", 8000));
		// the loading screen keeps its pictures after a game
		assertNotNull(Pic.imageSrcs(4));
	}

	@Test
	public void allLeadsLostShowsTheFailScreenWithRetryAndMenu() {
		play(2, false);
		host.stop();
		gc.lead.clear();
		host.resume();
		// An empty lead list fails the layer (status2 2). The tap at (110,730) retries layer 2
		// with its three leads, and (370,730) later goes to the menu.
		assertTrue(waitStatus2(2, 5000));
		GameHost.sleep(1000);
		host.tap(110, 730);
		assertTrue(host.waitFor("GameCanvas", 10000));
		assertEquals(2, GameHost.get(gc, "layerc"));
		// retry takes the start money off, and the save adds it back
		assertEquals(300, gc.getMoney());
		assertEquals(3, gc.lead.size());

		host.stop();
		gc.lead.clear();
		host.resume();
		assertTrue(waitStatus2(2, 5000));
		GameHost.sleep(1000);
		host.tap(370, 730);
		assertTrue(host.waitFor("GameMenuCanvas", 8000));
	}

	@Test
	public void pauseResumesTogglesSoundShowsHelpAndGoesBackToTheMenu() {
		play(0, false);
		// The tap at (400,40) pauses. After (240,390) and (60,680) sound is on, (240,480) selects
		// entry 2, and (240,300) resumes to status2 -1. The second pause leaves through (395,700)
		// and (60,680).
		host.tap(400, 40);
		assertEquals(0, status2());
		host.tap(240, 390);
		host.tap(60, 680);
		assertTrue(PS.IS_SoundMU);
		host.tap(240, 480);
		assertEquals(2, GameHost.get(gc, "pauseSel"));
		host.tap(415, 740);
		host.tap(240, 300);
		assertEquals(-1, status2());
		host.tap(400, 40);
		host.tap(395, 700);
		host.tap(60, 680);
		assertTrue(host.waitFor("GameMenuCanvas", 8000));
	}

	@Test
	public void leavingTheScreenPausesAndStopsSoundComingBackRestartsMusic() {
		play(0, true);
		// The game started with sound, so music loops and au0 has played; the move button then
		// plays au1.
		assertTrue(((MediaPlayer) GameHost.get(MuAuPlayer.muaup, "musicPlayer")).isLooping());
		SoundPool pool = (SoundPool) GameHost.get(MuAuPlayer.muaup, "soundPool");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.au0));
		host.tap(390, 770);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.au1));
		// The player is kept before pausing because pausing the activity nulls the field.
		MediaPlayer music = (MediaPlayer) GameHost.get(MuAuPlayer.muaup, "musicPlayer");
		host.controller.pause();
		assertEquals(0, status2());
		assertNull(GameHost.get(MuAuPlayer.muaup, "musicPlayer"));
		// both are released: the player ends, and the pool's player state is released (0)
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertEquals(0, poolState(pool));
		// Resuming the activity makes a new music player and starts it.
		host.controller.resume();
		MediaPlayer mp = (MediaPlayer) GameHost.get(MuAuPlayer.muaup, "musicPlayer");
		assertNotNull(mp);
		assertTrue(mp.isPlaying());
	}
}
