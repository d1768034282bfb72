package com.bf;

import static org.junit.Assert.assertTrue;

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
		assertTrue(host.screenName().equals("LoadingCanvas") || host.screenName().equals("GameLogoCanvas"));
		assertTrue(host.waitFor("GameLogoCanvas", 8000));
	}
}
