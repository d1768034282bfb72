package com.bf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bf.db.DB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBTest {
	private GameHost host = new GameHost();

	@Before
	public void setUp() {
		host.launchStill();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void savedSlotComesBackAfterARestart() {
		DB.db.setData1(new int[] { 1, 4, 230, 0 });
		DB.db.setLead1(new int[] { 3, 7, -1, -1, -1, -1 });
		DB.db.setScore(55);
		DB.db.saveDB();

		new DB();
		assertArrayEquals(new int[] { 1, 4, 230, 0 }, DB.db.getData1());
		assertArrayEquals(new int[] { 3, 7, -1, -1, -1, -1 }, DB.db.getLead1());
		assertEquals(55, DB.db.getScore());
	}

	@Test
	public void neverSavedSlotReadsAsUnusedAndSlotsStayApart() {
		assertEquals(0, DB.db.getData1()[0]);
		assertEquals(0, DB.db.getData2()[0]);

		DB.db.setData2(new int[] { 1, 2, 120, 0 });
		DB.db.setLead2(new int[] { 5, -1, -1, -1, -1, -1 });
		DB.db.saveDB();
		new DB();
		assertEquals(0, DB.db.getData1()[0]);
		assertEquals(-1, DB.db.getLead1()[0]);
		assertArrayEquals(new int[] { 1, 2, 120, 0 }, DB.db.getData2());
		assertEquals(5, DB.db.getLead2()[0]);
	}
}
