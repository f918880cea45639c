/*
 * Checks each main-menu button and the back key. Every test starts from a new Player that has
 * reached MainMenuView and closes it afterwards. Buttons are found by resource id on the activity
 * and tapped through Player. Any alert that follows is answered through ShadowAlertDialog, then
 * the looper runs briefly so the effects of the click land. Results are read from the activity:
 * its current dialogView, its stars and credits, the activity it asked to start and its finishing
 * flag.
 */
package com.dranorex.activity.boycottactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.velrovo.game.MainMenuView;
import com.velrovo.game.MapScene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 2: the main menu's buttons and the back key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {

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

	/**
	 * Returns the Player, so a test can chain a run after the tap.
	 */
	Player tap(int id) {
		return player.tap(activity.findViewById(id));
	}

	/**
	 * Fails unless the newest alert is showing, then presses the given button. The 100 ms run lets
	 * the click's work reach the activity.
	 */
	void click(int button) {
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		player.run(100);
	}

	@Test
	public void continueOpensTheMap() {
		tap(R.id.continueButton);
		assertTrue(activity.dialogView instanceof MapScene);
		// The map is both the activity's menuScreen and its shown dialogView, the same object.
		assertSame(activity.menuScreen, activity.dialogView);
	}

	@Test
	public void newGameAsksFirstWhenThereIsProgress() {
		activity.clearFirstLaunch();
		// Three stars on the first stage count as progress, so new game must ask before clearing
		// it.
		activity.getStars()[0] = 3;
		activity.setClearCredits(2); // bought, not progress
		tap(R.id.newButton);
		// Declining keeps the stars and stays on the menu.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.dialogView instanceof MainMenuView);
		assertEquals(3, activity.getStars()[0]);

		tap(R.id.newButton);
		// Confirming resets the stars from 3 to 0 but leaves the clear credits at 2. It then moves
		// on to the map, with an extra 200 ms for that load.
		click(DialogInterface.BUTTON_POSITIVE);
		player.run(200);
		assertEquals(0, activity.getStars()[0]);
		assertEquals(2, activity.getClearCredits());
		assertTrue(activity.dialogView instanceof MapScene);
	}

	@Test
	public void helpShowsTheVersionAndMoreOpensItsLink() {
		tap(R.id.helpButton);
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help.isShowing());
		// The help message is help_message formatted with "1.0" as the version.
		assertEquals(activity.getString(R.string.help_message, "1.0"), shadowOf(help).getMessage().toString());

		help.dismiss();
		tap(R.id.moreButton);
		// Robolectric records the started intent instead of launching it, so the link can be read
		// back.
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://g.10086.cn/a/", link.getDataString());
	}

	@Test
	public void backAndExitAskBeforeQuitting() {
		// A full key press, down then up, is sent as a device would deliver it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(activity.getString(R.string.exit_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Declining the exit prompt closes it and keeps the activity running.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(activity.isFinishing());

		// The exit button leads to a different dialog, and declining it also leaves the game on
		// the menu.
		tap(R.id.exitButton);
		click(DialogInterface.BUTTON_NEGATIVE); // the billing SDK's exit dialog
		player.run(200);
		assertFalse(activity.isFinishing());
		assertTrue(activity.dialogView instanceof MainMenuView);
	}
}
