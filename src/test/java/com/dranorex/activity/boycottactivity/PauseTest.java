/*
 * Drives one stage through three ways of pausing and then a quit. Each pause is checked by the
 * dialog shown, the view's state, and a first enemy that stays put for a second. Each resume is
 * checked by the state and by that enemy moving again. pause returns the dialog so that resume, or
 * the quit step, can press its buttons, and both helpers work on the same stage. The last pause is
 * left by the dialog's second image button, which must bring back the map and stop the path
 * updater.
 */
package com.dranorex.activity.boycottactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.velrovo.assets.StarBadge;
import com.velrovo.control.system.WS_ImageButton;
import com.velrovo.enemy.Enemy;
import com.velrovo.game.GameView;
import com.velrovo.game.MapScene;
import com.velrovo.game.PauseDialog;

/** Job 10: a stage paused (message 11, PauseDialog) by its button, the back key or leaving the app; resumed or quit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PauseTest {

	private Player p;

	@After
	public void leave() {
		// Ends the activity and its frame threads, which would otherwise keep running into the
		// next test.
		p.close();
	}

	/** Pauses the stage as given: PauseDialog shows and the enemies stand still; its first button resumes. */
	static Dialog pause(Player p, GameView g, Runnable pause) {
		pause.run();
		assertTrue(p.runUntil(() -> ShadowDialog.getLatestDialog() instanceof PauseDialog
				&& ShadowDialog.getLatestDialog().isShowing(), 3000));
		assertEquals(GameView.GS_PAUSED, g.getState());
		Enemy e = g.getEnemies().get(0);
		float x = e.getX(), y = e.getY();
		// One real second of frames; the delta of 0 below means the enemy may not move even a
		// fraction of a pixel while paused.
		p.run(1000);
		assertEquals(x, e.getX(), 0);
		assertEquals(y, e.getY(), 0);
		return ShadowDialog.getLatestDialog();
	}

	static void resume(Player p, GameView g, Dialog rank) {
		Enemy e = g.getEnemies().get(0);
		float x = e.getX(), y = e.getY();
		p.tap((View) Player.field(rank, "resumeButton"));
		assertFalse(rank.isShowing());
		assertEquals(GameView.GS_PLAYING, g.getState());
		// Moving again within three seconds shows that the frames run once more, not just that the
		// state changed.
		assertTrue(p.runUntil(() -> e.getX() != x || e.getY() != y, 3000));
	}

	@Test
	public void pausedByButtonBackKeyOrLeavingResumedThenQuitToTheMap() {
		p = new Player();
		GameView g = BuildTest.open(p, 0, 0);
		WaveTest.tapNextWave(p);
		assertTrue(p.runUntil(() -> !g.getEnemies().isEmpty(), 5000));

		StarBadge button = (StarBadge) Player.field(g, "menuButton");
		resume(p, g, pause(p, g, () -> p.tap(button.getBounds())));
		resume(p, g, pause(p, g, () -> p.activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
		// Pausing and resuming the activity stands for leaving the app and coming back; the dialog
		// must still be showing after the resume.
		resume(p, g, pause(p, g, () -> p.controller.pause().resume()));

		Dialog rank = pause(p, g, () -> p.tap(button.getBounds()));
		List<View> buttons = new ArrayList<>();
		Player.views(rank.getWindow().getDecorView(), WS_ImageButton.class, buttons);
		// Index 1 is the second image button in layout order, the one that quits to the map.
		p.tap(buttons.get(1));
		assertTrue(p.runUntil(() -> p.activity.dialogView instanceof MapScene, 20000));
		assertFalse(rank.isShowing());
		assertFalse((boolean) Player.field(Player.field(g, "pathUpdater"), "running"));
	}
}
