/*
 * Toggles the sound and music switches on three screens: the main menu, the map and a stage. After
 * each tap it reads gameConfig.ytl back to see the pair written. Each test starts from a fresh
 * game at the main menu, made in toMainMenu, with both switches on. saved and sounds read the file
 * and the sound pool's shadow for the checks. The map and stage switches have no view ids, so they
 * are tapped at screen points worked out from icon widths.
 */
package com.dranorex.activity.boycottactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.control.system.SoundManager;
import com.velrovo.control.system.WS_ImageButton;
import com.velrovo.game.HelpDialog;
import com.velrovo.game.MainMenuView;
import com.velrovo.game.MapScene;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

/** Job 3: the music and sound switches, saved in gameConfig.ytl (sound, then music). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwitchesTest {

	/**
	 * Rebuilt before each test, so no switch state carries over within this class.
	 */
	Player player;
	TribeTDActivity activity;

	@Before
	public void toMainMenu() {
		player = new Player();
		activity = player.activity;
		assertTrue(player.runUntil(() -> activity.dialogView instanceof MainMenuView, 5000));
	}

	@After
	public void close() {
		player.close();
	}

	boolean[] saved() throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(activity.openFileInput("gameConfig.ytl"))) {
			return new boolean[] { in.readBoolean(), in.readBoolean() };
		}
	}

	ShadowSoundPool sounds() throws Exception {
		// The pool is private to SoundManager, so reflection reaches it for Robolectric's shadow.
		java.lang.reflect.Field pool = SoundManager.class.getDeclaredField("pool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(activity.getSoundManager()));
	}

	@Test
	public void mainMenuSwitchesAreSavedAndObeyed() throws Exception {
		player.tap(activity.findViewById(R.id.gameSoundButton));
		assertFalse(activity.isSoundEnabled());
		assertArrayEquals(new boolean[] { false, true }, saved());
		// Cleared once sound is off, so the next check sees only what the music tap plays, which
		// must be nothing.
		sounds().clearPlayed();
		player.tap(activity.findViewById(R.id.bgSoundButton));
		assertFalse(sounds().wasResourcePlayed(R.raw.button_down_sound));
		assertArrayEquals(new boolean[] { false, false }, saved());

		// Music back on must start the menu music player, and off again must stop it.
		player.tap(activity.findViewById(R.id.bgSoundButton));
		assertArrayEquals(new boolean[] { false, true }, saved());
		assertTrue(activity.getMusicPlayer().isPlaying());
		player.tap(activity.findViewById(R.id.bgSoundButton));
		assertFalse(activity.getMusicPlayer().isPlaying());
	}

	@Test
	public void mapSwitchesAreSaved() throws Exception {
		activity.clearFirstLaunch(); // a player who has seen the first story
		player.tap(activity.findViewById(R.id.continueButton));
		assertTrue(activity.dialogView instanceof MapScene);
		int icon = BitmapAssets.soundBgIcons[0].getWidth();
		// The sound icon's centre sits half an icon plus 80 from the right edge, and music's half
		// an icon plus 40; a 32-wide icon puts sound at x 704 and music at 744.
		player.tap(800 - icon / 2 - 80, 30); // sound
		assertArrayEquals(new boolean[] { false, true }, saved());
		assertTrue(activity.getMusicPlayer().isPlaying());
		player.tap(800 - icon / 2 - 40, 30); // music
		assertArrayEquals(new boolean[] { false, false }, saved());
		assertFalse(activity.getMusicPlayer().isPlaying());
	}

	@Test
	public void stageSwitchesAreSaved() throws Exception {
		player.openStage(0, 0);
		assertTrue(player.runUntil(() -> ShadowDialog.getLatestDialog() instanceof HelpDialog, 5000));
		List<View> help = new ArrayList<>();
		Player.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WS_ImageButton.class, help);
		// A second of frames lets the help dialog finish showing before Skip, its first image
		// button, is tapped.
		player.run(1000).tap(help.get(0)); // Skip on the first stage's help
		// right is 800 minus the pause button's width and half a sound icon; music is tapped 10
		// points left of it and sound 50.
		int right = 800 - BitmapAssets.gamePauseButton.getWidth() - BitmapAssets.soundBgIcons[0].getWidth() / 2;
		assertTrue(activity.getBattleMusicPlayer().isPlaying());
		player.tap(right - 10, 25); // music
		// Only music has changed, so sound is still true from the fresh start.
		assertArrayEquals(new boolean[] { true, false }, saved());
		assertFalse(activity.getBattleMusicPlayer().isPlaying());
		player.tap(right - 50, 25); // sound
		assertArrayEquals(new boolean[] { false, false }, saved());
	}
}
