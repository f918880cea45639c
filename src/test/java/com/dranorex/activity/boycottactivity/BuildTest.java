package com.dranorex.activity.boycottactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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

import cn.cmgame.billing.api.GameInterface;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.control.system.WS_ImageButton;
import com.velrovo.game.GameView;
import com.velrovo.game.HelpDialog;
import com.velrovo.game.TipDialog;
import com.velrovo.tower.BarracksTower;
import com.velrovo.tower.CannonTower;
import com.velrovo.tower.MultiTargetTower;
import com.velrovo.tower.SniperTower;

/** Job 6: towers built on a stage's plots through the build lens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuildTest {

	private Player p;

	@After
	public void leave() {
		p.close();
	}

	/**
	 * Opens a stage and waits until it has faded in; in normal mode the help (first stage) or the
	 * tips on new towers come up then, and are closed as a player would (skip; close).
	 */
	static GameView open(Player p, int stage, int difficulty) {
		GameView g = p.openStage(stage, difficulty);
		assertTrue(p.runUntil(() -> (int) Player.field(g, "alpha") == 255, 10000));
		if (p.runUntil(() -> ShadowDialog.getLatestDialog() instanceof HelpDialog
				|| ShadowDialog.getLatestDialog() instanceof TipDialog, 2000)) {
			Dialog d = ShadowDialog.getLatestDialog();
			List<View> buttons = new ArrayList<>();
			Player.views(d.getWindow().getDecorView(), WS_ImageButton.class, buttons);
			p.tap(buttons.get(d instanceof HelpDialog ? 0 : buttons.size() - 1));
			assertTrue(p.runUntil(() -> !d.isShowing() && g.getState() == GameView.GS_PLAYING, 5000));
		}
		return g;
	}

	/**
	 * Opens a stage past the unlocked one in normal mode: bought (the test's own paid answer to the
	 * unlock offer) and reached (progress at the stage).
	 */
	static GameView openBought(Player p, int stage) {
		GameInterface.setTestResult(1);
		p.activity.startPurchase(0);
		p.activity.setShownProgress(stage);
		p.activity.setStoryProgress(stage);
		return open(p, stage, 0);
	}

	/** A tap at a map tile's centre, moved by dx, dy, as the stage shows it (its scale and scroll). */
	static Player tapTile(Player p, GameView g, int row, int col, float dx, float dy) {
		return p.tap((col * 80 + 40 + g.getOffsetX()) * g.getScale() + dx, (row * 80 + 40 + g.getOffsetY()) * g.getScale() + dy);
	}

	/** A tap on a plot opens the build lens; the four tower buttons sit at its corners. */
	static void build(Player p, GameView g, int row, int col, int kind) {
		tapTile(p, g, row, col, 0, 0).run(300);
		float d = (BitmapAssets.lock.getWidth() - BitmapAssets.towerButtons[kind].getWidth()) / 2f;
		tapTile(p, g, row, col, kind % 2 == 0 ? -d : d, kind < 2 ? -d : d);
	}

	@Test
	public void eachKindIsBuiltOnAPlotForItsPriceUntilGoldIsShort() {
		p = new Player();
		p.activity.getStars()[0] = 3; // stage 1 won with three stars: hard mode is open
		GameView g = open(p, 0, 1);
		Class<?>[] kinds = { SniperTower.class, BarracksTower.class, MultiTargetTower.class, CannonTower.class };
		for (int kind = 0; kind < 4; kind++) {
			int gold = GameView.getGold(), col = 1 + 2 * kind;
			build(p, g, 2, col, kind);
			assertEquals(kinds[kind], g.getTowers().get(kind).getClass());
			assertEquals(gold - p.activity.findTowerData(kind, 0).getCost(), GameView.getGold());
			assertEquals(3, g.grid[2][col]);
		}
		assertEquals(0, GameView.getGold()); // the four prices are the stage's starting gold in hard mode
		build(p, g, 4, 1, 0);
		assertEquals(4, g.getTowers().size());
		assertEquals(1, g.grid[4][1]);
	}

	@Test
	public void theLensRefusesTheTowersNotAllowedOnTheStageAndBuildsNothingOnceShut() {
		p = new Player();
		p.activity.getStars()[0] = 3;
		GameView g = open(p, 0, 2); // stage 1 in hell: no cannon (GameTables.hellAllowedTowers)
		build(p, g, 2, 1, 3);
		assertEquals(0, g.getTowers().size());
		assertEquals(1, g.grid[2][1]);
		tapTile(p, g, 2, 1, 0, 0).run(300);
		tapTile(p, g, 2, 2, 0, 0).run(300); // off the plots: the lens shuts
		float d = (BitmapAssets.lock.getWidth() - BitmapAssets.towerButtons[0].getWidth()) / 2f;
		tapTile(p, g, 2, 1, -d, -d); // where the arrow tower's button stood
		assertEquals(0, g.getTowers().size());
		build(p, g, 2, 1, 2);
		assertEquals(MultiTargetTower.class, g.getTowers().get(0).getClass());
	}
}
