package com.dranorex.activity.boycottactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.cmgame.billing.api.GameInterface;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.assets.GameTables;
import com.velrovo.enemy.Enemy;
import com.velrovo.game.GameView;
import com.velrovo.sprite.SpriteMoveThread;
import com.velrovo.sprite.TowerFrameThread;
import com.velrovo.tower.BarracksTower;
import com.velrovo.tower.SniperTower;
import com.velrovo.tower.Tower;

/** Job 7: a tower's option box (upgrade, branch, star skill, sell) and the barracks' rally point. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TowerTest {

	private Player p;

	@After
	public void leave() {
		p.close();
		GameInterface.setTestResult(3);
	}

	/** A tap on the option box of the tower at row, col, on a button of the given image in the box's corner. */
	static void tapCorner(Player p, GameView g, int row, int col, Bitmap button, int side) {
		Bitmap box = BitmapAssets.optionBoxes;
		BuildTest.tapTile(p, g, row, col, side * (box.getWidth() - button.getWidth()) / 2f,
				-(box.getHeight() - button.getHeight()) / 2f);
	}

	@Test
	public void aTowerIsUpgradedBranchedGivenAStarAndSoldForItsRefund() {
		p = new Player();
		GameView g = BuildTest.openBought(p, 7); // stage 8
		int gold = GameView.getGold(), paid = 0;
		BuildTest.build(p, g, 2, 3, 0);
		Tower tower = g.getTowers().get(0);
		paid += p.activity.findTowerData(0, 0).getCost();
		BuildTest.tapTile(p, g, 2, 3, 0, 0).run(300); // selected: its option box opens
		for (int level = 1; level <= 2; level++) {
			BuildTest.tapTile(p, g, 2, 3, 0, -BitmapAssets.optionBoxes.getHeight() / 2f);
			assertEquals(level, tower.getLevel());
			paid += p.activity.findTowerData(0, level).getCost();
			assertEquals(gold - paid, GameView.getGold());
		}
		tapCorner(p, g, 2, 3, BitmapAssets.towerIcons[0][0], -1); // the first branch
		assertEquals(3, tower.getLevel());
		paid += p.activity.findTowerData(0, 3).getCost();
		assertEquals(gold - paid, GameView.getGold());

		int price = tower.getSubButtons()[0].getPrice(), left = GameView.getGold();
		GameView.setGold(price - 1); // short of a star's price: none is bought
		if (!tower.isSelected())
			BuildTest.tapTile(p, g, 2, 3, 0, 0).run(300);
		tapCorner(p, g, 2, 3, BitmapAssets.towerSkillIcons[0][0][0], -1);
		assertEquals(0, tower.getSubButtons()[0].getEarnedStars());
		assertEquals(price - 1, GameView.getGold());
		GameView.setGold(left);
		if (!tower.isSelected())
			BuildTest.tapTile(p, g, 2, 3, 0, 0).run(300);
		tapCorner(p, g, 2, 3, BitmapAssets.towerSkillIcons[0][0][0], -1);
		assertEquals(1, tower.getSubButtons()[0].getEarnedStars());
		paid += p.activity.findCell(0, 3, 0, 0).getCost();
		assertEquals(gold - paid, GameView.getGold());

		if (!tower.isSelected())
			BuildTest.tapTile(p, g, 2, 3, 0, 0).run(300);
		BuildTest.tapTile(p, g, 2, 3, 0, BitmapAssets.optionBoxes.getHeight() / 2f);
		assertFalse(g.getTowers().contains(tower));
		assertEquals(1, g.grid[2][3]);
		assertEquals(gold - paid + paid * 7 / 10, GameView.getGold());
	}

	@Test
	public void anAttackCycleWaitsWhatItsFramesLeaveOfTheAttackSpeed() {
		p = new Player();
		GameView g = BuildTest.open(p, 0, 0);
		BuildTest.build(p, g, 2, 1, 0);
		Tower tower = g.getTowers().get(0);
		((TowerFrameThread) Player.field(g, "towerUpdater")).active = false; // the test steps the frames
		p.run(300);
		WaveTest.tapNextWave(p);
		assertTrue(p.runUntil(tower::isLooping, 30000)); // an enemy in range
		for (int i = 0; i < tower.getFrameCount() && tower.getBonus() == 0; i++)
			tower.animate();
		assertEquals(tower.getAttackSpeed() - tower.getFrameCount() * 150, tower.getBonus());
	}

	@Test
	public void theBarracksRallyPointIsDraggedWithinRange() {
		p = new Player();
		GameView g = BuildTest.open(p, 0, 0);
		BuildTest.build(p, g, 2, 1, 1);
		BarracksTower barracks = (BarracksTower) g.getTowers().get(0);
		assertTrue(p.runUntil(() -> barracks.getSoldiers().size() == 3, 5000));
		BuildTest.tapTile(p, g, 2, 1, 0, 0).run(300);
		Bitmap box = BitmapAssets.optionBoxes, rally = BitmapAssets.rallyIcon;
		float x = (1 * 80 + 40) * g.getScale() + box.getWidth() / 2f - rally.getWidth() / 2f - 6;
		float y = (2 * 80 + 40) * g.getScale() + box.getHeight() / 2f - rally.getHeight() / 2f - 15;
		// dragged from its button in the option box to the path below the tower, 80 px away
		View screen = Player.windows().get(0);
		Player.touch(screen, MotionEvent.ACTION_DOWN, x, y);
		p.run(100);
		Player.touch(screen, MotionEvent.ACTION_UP, 120 * g.getScale(), 280 * g.getScale());
		p.run(200);
		assertEquals(120, barracks.getRallyPoint()[0], 1);
		assertEquals(280, barracks.getRallyPoint()[1], 1);
		assertTrue(p.runUntil(() -> barracks.getSoldiers().stream().allMatch(
				s -> Math.abs(s.getX() + s.getWidth() / 2f - 120) < 30 && Math.abs(s.getY() + s.getHeight() / 2f - 280) < 30), 10000));
	}

	/** The width of what a bitmap shows (its pixels that are not transparent). */
	static int shownWidth(Bitmap b) {
		int left = b.getWidth(), right = -1;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++)
				if (b.getPixel(x, y) >>> 24 != 0) {
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
		return right - left + 1;
	}

	@Test
	@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
	public void theAimedShotWaitsForAnEnemyAndAMirroredTowerKeepsItsSizeWhenZoomed() {
		p = new Player();
		GameView g = BuildTest.open(p, 0, 0);
		assertTrue(g.getScale() > 1); // the stage is shown zoomed on this screen
		((SpriteMoveThread) Player.field(g, "pathUpdater")).active = false; // the enemy stands still
		SniperTower sniper = new SniperTower(g, 2, 1); // the test steps it
		sniper.upgrade(4);
		sniper.getSubButtons()[0].setEarnedStars(1); // the aimed shot
		Bitmap shown = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shown);
		sniper.drawTower(canvas, 0, 0, new Paint()); // mirrored (facing 2); the zoom is the stage canvas's own
		assertEquals(shownWidth(BitmapAssets.towerFrames[0][4][0]), shownWidth(shown));

		for (int tick = 0; tick < 30; tick++) { // the aim runs out with no enemy on the stage
			sniper.tickCooldown();
			sniper.drawTower(canvas, 0, 0, new Paint());
		}
		Enemy enemy = new Enemy(g, 27, GameTables.routes[0][0]);
		g.getEnemies().add(enemy);
		int hp = enemy.getHp();
		for (int tick = 0; tick < 30 && enemy.getHp() == hp; tick++) {
			sniper.tickCooldown();
			sniper.drawTower(canvas, 0, 0, new Paint());
		}
		assertTrue(enemy.getHp() < hp || enemy.isDead());
	}
}
