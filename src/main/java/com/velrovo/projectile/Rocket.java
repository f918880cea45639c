/*
 * Fires an arcing rocket that first climbs to a point halfway to the target and then drops on the
 * target's launch-time centre, exploding over a 50 px area. move drives the two flight phases and
 * the explosion, damageEnemies applies the blast, and update only animates once exploded is set. A
 * level-3 tower with stars can instead split the rocket at the top of its arc into bombs along the
 * target's path.
 */
package com.velrovo.projectile;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.enemy.Enemy;
import com.velrovo.tower.Tower;
import com.velrovo.game.GameView;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Rocket extends Sprite {
	/**
	 * 0 while climbing to the midpoint, 1 while descending on the target.
	 */
	int phase = 0;
	float velX2 = 0, velY2 = 0;
	float deltaX, deltaY;
	/**
	 * The target's centre when fired; the rocket lands here even if the enemy has moved.
	 */
	float targetX, targetY;
	int totalSteps;
	boolean exploded = false;

	public Rocket(GameView game, Tower owner, Enemy target) {
		super(game, owner, target);
		setLifeTime(60);
		setSpeed(30f);

		if (owner.getFacing() == 1) {
			setX(owner.getPosX() + owner.getWidth() / 2 - 30);

		} else {
			setX(owner.getPosX() + owner.getWidth() / 2 + 30);
		}

		setY(owner.getPosY() + 5);

		// first leg: arc up to halfway toward the target
		deltaX = (target.getX() + target.getWidth() / 2 - (getX() + getWidth() / 2)) / 2f;
		float ground = target.getY() + target.getHeight() - 40 - getY();
		// If the target's bottom, less 40 px, lies above the rocket's top, the climb ends 30 px
		// above the target's centre height. Otherwise the rocket just rises 30 px.
		if (ground < 0) {
			deltaY = target.getY() + target.getHeight() / 2
					- (getY() + getHeight() / 2) - 30;
		} else {
			deltaY = -30f;
		}
		targetX = target.getX() + target.getWidth() / 2;
		targetY = target.getY() + target.getHeight() / 2;

		// Steps are 12 px long: a first leg of 90 across and 30 up is about 94.9 px, giving 7
		// steps.
		steps = (int) (Math.sqrt(deltaX * deltaX + deltaY * deltaY) / 12f);
		if (steps <= 0) {
			remove();
		} else {
			totalSteps = steps;
			velX2 = deltaX / (float) steps;
			velY2 = deltaY / (float) steps;
		}
	}

	private void damageEnemies() {
		game.activity.getSoundManager().play(39);

		int damage = owner.getDamage();

		CopyOnWriteArrayList enemies = game.getEnemies();

		for (Object obj : enemies) {
			Enemy e = (Enemy) obj;

			float tempX = 0f, tempY = 0f, radius = 0f;

			if (owner.isSpecial()) {
				tempX = (float) Math.abs((e.getX() + e.getWidth() / 2))
						- (float) Math.abs((getX() + getWidth() / 2));
				tempY = (float) Math.abs((e.getY() + e.getHeight() / 2))
						- (float) Math.abs((getY() + getHeight() / 2));

				radius = 50f;
			} else {
				// Non-special towers skip flying enemies; special ones hit them too.
				if (!e.isFlying()) {

					tempX = (float) Math.abs((e.getX() + e.getWidth() / 2))
							- (float) Math.abs((getX() + getWidth() / 2));
					tempY = (float) Math.abs((e.getY() + e.getHeight() / 2))
							- (float) Math.abs((getY() + getHeight() / 2));

					radius = 50f;
				} else {
					continue;
				}

			}

			double effectRadius = Math.sqrt(tempX * tempX + tempY
					* tempY);
			if (!e.isDead()) {
				if (effectRadius <= radius) {
					if (owner.getDamage() == owner.getMaxDamage()) {
						e.setEffectB(true);
					}

					// At the 50 px edge the attenuation halves the hit, so 100 becomes 50.
					int hit = damage;
					if (!game.activity.getPassiveSkills()[3][4]) {
						// Each enemy's hit falls with its own distance: 100 becomes 70 for an
						// enemy at 30 px and 80 for one at 20 px. Skill [3][4] disables this.
						int attenuation = (int) (Math.sqrt(tempX * tempX
								+ tempY * tempY) * damage / 100.0);
						hit -= attenuation;

					}

					int hp = e.getHp() - hit;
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

		if (game.getTowers().indexOf(owner) == -1) {
			remove();
		} else {

			// Before the explosion the frame is held at 0; the first explosion frame is 1, set by
			// move.
			if (exploded) {

				frameIndex = (frameIndex + 1) % frameCount;

			} else {
				frameIndex = 0;
			}
		}
		if (frameIndex >= frameCount - 1) {
			remove();
		}

	}

	@Override
	public final void draw(Canvas canvas, float x, float y, Paint paint) {
		// Once exploded, the frame is drawn unrotated and the bounds are not updated.
		if (!exploded) {
			super.draw(canvas, x, y, paint);
		} else {
			canvas.drawBitmap(frames[frameIndex], getX() + x, getY() + y, paint);
		}

	}

	@Override
	public final void move() {
		if (steps > 0) {
			super.move();
			// The rocket spins 10 degrees per step at levels 0 to 3 and not at level 4.
			switch (owner.getLevel()) {
			case 0:
				angle += 10.0f;
				break;
			case 1:
				angle += 10.0f;
				break;

			case 2:
				angle += 10.0f;
				break;

			case 3:
				angle += 10.0f;
				break;

			case 4:
				break;
			}

			switch (phase) {
			case 0:

				posX += velX2;

				posY += velY2;
				steps--;
				if (steps == 0) {
					float tempX = targetX - (getX() + getWidth() / 2);
					float tempY = targetY - (getY() + getHeight() / 2);

					steps = (int) (Math.sqrt(tempX * tempX + tempY * tempY) / 12f);
					if (steps <= 0) {
						remove();
					} else {
						velX2 = tempX / (float) steps;
						velY2 = tempY / (float) steps;
						phase = 1;

						// At level 3, each star adds 5 to a base 5 percent chance (1 star gives
						// 10) of splitting into bombs. The bombs are aimed at the target's path
						// cells from two indices below to two above its current one, and cells off
						// either end are skipped. The rocket is then removed without exploding.
						if (owner.getLevel() == 3) {
							if (owner.getSubButtons()[0].getEarnedStars() > 0) {
								if (new Random().nextInt(100) < owner
										.getSubButtons()[0].getEarnedStars() * 5 + 5) {

									for (int j = 0; j < 5; j++) {
										float[] start = new float[] { getX(),
												getY() };
										if ((target.getPathIndex() + j - 2) >= 0
												&& (target.getPathIndex() + j - 2) <= target
														.getPathGrid().length - 1) {
											float[] end = new float[] {
													(target.getPathGrid()[target
															.getPathIndex()
															+ j - 2][0] * 80)
															+ (80 - BitmapAssets.towerBullets[3][0][0]
																	.getWidth()) / 2,
													(target.getPathGrid()
															[target.getPathIndex()
															+ j - 2][1] * 80)
															+ (80 - BitmapAssets.towerBullets[3][0][0]
																	.getHeight()) / 2 };
											game.getEffects().add(
													new BombDrop(game, owner,
															start, end));
										}
									}

									remove();
								}
							}
						}

					}
				}
				break;

			case 1:
				posX += velX2;
				posY += velY2;
				steps--;
				if (steps == 0) {
					damageEnemies();
					exploded = true;
					frameIndex = 1;
					// The explosion frame is centred horizontally on the rocket, with its bottom
					// aligned to the rocket's bottom.
					setX(getX() + (getWidth() - frames[frameIndex].getWidth()) / 2);
					setY(getY() + getHeight()
							- frames[frameIndex].getHeight());
					angle = 0;

				}
				break;
			}
		}
	}
}
