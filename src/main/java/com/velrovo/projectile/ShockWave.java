package com.velrovo.projectile;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.enemy.Enemy;
import com.velrovo.game.GameView;

// burst that poisons the enemies around the target
public final class ShockWave extends Sprite {
	/**
	 * Passed to every enemy this wave poisons.
	 */
	private int power;

	public ShockWave(GameView game, Enemy target, int power) {
		super(game, null, target);
		this.power = power;
		setLifeTime(120);
		frames = BitmapAssets.poisonExplodeBullets;
		// count the non-null frames
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] != null)
				frameCount++;
		}
		width = frames[0].getWidth();
		height = frames[0].getHeight();
		// Centered horizontally on the target and aligned with its bottom edge.
		setX(target.getX() + (target.getWidth() - width) / 2);
		setY(target.getY() + target.getHeight() - height);

		game.activity.getSoundManager().play(39);
		// Poison is applied once, at creation, not on every frame.
		for (Enemy e : game.getEnemies()) {
			// neghbor enemies around the boom position
			float dx = Math.abs(e.getX() + e.getWidth() / 2)
					- Math.abs(getX() + getWidth() / 2);
			float dy = Math.abs(e.getY() + e.getHeight() / 2)
					- Math.abs(getY() + getHeight() / 2);
			double distance = Math.sqrt(dx * dx + dy * dy);
			// The radius is 50 px. Dead and frozen enemies are skipped.
			if (distance <= 50 && !e.isDead() && !e.isFrozen()) {
				// frozen enemies are not poisoned
				e.setHitFlash(true);
				e.setPoisoned(true, power);
			}
		}
	}

	// just wait the end of the anim
	@Override
	public void update() {
		frameIndex = (frameIndex + 1) % frameCount;
		// Removed on reaching the last frame. With a single frame, that happens on the first
		// update.
		if (frameIndex >= frameCount - 1)
			remove();
	}

	@Override
	public void draw(Canvas canvas, float viewportX, float viewportY, Paint paint) {
		super.draw(canvas, viewportX, viewportY, paint);
	}
}
