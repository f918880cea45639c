package com.dranorex.activity.boycottactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velrovo.assets.EnemyType;
import com.velrovo.assets.GameTables;
import com.velrovo.assets.LevelInfo;
import com.velrovo.assets.TowerLevel;
import com.velrovo.game.MainMenuView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Issue 4: the asset files and GameTables, read through the started activity's own lookups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataTest {

	Player player;

	@After
	public void close() {
		player.close();
	}

	@Test
	public void lookupsGiveTheValuesInTheFiles() {
		player = new Player();
		TribeTDActivity activity = player.activity;
		assertTrue(player.runUntil(() -> activity.dialogView instanceof MainMenuView, 5000)); // no load left running

		TowerLevel sharpshooter = activity.findTowerData(0, 3); // arrowTowerData.xml
		assertEquals("神射手塔", sharpshooter.getName());
		assertEquals(230, sharpshooter.getCost());
		assertEquals(220, sharpshooter.getRange());
		assertEquals(200, activity.findCell(0, 3, 1, 2).getCost()); // skill slot 1, third star
		assertEquals(160, activity.findTowerData(1, 2).getCost()); // soldierTowerData.xml

		EnemyType bear = activity.findMonster(7); // monterData.xml
		assertEquals("巨熊", bear.getName());
		assertEquals(160, bear.getHp());
		assertEquals(14, bear.getDeathCoins());
		assertEquals(2, bear.getLeakCost());
		assertTrue(bear.isTargetable());
		assertTrue(activity.findMonster(34).isFlying());

		EnemyType hero = activity.findSoldier(4); // soldierData.xml
		assertEquals(18, hero.getMaxDamage());
		assertTrue(hero.isAutoTarget());

		LevelInfo line = (LevelInfo) activity.getDialogue(1).get(1); // DialogueData.xml
		assertEquals(0, line.getActor());
		assertEquals("酋长", line.getTitle());
		assertEquals("把兵营也建起来，让战士拦住它们。", line.getDescription());

		// Stage 1's first wave: 4 wolves on route 0; hard has half as many again, hell twice as many.
		assertArrayEquals(new int[] { 0, 4, 0, 0, 15 }, GameTables.waves[0][0][0][0]);
		assertEquals(6, GameTables.waves[1][0][0][0][1]);
		assertEquals(8, GameTables.waves[2][0][0][0][1]);
		assertEquals("野狼", activity.findMonster(GameTables.waves[0][0][0][0][0]).getName());
		// Every monster of every wave is in monterData.xml (loadMonster and WaveThread look each up).
		for (int[][][] stage : GameTables.waves[0])
			for (int[][] wave : stage)
				for (int[] group : wave)
					assertNotNull("monster " + group[0], activity.findMonster(group[0]));
	}
}
