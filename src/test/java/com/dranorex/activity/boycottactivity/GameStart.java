package com.dranorex.activity.boycottactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test: the normal test run leaves it out). Runs the game in Robolectric on an 800x480
 * landscape screen and writes a PNG of the screen to target/screens/ after each step:
 * {@code mvn test -Dtest=GameStart -Dtaps="400,240 720,400" -Dwait=2000}
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {

	@Test
	public void play() {
		long wait = Long.getLong("wait", 2000);
		Player player = new Player();
		player.run(wait);
		System.out.println("screen: " + Player.shot("0"));
		String taps = System.getProperty("taps", "").trim();
		int step = 1;
		for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
			String[] xy = tap.split(",");
			player.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])).run(wait);
			System.out.println("screen after tap " + tap + ": " + Player.shot(String.valueOf(step++)));
		}
	}
}
