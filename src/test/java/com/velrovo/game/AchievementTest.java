package com.velrovo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.activity.boycottactivity.Player;
import com.dranorex.activity.boycottactivity.R;
import com.dranorex.activity.boycottactivity.TribeTDActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 15: an achievement reached in play (message 14), saved, and the list (message 6, AchievementDialog, ItemAdapter). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AchievementTest {

	@After
	public void close() {
		Player.closeAll();
	}

	@Test
	public void reachedInPlayShowsItsToastIsSavedAndListedApart() {
		Player p = new Player();
		TribeTDActivity a = p.activity;
		GameView game = p.openStage(0, 0);
		assertTrue(p.runUntil(() -> ShadowDialog.getLatestDialog() instanceof HelpDialog, 5000));
		p.tap(((HelpDialog) ShadowDialog.getLatestDialog()).skipButton).run(500);
		Rect next = game.nextWaveButton.getBounds();
		p.tap(next.centerX(), next.centerY()); // the first wave called early: achievement 1 (target 1)

		String title = a.getResources().getStringArray(R.array.ac_title)[1];
		assertTrue(ShadowToast.getTextOfLatestToast().contains(title));
		View icon = ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(0);
		assertEquals(R.drawable.acitem_icon01, shadowOf(((ImageView) icon).getDrawable()).getCreatedFromResId());
		p.controller.pause().stop().destroy(); // the player leaves the game
		p.run(300);
		ShadowDialog.getLatestDialog().dismiss(); // the pause dialog that leaving the stage opened

		Player second = PassiveSkillTest.toMap();
		assertEquals(0, second.activity.getAchievementCounts()[1]);
		second.tap(200, 455).run(500); // the map's achievement button: message 6
		assertTrue(ShadowDialog.getLatestDialog() instanceof AchievementDialog);
		GridView list = findGrid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertEquals(20, list.getAdapter().getCount());
		TextView locked = list.getChildAt(0).findViewById(R.id.title);
		TextView unlocked = list.getChildAt(1).findViewById(R.id.title);
		assertEquals(0xFF867B76, locked.getCurrentTextColor());
		assertNotNull(list.getChildAt(0).getAnimation());
		assertTrue(unlocked.getCurrentTextColor() != 0xFF867B76);
		assertNull(list.getChildAt(1).getAnimation());
	}

	static GridView findGrid(View v) {
		if (v instanceof GridView)
			return (GridView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			GridView g = findGrid(((ViewGroup) v).getChildAt(i));
			if (g != null)
				return g;
		}
		return null;
	}
}
