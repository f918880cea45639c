package com.velrovo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;

import com.dranorex.activity.boycottactivity.Player;
import com.dranorex.activity.boycottactivity.TribeTDActivity;
import com.velrovo.control.system.WS_ImageButton;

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
import org.robolectric.shadows.ShadowToast;

/** Job 14: the passive-skill screen (message 5, SkillDialog with PsSkillView) opened from the map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PassiveSkillTest {

	@After
	public void unpaid() {
		GameInterface.setTestResult(3);
		Player.closeAll();
	}

	/** Starts the game, goes to the map through Continue and closes the story dialogue. */
	static Player toMap() {
		Player p = new Player();
		assertTrue(p.runUntil(() -> p.activity.dialogView instanceof MainMenuView, 20000));
		p.tap(400, 112);
		assertTrue(p.runUntil(() -> p.activity.dialogView == p.activity.menuScreen, 20000));
		p.run(1500);
		for (int i = 0; i < 10 && Player.windows().size() > 1; i++)
			p.tap(745, 450).run(300);
		return p;
	}

	static void tap(Player p, Rect r) {
		p.tap(r.centerX(), r.centerY()).run(200);
	}

	@Test
	public void pointsFromStarsAndPurchasesBuyCellsSaveAndReset() throws Exception {
		Player p = toMap();
		TribeTDActivity a = p.activity;
		a.getStars()[0] = 1; // one star won on the first stage
		GameInterface.setTestResult(1);
		a.startPurchase(1); // one skill point bought
		p.run(300);

		p.tap(100, 455); // the map's skill button: message 5
		SkillDialog dialog = (SkillDialog) ShadowDialog.getLatestDialog();
		PsSkillView view = dialog.skillView;
		p.run(500);
		assertEquals(2, view.skillPoints);

		tap(p, view.skillButtons[0][0].getBounds());
		tap(p, view.skillButtons[0][1].getBounds()); // the next tier, once the first is bought
		tap(p, view.skillButtons[1][0].getBounds()); // no points left: refused
		assertTrue(view.skillButtons[0][1].isHidden());
		assertFalse(view.skillButtons[1][0].isHidden());
		assertEquals(0, view.skillPoints);

		tap(p, view.saveButton.getBounds());
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		try (ObjectInputStream in = new ObjectInputStream(a.openFileInput("gameData.ytl"))) {
			in.readBoolean();
			in.readObject();
			in.readInt();
			in.readInt();
			boolean[][] saved = (boolean[][]) in.readObject();
			assertTrue(saved[0][0] && saved[0][1] && !saved[1][0]);
		}

		tap(p, view.resetButton.getBounds());
		assertEquals(2, view.skillPoints);
		assertFalse(view.skillButtons[0][0].isHidden() || a.getPassiveSkills()[0][0]);
	}

	@Test
	@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
	public void onALargerScreenTheCloseButtonKeepsItsOwnSize() {
		Player p = new Player();
		p.toMap();
		p.readStory();
		Rect skills = p.activity.menuScreen.startButton.getBounds(); // in 800x480 units
		p.tap(skills.exactCenterX() * 1.5f, skills.exactCenterY() * 1.5f);
		SkillDialog dialog = (SkillDialog) ShadowDialog.getLatestDialog();
		List<View> buttons = new ArrayList<>();
		Player.views(dialog.getWindow().getDecorView(), WS_ImageButton.class, buttons);
		ViewGroup.LayoutParams size = buttons.get(0).getLayoutParams();
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, size.width);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, size.height);
	}
}
