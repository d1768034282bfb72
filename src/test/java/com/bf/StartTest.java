/*
 * Checks the launch path to the sound question. It also checks that a load begun by two quick
 * screen switches ends only after the game screen's images are loaded.
 */
package com.bf;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bf.aabc_dglmywzn_ps.BFFAActivity;
import com.jalnotia.bftool.pic.Pic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private GameHost host = new GameHost();

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void launchPassesThroughLoadingToTheSoundQuestion() {
		host.launch();
		// Right after launch, the loading screen may already have given way to the sound question.
		assertTrue(host.screenName().equals("LoadingCanvas") || host.screenName().equals("GameLogoCanvas"));
		assertTrue(host.waitFor("GameLogoCanvas", 8000));
	}

	@Test
	public void aSwitchDuringALoadEndsLoadingOnlyWhenItsScreenIsLoaded() {
		host.launchStill();
		BFFAActivity a = host.activity;
		a.showGameMenuCanvas();
		a.showGameCanvas();
		long end = System.currentTimeMillis() + 10000;
		// Polls every 1 ms, for up to 10 s, until the activity leaves its loading state.
		while (a.isLoading && System.currentTimeMillis() < end) {
			GameHost.sleep(1);
		}
		for (int n : (int[]) GameHost.get(a.gameCanvas, "imageNumsPNG")) {
			assertNotNull(Pic.imageSrcs(n));
		}
	}
}
