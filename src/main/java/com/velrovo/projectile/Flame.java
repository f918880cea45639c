/*
 * Makes a short fire burst at an enemy's feet that damages every living enemy within 50 px of its
 * centre the moment it is built, then only plays its animation. It has no owner tower, so it loads
 * its own frames and never checks the tower list.
 */
package com.velrovo.projectile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.enemy.Enemy;
import com.velrovo.game.GameView;

import java.util.concurrent.CopyOnWriteArrayList;

public final class Flame extends Sprite {

	public Flame(GameView game, Enemy target, int damage) {
		super(game, null, target);
		setLifeTime(120);
		// Frames come from bullet set 3, level 0, skipping entry 0; the Sprite constructor loaded
		// none because the owner is null.
		frames = new Bitmap[BitmapAssets.towerBullets[3][0].length - 1];
		for (int i = 1; i < BitmapAssets.towerBullets[3][0].length; i++) {
			frames[i - 1] = BitmapAssets.towerBullets[3][0][i];
		}
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] != null) {
				frameCount++;
			}
		}
		width = frames[0].getWidth();
		height = frames[0].getHeight();

		// Centred on the target horizontally and bottom-aligned with it.
		setX(target.getX() + (target.getWidth() - width) / 2);

		setY(target.getY() + target.getHeight() - height);

		game.activity.getSoundManager().play(39);
		CopyOnWriteArrayList enemies = game.getEnemies();
		for (Object obj : enemies) {
			Enemy e = (Enemy) obj;

			float tempX = (float) Math.abs((e.getX() + e.getWidth() / 2))
					- (float) Math.abs((getX() + getWidth() / 2));
			float tempY = (float) Math.abs((e.getY() + e.getHeight() / 2))
					- (float) Math.abs((getY() + getHeight() / 2));

			float radius = 50f;

			double effectRadius = Math.sqrt(tempX * tempX + tempY
					* tempY);
			if (!e.isDead()) {
				if (effectRadius <= radius) {

					// Damage is flat: distance within the radius does not reduce it, unlike
					// Rocket's blast.
					int hp = e.getHp() - damage;
					e.setHitFlash(true);

					if (hp > 0) {
						e.setHp(hp);
					} else {
						e.die();
					}

				}
			}
		}

	}

	@Override
	public final void update() {

		frameIndex = (frameIndex + 1) % frameCount;

		if (frameIndex >= frameCount - 1) {
			remove();
		}

	}

	@Override
	public final void draw(Canvas canvas, float x, float y, Paint paint) {

		super.draw(canvas, x, y, paint);

	}
}
