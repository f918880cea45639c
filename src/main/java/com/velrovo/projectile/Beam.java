/*
 * Fires an instant beam from a tower to one enemy and, when another living enemy is close to that
 * target, starts a ChainShot chain from it. The constructor fixes the start point, aim angle and
 * stretch factor and takes a snapshot of the owner's damage. Update plays the frames and hits the
 * target once, on the last frame, and draw stretches the bitmap out to the target. The hit list is
 * handed by reference to the whole ChainShot chain.
 */
package com.velrovo.projectile;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.enemy.Enemy;
import com.velrovo.tower.Tower;
import com.velrovo.game.GameView;

import java.util.concurrent.CopyOnWriteArrayList;

public final class Beam extends Sprite {
	float scale = 1;
	/**
	 * Enemies already struck; every ChainShot link spawned from this beam shares this same list
	 * and skips enemies found in it.
	 */
	CopyOnWriteArrayList hitList = new CopyOnWriteArrayList();
	int damage;

	/**
	 * Links the chain may still spawn. Level-4 towers add the earned stars of their first
	 * sub-button, so 2 stars give 4.
	 */
	private int chainCount = 2;

	public Beam(GameView game, Tower owner, Enemy target) {
		super(game, owner, target);
		setLifeTime(120);
		setSpeed(40f);

		if (owner.getFacing() == 1) {
			setX(owner.getPosX() + owner.getWidth() / 2 - 25);

		} else {
			setX(owner.getPosX() + owner.getWidth() / 2 + 25);
		}

		setY(owner.getPosY() + 20);
		// set angle from tower to the target

		angle = angleTo(getX(), getY() + height / 2, target.getX()
				+ target.getWidth() / 2, target.getY()
				+ target.getHeight() / 2);// angle in degrees toward the
											// target

		frameIndex = 0;
		float dx = target.getX() + target.getWidth() / 2 - getX();
		float dy = target.getY() + target.getHeight() / 2 - getY();
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		// Stretch factor: a 300 px gap with a 60 px wide frame gives 5, so the drawn frame spans
		// the gap.
		scale = length / getWidth();

		damage = owner.getDamage();

		CopyOnWriteArrayList enemies = game.getEnemies();

		for (Object obj : enemies) {
			Enemy e = (Enemy) obj;
			float tempX = e.getX() + e.getWidth() / 2
					- (target.getX() + target.getWidth() / 2);
			float tempY = e.getY() + e.getHeight() / 2
					- (target.getY() + target.getHeight() / 2);
			float distance = (float) Math.sqrt(tempX * tempX + tempY * tempY);
			// Only the first living non-target enemy within one frame width of the target's centre
			// starts a chain; the break stops the search after it.
			if (distance <= getWidth()) {
				if (!e.isDead()) {

					if (e != target) {// make sure you don't hit the
										// main target again
						hitList.add(target);
						hitList.add(e);

						if (owner.getLevel() == 4) {
							if (owner.getSubButtons()[0] != null) {
								if (owner.getSubButtons()[0].getEarnedStars() > 0) {
									chainCount += owner.getSubButtons()[0]
											.getEarnedStars();
								}
							}

						}

						game.getEffects().add(
								new ChainShot(game, owner, e, new float[] {
										target.getX() + target.getWidth() / 2,
										target.getY() + target.getHeight() / 2 },
										chainCount, hitList, damage));
						break;

					}

				}
			}
		}

	}

	@Override
	public final void update() {

		if (game.getTowers().indexOf(owner) == -1) {
			remove();
		} else {
			frameIndex = (frameIndex + 1) % frameCount;

			// Damage lands only on the final frame and only if the owner and target are both still
			// listed; the beam is removed either way.
			if (frameIndex == frameCount - 1) {
				if (game.getTowers().indexOf(owner) == -1) {
				} else if (game.getEnemies().indexOf(target) == -1) {
				} else {

					if (damage == owner.getMaxDamage()) {
						target.setEffectB(true);
					}
					int hp = (int) (target.getHp() - damage);
					target.setHitFlash(true);
					if (hp > 0) {
						target.setHp(hp);
					} else {
						target.die();
					}
				}

				remove();
			}
		}

	}

	@Override
	public final void draw(Canvas canvas, float x, float y, Paint paint) {

		canvas.save();

		canvas.scale(scale, scale, getX() + x, getY() + getHeight() / 2 + y);
		canvas.rotate(angle, getX() + x, getY() + getHeight() / 2 + y);
		canvas.drawBitmap(frames[frameIndex], getX() + x, getY() + y, paint);

		canvas.restore();

	}
}
