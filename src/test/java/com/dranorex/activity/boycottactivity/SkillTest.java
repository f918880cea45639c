package com.dranorex.activity.boycottactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;

import java.io.ObjectInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cmgame.billing.api.GameInterface;

import com.velrovo.assets.StarBadge;
import com.velrovo.boss.Comet;
import com.velrovo.enemy.Enemy;
import com.velrovo.game.GameView;

/** Job 9: the four active skills of a stage and their cool-downs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkillTest {

	private Player p;

	@After
	public void leave() {
		GameInterface.setTestResult(3);
		p.close();
	}

	/** A skill dragged from its button and dropped on a screen point. */
	static void use(Player p, GameView g, int skill, float x, float y) {
		Rect button = g.skillButtons[skill].getBounds();
		p.drag(button.centerX(), button.centerY(), x, y);
	}

	@Test
	public void skillsFireWhereDroppedAndCoolDownClearScreenAsksForACredit() throws Exception {
		p = new Player();
		TribeTDActivity a = p.activity;
		// Progress to the fourth stage, where all four skills are open; past the second stage it is bought.
		a.setStoryProgress(3);
		a.setShownProgress(3);
		GameInterface.setTestResult(1);
		a.startPurchase(0);
		p.run(200);
		GameView g = BuildTest.open(p, 3, 0);
		WaveTest.tapNextWave(p);
		assertTrue(p.runUntil(() -> g.getEnemies().size() >= 2, 10000));

		// Meteor, dropped on a road tile (row 1, column 5): comets fall, and it cools down.
		use(p, g, 0, 440, 120);
		assertTrue(g.skillButtons[0].isCoolingDown());
		assertTrue(g.getBullets().stream().anyMatch(b -> b instanceof Comet));

		// Reinforcements: three soldiers; dropped again while it cools down, no more come.
		use(p, g, 1, 440, 120);
		assertEquals(3, g.getDefenders().size());
		assertTrue(g.skillButtons[1].isCoolingDown());
		use(p, g, 1, 520, 120);
		assertEquals(3, g.getDefenders().size());

		// The third skill strikes the enemy it is dropped on: where it walks to by the time the strike falls.
		Enemy e = g.getEnemies().get(0);
		int hp = e.getHp();
		float x = e.getX(), y = e.getY();
		p.run(250);
		use(p, g, 2, 3 * e.getX() - 2 * x + e.getWidth() / 2, 3 * e.getY() - 2 * y + e.getHeight() / 2);
		assertTrue(g.skillButtons[2].isCoolingDown());
		assertTrue(p.runUntil(() -> e.getHp() < hp, 3000));

		// A new wave makes reinforcements ready at once.
		StarBadge next = (StarBadge) Player.field(g, "nextWaveButton");
		assertTrue(p.runUntil(next::isEnabled, 15000));
		WaveTest.tapNextWave(p);
		assertFalse(g.skillButtons[1].isCoolingDown());

		// Clear-screen without clear credits: refused, nothing asked.
		assertEquals(0, a.getClearCredits());
		Rect clear = g.skillButtons[3].getBounds();
		p.tap(clear);
		assertEquals(a.getString(R.string.unenough_clear_skill), ShadowToast.getTextOfLatestToast());
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(asked == null || !asked.isShowing());

		// With credits it asks first; No keeps the credit, Yes spends it and clears the enemies.
		a.setClearCredits(2);
		p.tap(clear);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		p.run(200);
		assertFalse(confirm.isShowing());
		assertEquals(2, a.getClearCredits());
		assertFalse(g.skillButtons[3].isCoolingDown());
		p.tap(clear);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		p.run(200);
		assertEquals(1, a.getClearCredits());
		assertTrue(g.skillButtons[3].isCoolingDown());
		try (ObjectInputStream in = new ObjectInputStream(a.openFileInput("gameStageUnLockID.ytl"))) {
			in.readInt();
			in.readInt();
			assertEquals(1, in.readInt());
		}
		assertTrue(p.runUntil(() -> g.getEnemies().isEmpty(), 20000));
		// Its ten seconds' cool-down runs out with the frames.
		assertTrue(p.runUntil(() -> !g.skillButtons[3].isCoolingDown(), 40000));
	}
}
