/*
 * Exercises the map screen through Player. It covers the story dialogue for a new progress step,
 * star badges revealed up to the shown progress, the stage-select dialog, the unlock offer for
 * stages past the unlocked one, the back key and pinch zoom. Progress is set on the activity
 * before the map opens. The purchase outcome comes from GameInterface.setTestResult: 1 is the paid
 * answer, and 3 is restored after every test so a paid result never carries over. The map is
 * window 0 in Player.windows, and a story dialogue is the last window on top of it.
 */
package com.dranorex.activity.boycottactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.cmgame.billing.api.GameInterface;

import com.velrovo.assets.StarBadge;
import com.velrovo.control.system.WS_ImageButton;
import com.velrovo.game.MainMenuView;
import com.velrovo.game.MapScene;
import com.velrovo.game.StageSelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the map (message 3): badges by progress, the unlock offer, the story dialogue, back to the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest {

	/**
	 * Tests make their own Players in local variables, so every open Player is closed here, after
	 * the unpaid outcome is restored.
	 */
	@After
	public void unpaid() {
		GameInterface.setTestResult(3);
		Player.closeAll();
	}

	/**
	 * The first value goes to story progress and the second to shown progress. When story progress
	 * is ahead, the map plays the story and then raises shown progress to match, as the first test
	 * checks.
	 */
	static Player withProgress(int score, int lives) {
		Player p = new Player();
		p.activity.setStoryProgress(score);
		p.activity.setShownProgress(lives);
		return p;
	}

	/**
	 * Reads the dialogue text from the topmost window, the last one in Player.windows.
	 */
	static String story(Player p) {
		return ((TextView) Player.windows().get(Player.windows().size() - 1).findViewById(R.id.dialogueMessage))
				.getText().toString();
	}

	/**
	 * The offer is recognised by its message. After the given button is pressed, a 300 ms run lets
	 * the purchase result arrive. The dialog is returned so a later offer can be told apart from
	 * it.
	 */
	static AlertDialog offer(Player p, int button) {
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		assertEquals(p.activity.getString(R.string.unlock_message), shadowOf(offer).getMessage().toString());
		offer.getButton(button).performClick();
		p.run(300);
		return offer;
	}

	@Test
	public void storyOfTheNewStepThenBadgesUpToProgressAndBackToMenu() {
		Player p = withProgress(2, 1); // stage 2 just won: its story, then the path to badge 2
		p.toMap();
		// Each line shows the actor's name and a colon, then a newline and the text.
		assertEquals("酋长：\n天上有蝙蝠飞来了！", story(p)); // DialogueData.xml, dialogue 2
		// Window 1 is the story over the map, and its button moves on to the next line.
		p.tap(Player.windows().get(1).findViewById(R.id.dialogueButton));
		assertEquals("巫师：\n只有箭塔和法师塔能打到飞行的敌人。", story(p));
		p.readStory();
		// readStory has finished the story, so only the map's window is left.
		assertEquals(1, Player.windows().size());
		// After the story, shown progress climbs from 1 to 2. The extra 200 ms lets the badges
		// settle.
		assertTrue(p.runUntil(() -> p.activity.getShownProgress() == 2, 5000));
		p.run(200);

		StarBadge[] badges = (StarBadge[]) Player.field(p.activity.menuScreen, "towerButtons");
		// Shown progress 2 reveals the badge at index 2, while the one at index 3 stays hidden.
		assertTrue(badges[2].isVisible());
		assertFalse(badges[3].isVisible());
		int[] third = ((int[][]) Player.field(p.activity.menuScreen, "towerPositions"))[3];
		// A tap 10 px above the hidden badge's stored position opens nothing.
		p.tap(third[0], third[1] - 10);
		assertEquals(1, Player.windows().size()); // nothing opens

		p.tapStage(1);
		StageSelectDialog stage = (StageSelectDialog) ShadowDialog.getLatestDialog();
		assertEquals(1, stage.getStageIndex());
		List<View> buttons = new ArrayList<>();
		Player.views(stage.getWindow().getDecorView(), WS_ImageButton.class, buttons);
		// In view order, the dialog's fifth image button is its close button.
		p.tap(buttons.get(4)).run(200); // close
		assertFalse(stage.isShowing());
		p.tapStage(2); // past the unlocked stage: the offer, cancelled
		offer(p, DialogInterface.BUTTON_NEUTRAL);

		p.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		p.run(300);
		// Back on the map returns to the main menu once the 300 ms run lets the switch finish.
		assertTrue(p.activity.dialogView instanceof MainMenuView);
	}

	@Test
	public void lockedStageOfferUnlocksOnlyWhenPaid() {
		Player p = withProgress(3, 3);
		p.toMap();
		p.readStory();
		p.tapStage(2);
		AlertDialog unpaid = offer(p, DialogInterface.BUTTON_POSITIVE);
		assertEquals("购买取消！", ShadowToast.getTextOfLatestToast());
		// With the default unpaid outcome, a cancel toast appears and the unlocked stage stays at
		// 1.
		assertEquals(1, p.activity.getUnlockedStage());

		p.tapStage(2);
		// Each tap on a locked stage builds a new offer dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != unpaid);
		GameInterface.setTestResult(1);
		offer(p, DialogInterface.BUTTON_POSITIVE);
		assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
		// A paid offer shows the success toast and raises the unlocked stage from 1 to 11. After
		// that, stage index 2 opens its select dialog directly while the map stays the shown
		// screen.
		assertEquals(11, p.activity.getUnlockedStage());

		p.tapStage(2);
		assertEquals(2, ((StageSelectDialog) ShadowDialog.getLatestDialog()).getStageIndex());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertSame(p.activity.menuScreen, p.activity.dialogView);
	}

	/** Two fingers, at x0 and x1 on the line y, given to the map's window. */
	static void fingers(int action, float x0, float x1, float y) {
		// Two pointers with ids 0 and 1, both placed on the same line y.
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		ids[0].id = 0;
		ids[1].id = 1;
		at[0].x = x0;
		at[1].x = x1;
		at[0].y = at[1].y = y;
		long now = SystemClock.uptimeMillis();
		// Builds a 2-pointer event with meta and button state 0, x and y precision 1, and device,
		// edge flags, source and flags all 0.
		MotionEvent e = MotionEvent.obtain(now, now, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		// The event goes to window 0, the map itself, not to a dialog.
		Player.windows().get(0).dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	@Config(qualifiers = "w854dp-h480dp-land-mdpi")
	public void aPinchZoomsTheMapWithinTheBackgroundOnAWiderScreen() {
		Player p = new Player();
		MapScene map = p.toMap();
		p.readStory();
		float most = (float) Player.field(map, "maxZoom");
		assertTrue(most > 1); // the background just fills the screen's width
		Player.touch(Player.windows().get(0), MotionEvent.ACTION_DOWN, 300, 240);
		// Pointer index 1 is shifted into the action bits, so the event reports the second finger
		// going down at x 400.
		fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 400, 240);
		// The gap between the fingers doubles from 100 to 200 px.
		fingers(MotionEvent.ACTION_MOVE, 250, 450, 240); // spread: as far in as the background allows
		// Zoom must end exactly at maxZoom, within 0.001, so the spread is stopped at that limit.
		assertEquals(most, (float) Player.field(map, "zoom"), 0.001f);
	}
}
