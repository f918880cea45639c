/*
 * Drops a bomb from a tower toward a fixed destination in ten equal steps, then deals area damage
 * and plays its explosion frames in place. The constructor fixes the per-step velocity, move
 * advances the bomb and resolves the blast when the last step ends, and update drives the
 * animation and removal. The launched flag links the two: frames stay at index 0 until the blast,
 * after which update cycles them and removes the bomb at the last frame.
 */
package com.velrovo.projectile;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.enemy.Enemy;
import com.velrovo.game.GameView;
import com.velrovo.tower.Tower;

import java.util.Random;

public final class BombDrop extends Sprite {

	float[] origin;
	float[] destination;
	float velocityX = 0f, velocityY = 0f;
	int frame = 0;
	boolean launched = false;

	public BombDrop(GameView game, Tower tower, float[] origin,
			float[] destination) {
		super(game, tower, null);
		setLifeTime(60);
		setSpeed(60.0F);
		this.origin = origin;
		this.destination = destination;
		frames = BitmapAssets.towerBullets[3][0];
		// count the non-null frames
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] != null)
				frameCount++;
		}
		width = frames[0].getWidth();
		height = frames[0].getHeight();
		setX(origin[0]);
		setY(origin[1]);
		float dx = destination[0] - getX();
		float dy = destination[1] - getY();
		// The bomb always takes ten steps, whatever the distance, so a destination 200 units to
		// the right moves it 20 units per step.
		this.steps = 10;
		velocityX = dx / (float) steps;
		velocityY = dy / (float) steps;
	}

	@Override
	public void update() {
		if (game.getTowers().indexOf(owner) == -1) {
			remove();
		} else {
			if (launched == true)
				frameIndex = (frameIndex + 1) % frameCount;
			else
				frameIndex = 0;
		}
		// Before launch frameIndex is 0, so this removes the bomb early only when there is a
		// single non-null frame.
		if (frameIndex >= frameCount - 1)
			remove();
	}

	@Override
	public void draw(Canvas canvas, float viewportX, float viewportY,
			Paint paint) {
		// draw the current frame at the viewport offset
		if (frames[frameIndex] != null)
			canvas.drawBitmap(frames[frameIndex], getX() + viewportX, getY()
					+ viewportY, paint);
	}

	@Override
	public void move() {
		if (steps > 0) {
			posX += velocityX;
			posY += velocityY;
			steps--;
			if (steps == 0) {
				game.activity.getSoundManager().play(39);

				int damage = ((new Random()).nextInt(owner.getMaxDamage()
						- owner.getMinDamage() + 1) + owner.getMinDamage());
				if (game.activity.getPassiveSkills()[3][4])
					// skill: always max damage
					damage = owner.getMaxDamage();
				for (Enemy e : game.getEnemies()) {
					if (!owner.isSpecial() && e.isFlying())
						continue;
					float dx = Math.abs(e.getX() + e.getWidth() / 2)
							- Math.abs(getX() + getWidth() / 2);
					float dy = Math.abs(e.getY() + e.getHeight() / 2)
							- Math.abs(getY() + getHeight() / 2);
					double distance = Math.sqrt(dx * dx + dy * dy);
					if (!e.isDead() && distance <= 50) {
						if (damage == owner.getMaxDamage())
							e.setEffectB(true);
						int hit = damage;
						// The falloff scales with the offset between centres: a roll of 20 at 30
						// units loses 20*30/100 = 6 and hits for 14, and at the 50-unit edge it
						// loses half.
						if (game.activity.getPassiveSkills()[3][4] == false)
							// distance reduce, from each enemy's own distance
							hit -= (int) (damage * Math.sqrt(dx * dx + dy
									* dy) / 100);

						// subtract the health
						int hp = e.getHp() - hit;
						e.setHitFlash(true);
						if (hp > 0) {
							e.setHp(hp);
						} else {
							e.die();
						}
					}
				}
				launched = true;
				// Index 1 is the first explosion frame, and the position below is aligned to that
				// frame's size so it sits centred on the destination.
				frameIndex = 1;
				angle = 0.0F;
				// place the explosion frame at the destination
				setX(destination[0] + (getWidth() - getFrames()[1].getWidth()) / 2);
				setY(destination[1] + getHeight() - getFrames()[1].getHeight());
			}
		}
	}
}
