/*
 * Opens stages through Player and watches the dialogs that come up once a stage has loaded. The
 * first stage shows a paged help. Its private buttons and page counter are read through
 * Player.field, and the help must end with the stage in GS_PLAYING. With story and shown progress
 * set to 1, the second stage instead shows one tip page per raised tower and holds state 100 until
 * the tips are closed. Each of these two tests also checks that the other kind of dialog never
 * appeared. A third test checks that the help's parts keep wrap-content sizes on a 1200x720
 * screen.
 */
package com.dranorex.activity.boycottactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.velrovo.game.GameView;
import com.velrovo.game.HelpDialog;
import com.velrovo.game.TipDialog;

/** Job 13: the help on the first stage (message 15) and the tips on towers new to a stage (message 12). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpTipTest {

	/**
	 * A new Player is created inside each test and closed by leave().
	 */
	private Player p;

	@After
	public void leave() {
		p.close();
	}

	@Test
	public void helpOnTheFirstStageGoesThroughItsThreePages() {
		p = new Player();
		GameView g = p.openStage(0, 0);
		// The help only comes up after the stage's load, hence the wait of up to 10 seconds.
		assertTrue(p.runUntil(() -> ShadowDialog.getLatestDialog() instanceof HelpDialog, 10000));
		Dialog help = ShadowDialog.getLatestDialog();
		View next = (View) Player.field(help, "continueButton"), start = (View) Player.field(help, "startButton");
		// On the first page only continue is offered; start stays invisible.
		assertEquals(View.INVISIBLE, start.getVisibility());
		// The two taps move step from 0 to 2, the last of the three pages, where continue is
		// hidden.
		p.tap(next).tap(next);
		assertEquals(2, Player.field(help, "step"));
		assertEquals(View.INVISIBLE, next.getVisibility());
		p.tap(start);
		assertFalse(help.isShowing());
		assertEquals(GameView.GS_PLAYING, g.getState());
		// getShownDialogs covers every dialog shown so far, so this proves no tip came with the
		// first stage.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof TipDialog));
	}

	@Test
	public void tipsOnNewTowersHoldTheStageUntilClosed() {
		p = new Player();
		TribeTDActivity a = p.activity;
		// Both progress values are set to 1 before stage index 1 is opened.
		a.setStoryProgress(1);
		a.setShownProgress(1);
		GameView g = p.openStage(1, 0);
		assertTrue(p.runUntil(() -> ShadowDialog.getLatestDialog() instanceof TipDialog, 10000));
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals(100, g.getState()); // neither playing nor paused: touches are ignored
		// The second stage raises the arrow and barracks towers to level 2: a page each.
		TextView title = (TextView) Player.field(tip, "titleText");
		// Each title is a level-2 tower's name from its data file plus a fixed suffix. Tower kind
		// 0 comes first, then kind 1.
		assertEquals(a.findTowerData(0, 2).getName() + "解封", title.getText().toString());
		List<View> buttons = new ArrayList<>();
		// Player.views collects every WS_ImageButton under the tip's decor view into the list.
		Player.views(tip.getWindow().getDecorView(), WS_ImageButton.class, buttons);
		p.tap(buttons.get(0)); // next, close
		assertEquals(a.findTowerData(1, 2).getName() + "解封", title.getText().toString());
		// On the last page next is hidden, so close is the only way on.
		assertEquals(View.INVISIBLE, buttons.get(0).getVisibility());
		p.tap(buttons.get(1));
		// Waits up to 5 s for the tip to be dismissed and the stage to be playing again.
		assertTrue(p.runUntil(() -> !tip.isShowing() && g.getState() == GameView.GS_PLAYING, 5000));
		// A stage other than the first brings no help.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof HelpDialog));
	}

	@Test
	@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
	public void onALargerScreenTheHelpShowsItsPartsAtTheirOwnSize() {
		p = new Player();
		p.openStage(0, 0);
		assertTrue(p.runUntil(() -> ShadowDialog.getLatestDialog() instanceof HelpDialog, 10000));
		Dialog help = ShadowDialog.getLatestDialog();
		// Each part must keep WRAP_CONTENT in both directions, so its size comes from its own
		// drawable on the larger screen.
		for (String part : new String[] { "messageImage", "titleImage", "skipButton", "continueButton", "startButton" }) {
			ViewGroup.LayoutParams size = ((View) Player.field(help, part)).getLayoutParams();
			assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, size.width);
			assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, size.height);
		}
	}
}
