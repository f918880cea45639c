/*
 * Fires a sniper tower's shot in one of two modes chosen by tower level. At levels 0 and 1, move
 * flies the missile in straight steps and applyDamage runs on arrival. At higher levels the
 * missile stays put at a fixed angle, and update applies damage on the animation's last frame.
 * applyDamage does every check, damage modifier and status effect, and removes the missile on
 * every path.
 */
package com.velrovo.projectile;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.enemy.Enemy;
import com.velrovo.tower.SniperTower;
import com.velrovo.game.GameView;

import java.util.Random;

public final class Missile extends Sprite {
	SniperTower tower;

	public Missile(GameView game, SniperTower owner, Enemy target, int flip) {
		super(game, owner, target);
		tower = owner;

		setLifeTime(60);

		// set angle from tower to the target
		setSpeed(60f);
		// flip picks the left or right launch point. Low levels aim at the target's centre; higher
		// levels use the fixed angles set below.
		if (tower.getLevel() < 2) {
			if (flip == 1) {
				setX(owner.getPosX() + tower.getWidth() / 2 - 15);

				setY(owner.getPosY() + 15);
			} else {
				setX(owner.getPosX() + tower.getWidth() / 2 + 15);

				setY(owner.getPosY() + 15);
			}
			angle = angleTo(getX() + getWidth() / 2, getY() + getHeight() / 2,
					target.getX() + target.getWidth() / 2, target.getY()
							+ target.getHeight() / 2);// angle in degrees
														// toward the target
		} else {
			if (flip == 1) {
				setX(owner.getPosX() + tower.getWidth() / 2 - 60);

				setY(owner.getPosY() + 30);
				angle = -165f;
			} else {
				setX(owner.getPosX() + tower.getWidth() / 2 + 20);

				setY(owner.getPosY() + 30);
				angle = -15;
			}
		}

		// set speed toward the target
		float destX = target.getX() + target.getWidth() / 2 - (getX() + getWidth() / 2);

		float destY = target.getY() + target.getHeight() / 2 - (getY() + getHeight() / 2);

		// Flight is split into 15 px steps, so a 300 px gap gives 20 steps. A gap under 15 px
		// gives 0 steps, and the missile is removed at once.
		steps = (int) (Math.sqrt(destX * destX + destY * destY) / 15f);
		if (steps <= 0) {

			remove();
		} else {
			velX = destX / (float) steps;

			velY = destY / (float) steps;

		}
	}

	private void applyDamage() {
		if (game.getTowers().indexOf(owner) == -1) {
			remove();
		} else {
			if (game.getEnemies().indexOf(target) == -1) {
				remove();
			} else {
				// deal damage to the target
				if (target.isDead()) {
					remove();
				} else {
					if (tower.getLevel() < 2)
						game.activity.getSoundManager().play(34);
					int damage = tower.getDamage();

					// Passive skill [0][4] gives a 20 in 100 chance of double damage; skill [0][2]
					// skips the armour reduction.
					if (game.activity.getPassiveSkills()[0][4]) {
						if (new Random().nextInt(100) < 20) {
							damage = damage * 2;
						}
					}

					if (!game.activity.getPassiveSkills()[0][2]) {
						damage -= target.getArmor();
					}

					if (tower.getDamage() >= tower.getMaxDamage()) {
						target.setEffectB(true);
					}

					target.setHitFlash(true);

					// At level 4 with stars on the second sub-button, damage after armour is
					// scaled by 50% per star (1 star gives 50 per 100, 3 stars give 150) and set
					// as the target's splash damage.
					if (tower.getLevel() == 4) {
						if (tower.getSubButtons()[1].getEarnedStars() > 0) {
							damage = (int) (damage * ((float) (tower
									.getSubButtons()[1].getEarnedStars() * 50) / 100f));
							target.setSplashDamage(damage);
							target.enableSplash();
						}
					}

					if (damage <= 0) {
						target.setEffectA(true);
					} else {
						int hp = target.getHp() - damage;

						if (hp > 0) {
							// Level-3 slow and poison are applied only to a target that survives
							// the hit. The slow is 20 per first sub-button star, applied only if
							// the target is not already slowed; the poison is 10 per second
							// sub-button star.
							if (tower.getLevel() == 3) {
								if (tower.getSubButtons()[0].getEarnedStars() > 0) {
									if (!target.isSlowed()) {
										target.setSlowed(
												true,
												tower.getSubButtons()[0]
														.getEarnedStars() * 20);
									}
								}
								if (tower.getSubButtons()[1].getEarnedStars() > 0) {
									target.setPoisonAmount(tower
											.getSubButtons()[1].getEarnedStars() * 10);
								}
							}

							target.setHp(hp);
						} else {
							target.die();
						}
					}
					remove();
				}
			}

		}
	}

	@Override
	public final void update() {
		super.update();
		if (game.getTowers().indexOf(owner) == -1) {
			remove();
		} else {
			if (tower.getLevel() > 1) {
				if (frameIndex == frameCount - 1) {
					applyDamage();
				}
			}
		}
	}

	@Override
	public final void draw(Canvas canvas, float x, float y, Paint paint) {
		super.draw(canvas, x, y, paint);
	}

	@Override
	public final void move() {
		if (tower.getLevel() <= 1) {
			super.move();
			posX += velX;
			posY += velY;
			steps--;

			if (steps <= 0) {

				if (game.getEnemies().indexOf(target) == -1) {
					remove();
				} else {
					// deal damage to the target
					if (target.isDead()) {
						remove();
					} else {
						applyDamage();
					}
				}

			}
		}

	}
}
