/*
 * Adds four Comet objects to the game's bullets, 300 ms apart. Each one lands at a random visible
 * map point, nudged on each axis by up to the jitter radius.
 */
package com.velrovo.game;

import java.util.Random;

import com.velrovo.control.util.GameConfig;
import com.velrovo.boss.Comet;

/**
 * 在屏幕随机位置附近连续生成效果的线程
 */
final class SpawnBurstThread extends Thread
{
	final GameView game;
	int remaining = 4;

	SpawnBurstThread(GameView view)
	{
		game = view;
	}

	public final void run()
	{
		// Unlike SpawnBubbleThread, no game-state check ends this loop early.
		while (remaining > 0)
		{
			int radius = 25;
			// The jitter radius grows from 25 to 40 when passive skill [4][2] is learned.
			if (game.activity.getPassiveSkills()[4][2])
				radius = 40;

			// Converts a random screen pixel into map coordinates by undoing the zoom and the pan.
			float f = new Random().nextInt(GameConfig.screenWidth)
					/ game.getScale()
					- game.pinchCenterX * (1F - game.getScale())
					/ game.getScale() - game.offsetX;
			float f1 = new Random().nextInt(GameConfig.screenHeight)
					/ game.getScale()
					- game.pinchCenterY * (1F - game.getScale())
					/ game.getScale() - game.offsetY;
			// A random sign times nextInt(radius) gives a shift from -24 to 24 with radius 25, or
			// from -39 to 39 with radius 40.
			f += (new Random().nextInt(2) != 0 ? 1 : -1)
					* new Random().nextInt(radius);
			f1 += (new Random().nextInt(2) != 0 ? 1 : -1)
					* new Random().nextInt(radius);
			game.getBullets().add(
					new Comet(game, new float[] { f, f1 }));
			remaining--;
			try
			{
				sleep(300L);
			} catch (InterruptedException interruptedexception)
			{
				interruptedexception.printStackTrace();
			}
		}
	}

}
