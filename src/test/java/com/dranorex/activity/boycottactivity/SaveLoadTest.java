/*
 * Checks the save files across two starts. The first Player lists the files a fresh start writes
 * and sets progress in memory; entering the map then makes the game save. Closing it and building
 * a second Player reads those files back. A second test writes a file that is not a save and
 * requires the game still to reach the main menu with a new game's achievement counts.
 */
package com.dranorex.activity.boycottactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrovo.assets.GameTables;
import com.velrovo.game.MainMenuView;
import com.velrovo.game.MapScene;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 17: the four save files written by SaveManager and read back by the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveLoadTest {

	Player first, second;

	@After
	public void close() {
		// second stays null in the damaged-save test, hence the null check.
		for (Player p : new Player[] { first, second })
			if (p != null)
				p.close();
	}

	@Test
	public void progressComesBackAtTheNextStart() {
		first = new Player();
		TribeTDActivity a = first.activity;
		String[] files = a.fileList();
		Arrays.sort(files);
		assertArrayEquals(new String[] { "gameAchievement.ytl", "gameConfig.ytl", "gameData.ytl",
				"gameStageUnLockID.ytl" }, files);
		// A fresh start's counts equal the achievement targets table, which the damaged-save test
		// also uses as its mark of a new game.
		assertArrayEquals(GameTables.achievementTargets, a.getAchievementCounts());

		// Progress made in play, then the map's own save on entering it the first time.
		assertTrue(first.runUntil(() -> a.dialogView instanceof MainMenuView, 5000));
		a.getStars()[2] = 3;
		a.getPassiveSkills()[1][4] = true;
		a.getClearedModes()[0][1] = true;
		a.setShownProgress(2);
		a.setStoryProgress(2);
		a.getAchievementCounts()[5] = 7;
		a.setClearCredits(3);
		a.pendingPurchase = 1; // a skill point bought, saved with the stage unlocks
		// A pendingPurchase of 1 is read back at the second start as exactly one skill point.
		a.grantPurchase();
		first.tap(a.findViewById(R.id.continueButton));
		assertTrue(a.dialogView instanceof MapScene);
		// isFirstLaunch turning false marks the map's first-entry save as done, so closing after
		// it keeps every value set above.
		assertTrue(first.runUntil(() -> !a.isFirstLaunch(), 3000));

		first.close(); // the game is left, then started again
		second = new Player();
		TribeTDActivity b = second.activity;
		assertTrue(second.runUntil(() -> b.dialogView instanceof MainMenuView, 5000));
		assertFalse(b.isFirstLaunch());
		assertEquals(3, b.getStars()[2]);
		assertTrue(b.getPassiveSkills()[1][4]);
		assertTrue(b.getClearedModes()[0][1]);
		assertEquals(2, b.getStoryProgress());
		assertEquals(7, b.getAchievementCounts()[5]);
		assertEquals(3, b.getClearCredits());
		assertEquals(1, b.getSkillPoints());
	}

	@Test
	public void aDamagedSaveStillStarts() throws Exception {
		// Written before the Player exists so that the start reads it; mode 0 is private mode,
		// which replaces any earlier file.
		try (java.io.OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("gameData.ytl", 0)) {
			out.write("not a save".getBytes());
		}
		first = new Player();
		assertTrue(first.runUntil(() -> first.activity.dialogView instanceof MainMenuView, 5000));
		assertArrayEquals(GameTables.achievementTargets, first.activity.getAchievementCounts()); // a new game's
	}
}
