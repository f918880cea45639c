package com.dranorex.activity.boycottactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.velrovo.control.system.WS_ImageButton;
import com.velrovo.game.GameOverDialog;
import com.velrovo.game.GameView;
import com.velrovo.game.MapScene;
import com.velrovo.game.WinDialog;

/**
 * Jobs 11 and 12: the first stage won (message 9, WinDialog) and lost (message 10, GameOverDialog), by
 * GameView's own checks; with no tower built, every enemy leaks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WinLoseTest {

	private Player p;

	@After
	public void leave() {
		p.close();
	}

	@Test
	public void lastWaveClearedGivesStarsByLivesLeftSavesProgressThenTheMap() throws Exception {
		p = new Player();
		TribeTDActivity a = p.activity;
		for (int stage = 1; stage <= 5; stage++)
			a.getStars()[stage] = 3; // fifteen stars won before: the stars achievement is due
		GameView g = BuildTest.open(p, 0, 0);
		// The earlier waves are taken as played; the last one is called, and its four enemies leak.
		g.setWaveIndex(g.getWaveCount() - 1);
		WaveTest.tapNextWave(p);
		assertTrue(p.runUntil(() -> ShadowDialog.getLatestDialog() instanceof WinDialog, 90000));
		assertEquals(GameView.GS_MAXLEVEL, g.getState());
		assertEquals(16, GameView.getLives());
		assertEquals(2, a.getStars()[0]); // 16 lives: two stars (18 for three)
		assertEquals(1, a.getStoryProgress()); // the next stage opens
		assertTrue(a.getClearedModes()[0][0]);
		assertEquals(0, a.getAchievementCounts()[6]);
		try (ObjectInputStream in = new ObjectInputStream(a.openFileInput("gameData.ytl"))) {
			in.readBoolean();
			assertEquals(2, ((int[]) in.readObject())[0]);
			in.readInt();
			assertEquals(1, in.readInt());
		}
		try (ObjectInputStream in = new ObjectInputStream(a.openFileInput("gameAchievement.ytl"))) {
			assertEquals(0, ((int[]) in.readObject())[6]);
		}

		// Continue (shown after the stars) goes back to the map.
		p.run(3000);
		List<View> buttons = new ArrayList<>();
		Player.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WS_ImageButton.class, buttons);
		p.tap(buttons.get(1)); // retry, continue
		assertTrue(p.runUntil(() -> a.dialogView instanceof MapScene, 20000));
	}

	@Test
	public void livesRunOutLosesAndRetryReplaysTheStage() {
		p = new Player();
		TribeTDActivity a = p.activity;
		a.getStars()[0] = 3; // three stars: hard mode, with its single life
		GameView g = BuildTest.open(p, 0, 1);
		assertEquals(1, GameView.getLives());
		WaveTest.tapNextWave(p);
		assertTrue(p.runUntil(() -> ShadowDialog.getLatestDialog() instanceof GameOverDialog, 90000));
		Dialog lost = ShadowDialog.getLatestDialog();
		assertEquals(GameView.GS_GAMEOVER, g.getState());
		assertEquals(0, GameView.getLives());
		assertEquals(0, a.getStoryProgress());
		assertFalse(a.getClearedModes()[0][1]);

		p.tap((View) Player.field(lost, "retryButton"));
		assertTrue(p.runUntil(() -> a.dialogView instanceof GameView && a.dialogView != g, 30000));
		assertFalse(lost.isShowing());
		GameView again = (GameView) a.dialogView;
		assertEquals(0, again.getLevel());
		assertEquals(1, again.getMode());
		assertEquals(1, GameView.getLives());
		assertEquals(0, again.getWaveIndex());
		assertEquals(GameView.GS_PLAYING, again.getState());
	}
}
