/*
 * Fires a ray from the boss's current path point that moves 200 units along the given angle in 15
 * steps and kills every living enemy it comes near. No damage is rolled. Each move checks all
 * enemies, and the ray leaves the effects list once its steps run out.
 */
package com.velrovo.projectile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.boss.NovaBoss;
import com.velrovo.enemy.Enemy;
import com.velrovo.game.GameView;

// ray shot from the boss, kills the enemies it touches
public final class LaserBeam extends Sprite {

	public LaserBeam(GameView game, NovaBoss boss, int angle) {
		super(game, null, null);
		frames = new Bitmap[1];
		frames[0] = BitmapAssets.smallLightBullet;
		frameCount = 1;
		width = frames[0].getWidth();
		height = frames[0].getHeight();
		setLifeTime(60);
		setSpeed(60.0F);
		// start point from the boss
		setX(boss.getPath()[0]);
		setY(boss.getPath()[1]);

		this.angle = angle;

		// some duration value, based on distance (enough far)
		this.steps = 15;
		// Each step covers 200/15, about 13.3 units, for any angle.
		float dx = 200 * (float) Math.cos(Math.toRadians(this.angle));
		float dy = 200 * (float) Math.sin(Math.toRadians(this.angle));
		this.velX = dx / (float) steps;
		this.velY = dy / (float) steps;
	}

	@Override
	public void update() {
		frameIndex = 0;
	}

	@Override
	public void draw(Canvas canvas, float viewportX, float viewportY, Paint paint) {
		super.draw(canvas, viewportX, viewportY, paint);
	}

	@Override
	public void move() {
		super.move();

		posX += velX;
		posY += velY;
		steps--;

		for (Enemy e : game.getEnemies()) {
			// near the ray?
			if (!e.isDead() && isNear(e.getCenter(), this.getCenter())) {
				e.die();
			}
		}
		if (steps <= 0) {
			if (game.getEffects().indexOf(this) != -1)
				remove();
		}
	}
}
