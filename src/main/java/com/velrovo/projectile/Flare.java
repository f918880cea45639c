/*
 * Flies a light shot from a tower in a given direction for one tower range and hurts enemies it
 * passes close to. Each move advances it by a fifteenth of the range and checks every living
 * enemy. The flare leaves the effects list on a hit or once its steps run out.
 */
package com.velrovo.projectile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.enemy.Enemy;
import com.velrovo.game.GameView;
import com.velrovo.tower.Tower;

import java.util.Random;

// fired from a tower in a given direction
public final class Flare extends Sprite {

	public Flare(GameView game, Tower tower, int angle) {
		super(game, tower, null);

		frames = new Bitmap[1];
		frames[0] = BitmapAssets.smallLightBullet;
		frameCount = 1;
		width = frames[0].getWidth();
		height = frames[0].getHeight();
		setLifeTime(60);
		setSpeed(60.0F);
		// toss point from tower
		setX(tower.getPosX() + (tower.getWidth() - getWidth()) / 2);
		setY(tower.getPosY() + tower.getHeight() - 30);

		this.angle = angle;

		// some duration value, based on distance (enough far)
		this.steps = 15;
		float dx = tower.getRange() * (float) Math.cos(Math.toRadians(this.angle));
		float dy = tower.getRange() * (float) Math.sin(Math.toRadians(this.angle));
		this.velX = dx / (float) steps;
		this.velY = dy / (float) steps;
	}

	@Override
	public void update() {
		if (game.getTowers().indexOf(owner) == -1)
			remove();
		else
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
			// near explosion
			if (!e.isDead() && isNear(e.getCenter(), this.getCenter())) {
				// The roll spans min+1 to max inclusive: with a min of 4 and a max of 8,
				// nextInt(4) plus 5 gives 5 through 8.
				int damage = ((new Random()).nextInt(owner.getMaxDamage()
						- owner.getMinDamage()) + 1 + owner.getMinDamage());
				if (game.activity.getPassiveSkills()[3][4])
					// skill: always max damage
					damage = owner.getMaxDamage();
				// Flares deal half damage with integer truncation, so a roll of 15 becomes 7.
				damage = damage * 5 / 10;
				// subtract the health
				int hp = e.getHp() - damage;
				e.setHitFlash(true);
				if (hp > 0) {
					e.setHp(hp);
				} else {
					e.die();
				}
				remove();
			}
		}
		// Steps keep falling past zero, so this check runs on every later move and removes the
		// flare only while it is still in the effects list.
		if (steps <= 0) {
			if (game.getEffects().indexOf(this) != -1)
				remove();
		}
	}
}
