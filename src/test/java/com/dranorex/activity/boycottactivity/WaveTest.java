package com.dranorex.activity.boycottactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.cmgame.billing.api.GameInterface;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.assets.CooldownIcon;
import com.velrovo.assets.GameTables;
import com.velrovo.enemy.Enemy;
import com.velrovo.game.GameView;
import com.velrovo.game.unit.Defender;
import com.velrovo.projectile.BombDrop;
import com.velrovo.projectile.Rocket;
import com.velrovo.sprite.SpriteMoveThread;
import com.velrovo.tower.CannonTower;

/** Job 8: the waves of the first stage (normal), their enemies on its route, gold and lives. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaveTest {

	private Player p;

	@After
	public void leave() {
		p.close();
		GameInterface.setTestResult(3);
	}

	/** The next-wave button, in the bottom right corner. */
	static void tapNextWave(Player p) {
		p.tap(800 - BitmapAssets.newWaveButton.getWidth() / 2f, 480 - BitmapAssets.newWaveButton.getHeight() / 2f);
	}

	@Test
	public void wavesCalledEarlyPayABonusAndTheirEnemiesLeakAtTheRoutesEnd() {
		p = new Player();
		GameView g = BuildTest.open(p, 0, 0);
		int[][] route = GameTables.routes[0][0];
		int gold = GameView.getGold(), lives = GameView.getLives();
		tapNextWave(p);
		assertEquals(1, g.getWaveIndex());
		assertEquals(gold + 60, GameView.getGold()); // the first wave called at once: the whole bonus
		assertTrue(p.runUntil(() -> !g.getEnemies().isEmpty(), 5000));
		Enemy first = g.getEnemies().get(0);
		assertEquals(route[0][0], first.getCol());
		assertEquals(route[0][1], first.getRow());

		// Once the wave has come out, the timer counts down to the next; called now, part of the bonus.
		assertTrue(p.runUntil(() -> !g.getWaveTimers().isEmpty(), 15000));
		p.run(1000);
		gold = GameView.getGold();
		tapNextWave(p);
		assertEquals(2, g.getWaveIndex());
		assertTrue(GameView.getGold() > gold && GameView.getGold() < gold + 60);

		int leak = p.activity.findMonster(GameTables.waves[0][0][0][0][0]).getLeakCost();
		// The leak takes the lives first, then the enemy leaves the list.
		assertTrue(p.runUntil(() -> !g.getEnemies().contains(first), 120000));
		assertEquals(lives - leak, GameView.getLives());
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
		CooldownIcon timer = (CooldownIcon) g.getWaveTimers().get(0);
		p.tap(timer.getBounds().centerX(), timer.getBounds().centerY());
		assertEquals(1, g.getWaveIndex());
		assertTrue(g.isWaveActive());
		int gold = GameView.getGold(), lives = GameView.getLives();
		assertTrue(p.runUntil(() -> GameView.getGold() != gold, 60000));
		assertEquals(gold + p.activity.findMonster(GameTables.waves[0][0][0][0][0]).getDeathCoins(), GameView.getGold());
		assertEquals(lives, GameView.getLives());
	}

	/** Puts an enemy's centre at x, y. */
	static Enemy at(Enemy e, float x, float y) {
		e.setX(x - e.getWidth() / 2);
		e.setY(y - e.getHeight() / 2);
		return e;
	}

	/** What two enemies standing side by side, 30 px from a blast, lose to it. */
	static int[] losses(GameView g, float x, float y, Runnable blast) {
		Enemy a = at(new Enemy(g, 27, GameTables.routes[2][0]), x + 30, y);
		Enemy b = at(new Enemy(g, 27, GameTables.routes[2][0]), x + 30, y);
		g.getEnemies().add(a);
		g.getEnemies().add(b);
		int hp = a.getHp();
		blast.run();
		g.getEnemies().clear();
		return new int[] { hp - a.getHp(), hp - b.getHp() };
	}

	@Test
	public void blastsStunsAndSoldiersActOnEachEnemyAsItIsNow() throws Exception {
		p = new Player();
		GameView g = BuildTest.openBought(p, 2); // stage 3, with its bats (bosses)
		assertNotNull(BitmapAssets.towerBullets[2][4][4]); // the magic tower's top level: all five bullet frames
		((SpriteMoveThread) Player.field(g, "pathUpdater")).active = false; // the enemies stand still
		p.run(300);

		// A bomb and a rocket hurt each enemy in reach by its own distance, the same for two side by side.
		CannonTower cannon = new CannonTower(g, 2, 1);
		BombDrop bomb = new BombDrop(g, cannon, new float[] { 400, 200 }, new float[] { 400, 200 });
		int[] bombLoss = losses(g, 400 + bomb.getWidth() / 2f, 200 + bomb.getHeight() / 2f, () -> {
			for (int i = 0; i < 10; i++)
				bomb.move();
		});
		assertTrue(bombLoss[0] > 0);
		assertEquals(bombLoss[0], bombLoss[1]);
		java.lang.reflect.Field rank = com.velrovo.tower.Tower.class.getDeclaredField("damage");
		rank.setAccessible(true);
		rank.setInt(cannon, 20); // the cannon's last damage roll
		Enemy aim = at(new Enemy(g, 27, GameTables.routes[2][0]), 400, 300);
		Rocket rocket = new Rocket(g, cannon, aim);
		int[] rocketLoss = losses(g, 400, 300, () -> {
			for (int i = 0; i < 100; i++)
				rocket.move();
		});
		assertTrue(rocketLoss[0] > 0);
		assertEquals(rocketLoss[0], rocketLoss[1]);

		// A second stun, after the first has worn off, lasts as long as the first.
		Enemy stunned = new Enemy(g, 27, GameTables.routes[2][0]);
		for (int stun = 0; stun < 2; stun++) {
			stunned.stun();
			for (int tick = 0; tick < 4; tick++) {
				stunned.updateTimers();
				assertTrue((boolean) Player.field(stunned, "stunned"));
			}
			stunned.updateTimers();
			assertFalse((boolean) Player.field(stunned, "stunned"));
		}

		// A hero fights a boss near it, and lets go of it once it has left the stage.
		Defender hero = new Defender(g, 8, new float[] { 300, 200 }, new float[] { 0, 0 });
		Enemy boss = at(new Enemy(g, 5, GameTables.routes[2][0]), 300, 200);
		assertTrue(boss.isFlying());
		g.getEnemies().add(boss);
		hero.move();
		assertTrue(hero.isEngaged());
		g.getEnemies().remove(boss);
		hero.move();
		assertFalse(hero.isEngaged());
	}
}
