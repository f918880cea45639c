/*
 * A summoning effect at the parent's position. It loops the first three frames while a timer runs
 * down, then plays the full strip. On reaching the last frame it spawns three type 9 enemies that
 * copy the parent's path state and removes itself.
 */
package com.velrovo.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.game.GameView;
import com.velrovo.projectile.Sprite;

public final class TimedSpawner extends Sprite {

	Enemy parent;
	/**
	 * Reduced by getFrameCount() on each update. If that returns 50, the countdown lasts 40
	 * updates.
	 */
	int timer = 2000;

	public TimedSpawner(GameView game, Enemy parent) {
		super(game, null, null);
		this.parent = parent;
		frames = BitmapAssets.monterSkillFrames[1];

		for (int i = 0; i < frames.length; ++i)
			if (frames[i] != null)
				frameCount++;

		width = frames[0].getWidth();
		height = frames[0].getHeight();
		setX(parent.getX());
		setY(parent.getY());
	}

	@Override
	public void update() {
		if (timer > 0) {
			timer -= getFrameCount();
			frameIndex = (frameIndex + 1) % 3;
		} else {
			frameIndex = (frameIndex + 1) % frameCount;
		}

		// With more than three frames, the last frame can only come after the countdown ends.
		if (frameIndex == frameCount - 1) {
			for (int i = 0; i < 3; ++i) {
				Enemy enemy = new Enemy(game, 9, parent
						.getPathGrid());

				enemy.pathIndex = parent.pathIndex;
				enemy.stepTotal = parent.stepTotal;
				enemy.facing = parent.facing;
				enemy.setEffectB(parent.isEffectB());
				enemy.moveState = parent.moveState;
				enemy.stepProgress = parent.stepProgress;
				enemy.lastX = parent.lastX;
				enemy.lastY = parent.lastY;
				enemy.angleStep = parent.angleStep;

				// Offsets are swapped so the new enemy stands on the parent's path spot.
				enemy.setX(parent.getX()
						- parent.getOffsetX() + enemy.getOffsetX());
				enemy.setY(parent.getY()
						- parent.getOffsetY() + enemy.getOffsetY());

				game.getEnemies().add(enemy);
			}
			// Returning right away avoids further work on the removed effect.
			remove();
			return;
		}
	}

	@Override
	public void draw(Canvas canvas, float viewOffsetX, float viewOffsetY,
			Paint paint) {
		super.draw(canvas, viewOffsetX, viewOffsetY, paint);
	}
}
