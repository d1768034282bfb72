package com.bf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start: runs the game with the steps given in -Dsteps, separated by commas:
 * "tap x y", "drag x1 y1 x2 y2", "back", "wait ms". After each step it prints the screen that
 * shows and writes the picture to target/shots/step-N.png. Not part of the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void run() throws Exception {
		GameHost host = new GameHost().launch();
		// With no steps given, the program only waits 3000 ms.
		String steps = System.getProperty("steps", "wait 3000");
		int n = 0;
		for (String step : steps.split(",")) {
			// Spaces around and inside a step may be any whitespace.
			String[] a = step.trim().split("\\s+");
			switch (a[0]) {
			case "tap":
				host.tap(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
				break;
			case "drag":
				host.drag(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
				break;
			case "back":
				host.back();
				break;
			case "wait":
				GameHost.sleep(Long.parseLong(a[1]));
				break;
			default:
				// An unknown step ends the run before any later step.
				throw new IllegalArgumentException("unknown step: " + step);
			}
			n++;
			File file = new File("target/shots/step-" + n + ".png");
			// A picture is written after every step, including waits.
			host.shot(file);
			System.out.println("step " + n + " (" + step.trim() + "): " + host.screenName() + " -> " + file);
		}
		host.stop();
	}
}
