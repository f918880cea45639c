/*
 * Follows one start from the launcher intent. The splash view shows first and must give way to the
 * main menu within five seconds. By then the music players, sounds, common bitmaps and parsed
 * tables must all be loaded. Clearing the stage background before the start makes its non-null
 * value proof that this start loaded it.
 */
package com.dranorex.activity.boycottactivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.control.system.SoundManager;
import com.velrovo.game.MainMenuView;
import com.velrovo.game.SplashView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 1: the start, from the launcher intent to the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	Player player;

	@After
	public void close() {
		player.close();
	}

	@Test
	public void firstScreenLoadsIntoTheMainMenu() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		BitmapAssets.stageBackground = null;
		player = new Player();
		TribeTDActivity activity = player.activity;
		assertTrue(activity.dialogView instanceof SplashView);
		assertTrue(player.runUntil(() -> activity.dialogView instanceof MainMenuView, 5000));
		assertTrue(activity.findViewById(R.id.continueButton).isShown());

		// The load: music players, sounds and the common bitmaps.
		assertNotNull(activity.getMenuMusicPlayer());
		assertNotNull(activity.getMusicPlayer());
		assertNotNull(activity.getBattleMusicPlayer());
		assertNotNull(BitmapAssets.stageBackground);
		// The pool is private to SoundManager, so it is read by reflection to ask Robolectric's
		// shadow what was played.
		java.lang.reflect.Field pool = SoundManager.class.getDeclaredField("pool");
		pool.setAccessible(true);
		// Sound 0 must reach the pool as the button-down resource.
		activity.getSoundManager().play(0);
		assertTrue(shadowOf((SoundPool) pool.get(activity.getSoundManager())).wasResourcePlayed(R.raw.button_down_sound));

		// The seven asset files, each parsed into its list.
		for (int type = 0; type < 4; type++)
			assertNotNull(activity.findTowerData(type, 4));
		assertNotNull(activity.findMonster(34));
		assertNotNull(activity.findSoldier(9));
		assertFalse(activity.getDialogue(0).isEmpty());
	}
}
