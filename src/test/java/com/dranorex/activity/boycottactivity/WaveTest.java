package com.dranorex.activity.boycottactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.assets.CooldownIcon;
import com.velrovo.assets.GameTables;
import com.velrovo.enemy.Enemy;
import com.velrovo.game.GameView;

/** Job 8: the waves of the first stage (normal), their enemies on its route, gold and lives. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaveTest {

	private Player p;

	@After
	public void leave() {
		p.close();
	}

	/** The next-wave button, in the bottom right corner. */
	static void tapNextWave(Player p) {
		p.tap(800 - BitmapAssets.newWaveButton.getWidth() / 2f, 480 - BitmapAssets.newWaveButton.getHeight() / 2f);
	}

	@Test
	public void wavesCalledEarlyPayABonusAndTheirEnemiesLeakAtTheRoutesEnd() {
		p = new Player();
		GameView g = BuildTest.open(p, 0, 0);
		int[][] route = GameTables.pathCurves[0][0];
		int gold = GameView.getGold(), lives = GameView.getLives();
		tapNextWave(p);
		assertEquals(1, g.getWaveIndex());
		assertEquals(gold + 60, GameView.getGold()); // the first wave called at once: the whole bonus
		assertTrue(p.runUntil(() -> !g.getEnemies().isEmpty(), 5000));
		Enemy first = g.getEnemies().get(0);
		assertEquals(route[0][0], first.getCol());
		assertEquals(route[0][1], first.getRow());

		// Once the wave has come out, the timer counts down to the next; called now, part of the bonus.
		assertTrue(p.runUntil(() -> !g.getWaveMonsters().isEmpty(), 15000));
		p.run(1000);
		gold = GameView.getGold();
		tapNextWave(p);
		assertEquals(2, g.getWaveIndex());
		assertTrue(GameView.getGold() > gold && GameView.getGold() < gold + 60);

		int leak = p.activity.findMonster(GameTables.stageRoutes[0][0][0][0][0]).getLeakCost();
		assertTrue(p.runUntil(() -> GameView.getLives() < lives, 120000));
		assertEquals(lives - leak, GameView.getLives());
		assertFalse(g.getEnemies().contains(first));
	}

	@Test
	public void theWaveTimerCallsTheWaveAndTowersKillForGold() {
		p = new Player();
		GameView g = BuildTest.open(p, 0, 0);
		// three arrow towers on the plots beside the route's start
		BuildTest.build(p, g, 2, 1, 0);
		BuildTest.build(p, g, 4, 1, 0);
		BuildTest.build(p, g, 2, 3, 0);
		assertEquals(3, g.getTowers().size());
		CooldownIcon timer = (CooldownIcon) g.getWaveMonsters().get(0);
		p.tap(timer.getBounds().centerX(), timer.getBounds().centerY());
		assertEquals(1, g.getWaveIndex());
		assertTrue(g.isWaveActive());
		int gold = GameView.getGold(), lives = GameView.getLives();
		assertTrue(p.runUntil(() -> GameView.getGold() != gold, 60000));
		assertEquals(gold + p.activity.findMonster(GameTables.stageRoutes[0][0][0][0][0]).getDeathCoins(), GameView.getGold());
		assertEquals(lives, GameView.getLives());
	}
}
