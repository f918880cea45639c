/*
 * Runs the effect started by ConfirmDialogListener. Every 200 ms it adds a NovaBoss to the game's
 * bullets at a random visible map point, up to 30 times. It stops early on game over or max level.
 * Afterwards it calls die() on every enemy.
 */
package com.velrovo.game;

import java.util.Iterator;
import java.util.Random;

import com.velrovo.control.util.GameConfig;
import com.velrovo.boss.NovaBoss;
import com.velrovo.enemy.Enemy;

/**
 * 在屏幕随机位置连续生成效果，结束后令所有敌人执行 die() 的线程
 */
final class SpawnBubbleThread extends Thread
{
	final ConfirmDialogListener owner;
	/**
	 * Counts down the NovaBoss objects still to place.
	 */
	int remaining = 30;

	SpawnBubbleThread(ConfirmDialogListener confirmdialoglistener)
	{
		owner = confirmdialoglistener;
	}

	public final void run()
	{
		while (remaining > 0 && owner.game.getState() != GameView.GS_GAMEOVER
				&& owner.game.getState() != GameView.GS_MAXLEVEL)
		{
			// Turns a random screen pixel into map coordinates by undoing the zoom about
			// pinchCenter and the pan. At scale 1 this is the pixel minus offsetX.
			float f = new Random().nextInt(GameConfig.screenWidth)
					/ owner.game.getScale()
					- owner.game.pinchCenterX * (1F - owner.game.getScale())
					/ owner.game.getScale() - owner.game.offsetX;
			float f1 = new Random().nextInt(GameConfig.screenHeight)
					/ owner.game.getScale()
					- owner.game.pinchCenterY * (1F - owner.game.getScale())
					/ owner.game.getScale() - owner.game.offsetY;
			owner.game.getBullets().add(
					new NovaBoss(owner.game, new float[] { f, f1 }));
			remaining--;
			try
			{
				sleep(200L);
			} catch (InterruptedException interruptedexception)
			{
				interruptedexception.printStackTrace();
			}
		}
		Enemy enemy;
		// This runs whether the loop ended by count or by game state, so every enemy dies either
		// way.
		for (Iterator iterator = owner.game.getEnemies().iterator(); iterator
				.hasNext(); enemy.die())
			enemy = (Enemy) iterator.next();

	}
}
