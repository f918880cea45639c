/*
 * Makes one link of a chain hit that jumps from enemy to enemy. Each link is drawn from the
 * previous target's centre to its own target. While its count is above zero, its constructor at
 * once builds the next link toward the first unhit living enemy found near its target, so the
 * whole chain exists as soon as the first link is made. All links share one hit list, and each
 * link damages its own target on its last frame, as Beam does.
 */
package com.velrovo.projectile;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.enemy.Enemy;
import com.velrovo.tower.Tower;
import com.velrovo.game.GameView;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ChainShot extends Sprite {
	CopyOnWriteArrayList hitList;
	/**
	 * Links still to spawn after this one. Beam's default of 2 yields links with counts 2, 1 and
	 * 0, so up to three links.
	 */
	private int remaining = 0;
	float damage;
	float scale = 1;

	public ChainShot(GameView game, Tower owner, Enemy mainTarget,
			float[] start, int count, CopyOnWriteArrayList hitList, float damage) {
		super(game, owner, mainTarget);
		remaining = count;
		// With skill [3][4] off, damage 100 is dealt as 100, 90 and 81 by successive links.
		this.damage = damage;
		setLifeTime(120);
		setSpeed(40f);
		setX(start[0]);
		setY(start[1]);

		angle = angleTo(getX(), getY() + height / 2, mainTarget.getX()
				+ mainTarget.getWidth() / 2, mainTarget.getY()
				+ mainTarget.getHeight() / 2);
		frameIndex = 0;
		float dx = mainTarget.getX() + mainTarget.getWidth() / 2 - getX();
		float dy = mainTarget.getY() + mainTarget.getHeight() / 2 - getY();
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		scale = length / getWidth();

		this.hitList = hitList;

		if (!game.activity.getPassiveSkills()[3][4]) {
			if (owner.getLevel() == 4) {
				if (owner.getSubButtons()[0].getEarnedStars() > 0) {
					owner.getSubButtons()[0].getEarnedStars();
				}
			}
			// only the damage passed on down the chain is reduced
			damage = damage - (damage / 10f);
		}

		if (count > 0) {
			CopyOnWriteArrayList enemies = game.getEnemies();

			for (Object c : enemies) {
				Enemy e = (Enemy) c;
				float x = e.getX() + e.getWidth() / 2
						- (mainTarget.getX() + mainTarget.getWidth() / 2);
				float y = e.getY() + e.getHeight() / 2
						- (mainTarget.getY() + mainTarget.getHeight() / 2);
				float distance = (float) Math.sqrt(x * x + y * y);

				// A candidate must be living, within one frame width of this link's target, not
				// the target itself and not yet in the shared hit list. The first such enemy is
				// added and the search stops.
				if (distance <= getWidth()) {
					if (!e.isDead()) {
						boolean beenHit = false;
						if (e != mainTarget) {// make sure you don't hit the
												// main target again

							for (Object obj : hitList) {
								Enemy enemy = (Enemy) obj;
								if (e == enemy) {
									beenHit = true;
									break;
								}

							}
							if (!beenHit) {
								hitList.add(e);

								game.getEffects().add(
										new ChainShot(game, owner, e, new float[] {
												mainTarget.getX() + mainTarget.getWidth()/2,
												mainTarget.getY() + mainTarget.getHeight()/2
												}, (count-1), hitList, damage));
								break;
							}

						}

					}
				}

			}

		} else {
			// Only the link created with count 0 empties the shared list; a link that finds no
			// neighbour leaves the list as it is.
			hitList.clear();
		}

	}

	@Override
	public final void update() {

		if (game.getTowers().indexOf(owner) == -1) {
			remove();
		} else {
			frameIndex = (frameIndex + 1) % frameCount;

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
