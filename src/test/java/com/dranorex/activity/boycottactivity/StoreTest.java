/*
 * Opens the store from the map's menu badge, with one clear credit set beforehand, and checks its
 * counts. A Buy is refused under the billing stub's first result and granted once the result is
 * set to 1. Return must lead back to the map. The second Buy button gives five skill points and
 * the fourth gives two clear credits, each read back from the store's text views.
 */
package com.dranorex.activity.boycottactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.cmgame.billing.api.GameInterface;

import com.velrovo.assets.StarBadge;
import com.velrovo.game.MapScene;
import com.velrovo.game.StoreView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job 16: the store (message 16) from the map's store button: counts shown, Buy granted only when paid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTest {

	@After
	public void unpaid() {
		// GameInterface keeps its result in static state, which outlasts the test, so it is set
		// back here after the test set it to 1.
		GameInterface.setTestResult(3);
		Player.closeAll();
	}

	static String text(Player p, int id) {
		return ((TextView) p.activity.findViewById(id)).getText().toString();
	}

	@Test
	public void storeShowsCountsAndGrantsOnlyPaidPurchases() {
		Player p = new Player();
		TribeTDActivity a = p.activity;
		a.setClearCredits(1);
		p.toMap();
		p.readStory();
		Rect store = ((StarBadge) Player.field(a.menuScreen, "menuButton")).getBounds();
		p.tap(store.centerX(), store.centerY()).run(200);
		assertTrue(a.dialogView instanceof StoreView);
		assertEquals(a.getString(R.string.skillpoint_text, 0), text(p, R.id.skillpoint_text));
		assertEquals(a.getString(R.string.clear_text, 1), text(p, R.id.clearskill_text));

		List<View> buy = new ArrayList<>();
		Player.views(a.dialogView, Button.class, buy);
		// The indexes used below depend on these four buttons' layout order.
		assertEquals(4, buy.size());
		p.tap(buy.get(1)).run(200); // five skill points, unpaid
		assertEquals("购买取消！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, a.getSkillPoints());

		GameInterface.setTestResult(1);
		p.tap(buy.get(1)).run(200);
		assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(5, a.getSkillPoints());
		assertEquals(a.getString(R.string.skillpoint_text, 5), text(p, R.id.skillpoint_text));
		p.tap(buy.get(3)).run(200); // two clear credits
		// 3 is the one credit set at the start plus the two bought.
		assertEquals(a.getString(R.string.clear_text, 3), text(p, R.id.clearskill_text));

		p.tap(a.findViewById(R.id.returnButton)).run(300);
		assertTrue(a.dialogView instanceof MapScene);
	}
}
