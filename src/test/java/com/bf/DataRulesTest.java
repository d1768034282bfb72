package com.bf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bf.aabc_dglmywzn_ps.BFFAActivity;
import com.bf.canvas.GameCanvas;
import com.bf.db.DB;
import com.bf.obj.spx.Agg;
import com.bf.obj.spx.Goods;
import com.bf.obj.spx.Lead;
import com.bf.tool.GameData;
import com.bf.tool.LayerData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;

/** The rules that rest on GameData and LayerData: moves, blocking, reach, and what a save keeps. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
	private GameHost host = new GameHost();
	private GameCanvas gc;

	@Before
	public void setUp() {
		host.launchStill();
		gc = BFFAActivity.bffa.gameCanvas;
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private Lead lead(int x, int y, int type) {
		Lead l = new Lead(x, y, type, 0);
		gc.lead.add(l);
		return l;
	}

	@Test
	public void leadsStayInsideTheSixColumns() {
		Lead left = lead(GameData.gamearea[0] + 30, 570, 0);
		Lead right = lead(GameData.gamearea[2] - 30, 570, 1);
		assertFalse(left.canMoveleft(left.getX(), left.getY()));
		assertTrue(left.canMoveright(left.getX(), left.getY()));
		assertFalse(right.canMoveright(right.getX(), right.getY()));
		assertEquals(6, (GameData.gamearea[2] - GameData.gamearea[0]) / GameData.movelength);
	}

	@Test
	public void aMoveLandsOnTheNextCellCentre() {
		Lead l = lead(150, 570, 0);
		l.setStatus(2);
		for (int i = 0; i < 20 && l.getStatus() == 2; i++) {
			l.run();
		}
		assertEquals(0, l.getStatus());
		assertEquals(90, l.getX());
		l.setStatus(1);
		for (int i = 0; i < 20 && l.getStatus() == 1; i++) {
			l.run();
		}
		assertEquals(510, l.getY());
	}

	@Test
	public void newLeadsStartBelowTheLimitAndWalkUp() {
		ArrayList<Lead> team = new ArrayList<Lead>();
		team.add(new Lead(0, 0, 0, 0));
		gc.initLead(team);
		Lead l = gc.lead.get(0);
		assertTrue(l.getY() > 600);
		for (int i = 0; i < 40; i++) {
			l.run();
		}
		assertTrue(l.getY() <= 600);
		assertEquals(0, (l.getY() - 30) % GameData.movelength);
	}

	@Test
	public void eachLayerHoldsItsEnemiesAndStonesWithABigEnemyEveryFifth() {
		for (int layer = 0; layer < 15; layer++) {
			gc.setLayer(layer);
			gc.initLead(new ArrayList<Lead>());
			gc.loadingData();
			int big = 0;
			for (Agg a : gc.agg) {
				if (a.getType() >= 7) {
					big++;
					assertEquals((layer + 1) / 5 + 6, a.getType());
				}
			}
			assertEquals((layer + 1) % 5 == 0 ? 1 : 0, big);
			assertEquals(LayerData.aggcount[layer] + big, gc.agg.size());
			assertEquals(LayerData.stonecount[layer], gc.goods.size());
			gc.disingData();
		}
	}

	@Test
	public void stonesAndEnemiesBlockAndALeadShootsOnlyWhatItsReachCovers() {
		Lead l = new Lead(150, 570, 0, 0);
		gc.lead.add(l);
		assertTrue(l.canMoveup(150, 570));
		Goods stone = new Goods(150, 510, 2, 0, 0);
		gc.goods.add(stone);
		assertFalse(l.canMoveup(150, 570));
		for (int i = 0; i < 10; i++) {
			l.attackstone(stone);
		}
		assertEquals(1, stone.getStatus());
		gc.goods.clear();

		gc.agg.add(new Agg(210, 450, 0, 0));
		l.runAttack();
		assertEquals(0, gc.bullet.size());
		gc.agg.add(new Agg(150, 450, 0, 0));
		assertFalse(l.canMoveup(150, 510));
		l.runAttack();
		assertEquals(1, gc.bullet.size());
	}

	@Test
	public void anEnemyBesideOrBelowALeadIsHitWithinOneTurn() throws Exception {
		GameHost.set(gc, "status2", -1);
		lead(90, 570, 0);
		lead(390, 450, 1);
		Agg beside = new Agg(150, 570, 1, 0);
		Agg below = new Agg(390, 510, 0, 0);
		gc.agg.add(beside);
		gc.agg.add(below);
		Method step = GameCanvas.class.getDeclaredMethod("keyStep");
		step.setAccessible(true);
		step.invoke(gc);
		for (int i = 0; i < 300 && gc.leadcanmove; i++) {
			gc.run();
		}
		for (int i = 0; i < 300 && gc.bullet.size() > 0; i++) {
			gc.run();
		}
		assertTrue(beside.getLife() < GameData.agglife[1]);
		assertTrue(below.getLife() < GameData.agglife[0]);
	}

	@Test
	public void aSaveKeepsTheHigherLayerAndTheMoneyWithTheStartAmount() throws Exception {
		DB.db.setData1(new int[] { 1, 5, 0, 0 });
		gc.setwhichdo(0);
		gc.setLayer(2);
		gc.setMoney(40);
		gc.lead.add(new Lead(150, 570, 6, 0));
		Method save = GameCanvas.class.getDeclaredMethod("saveDB");
		save.setAccessible(true);
		save.invoke(gc);
		new DB();
		assertEquals(5, DB.db.getData1()[1]);
		assertEquals(40 + GameData.startmoney, DB.db.getData1()[2]);
		assertEquals(6, DB.db.getLead1()[0]);
		assertEquals(-1, DB.db.getLead1()[1]);

		gc.setLayer(7);
		save.invoke(gc);
		assertEquals(7, DB.db.getData1()[1]);
	}
}
