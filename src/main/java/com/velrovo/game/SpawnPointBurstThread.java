/*
 * Scatters Comet objects around the point the player last touched. The constructor converts
 * rawTouchX and rawTouchY to map coordinates once. Later panning or zooming therefore does not
 * move the burst, but the thread must be built while those touch values still hold the intended
 * point.
 */
package com.velrovo.game;

import java.util.Random;

import com.velrovo.boss.Comet;

/**
 * 在触摸点附近连续生成效果的线程
 */
final class SpawnPointBurstThread extends Thread
{
	final GameView game;
	int remaining = 4;
	float x, y;

	SpawnPointBurstThread(GameView view)
	{
		game = view;
		// Uses the same screen-to-map conversion as the other spawn threads.
		x = game.rawTouchX / game.getScale()
				- game.pinchCenterX * (1F - game.getScale()) / game.getScale()
				- game.offsetX;
		y = game.rawTouchY / game.getScale()
				- game.pinchCenterY * (1F - game.getScale()) / game.getScale()
				- game.offsetY;
	}

	public final void run()
	{
		// Passive skill [4][0] adds two comets, for six in all, 240 ms apart.
		if (game.activity.getPassiveSkills()[4][0])
			remaining += 2;
		while (remaining > 0)
		{
			int radius = 25;
			// The radius is rechecked on each pass, so a change to skill [4][2] mid-burst takes
			// effect on the next comet.
			if (game.activity.getPassiveSkills()[4][2])
				radius = 40;

			float f = x;
			f += (new Random().nextInt(2) != 0 ? 1 : -1)
					* new Random().nextInt(radius);
			float f1 = y;
			f1 += (new Random().nextInt(2) != 0 ? 1 : -1)
					* new Random().nextInt(radius);
			game.getBullets().add(
					new Comet(game, new float[] { f, f1 }));
			remaining--;
			try
			{
				sleep(240L);
			} catch (InterruptedException interruptedexception)
			{
				interruptedexception.printStackTrace();
			}
		}
	}

}
