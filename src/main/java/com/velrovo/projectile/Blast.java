/*
 * Fires a magic blast from a multi-target tower at one enemy, drawn as a frame stretched from the
 * tower to the target. The hit happens on the last animation frame. Passive skills can weaken
 * armour or freeze the target, a ready burst pushes enemies near the target back along their path,
 * and a random roll minus magic armour sets the damage. The owner is cast to MultiTargetTower, so
 * it must be one.
 */
package com.velrovo.projectile;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.enemy.Enemy;
import com.velrovo.tower.MultiTargetTower;
import com.velrovo.tower.Tower;
import com.velrovo.game.GameView;

import java.util.Random;

public final class Blast extends Sprite {
	float scale = 1;

	public Blast(GameView game, Tower owner, Enemy target) {
		super(game, owner, target);
		setLifeTime(120);
		setSpeed(40f);

		if (owner.getFacing() == 1) {
			setX(owner.getPosX() + owner.getWidth() / 2 - 25);

		} else {
			setX(owner.getPosX() + owner.getWidth() / 2 + 25);
		}

		setY(owner.getPosY());
		// set angle from tower to the target

		angle = angleTo(getX(), getY() + height / 2, target.getX()
				+ target.getWidth() / 2, target.getY()
				+ target.getHeight() / 2);// angle in degrees toward the
											// target

		frameIndex = 0;
		float dx = target.getX() + target.getWidth() / 2 - getX();
		float dy = target.getY() + target.getHeight() / 2 - getY();
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		scale = length / getWidth();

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
					if (target.isDead()) {

					} else {
						// Passive skills row 2: entry 1 weakens the target's armour and entry 4
						// freezes it with a value of 5, before damage is worked out.
						if (game.activity.getPassiveSkills()[2][1]) {
							target.weakenArmor();
						}
						if (game.activity.getPassiveSkills()[2][4]) {
							target.setFrozen(true, 5);
						}

						if (((MultiTargetTower) owner).isBurstReady()) {
							game.activity.getSoundManager().play(41);
							((MultiTargetTower) owner).resetBurst();

							// push nearby enemies back along their path
							int maxLures = 3;
							// Steps to push back are 3 plus 0, 1 or 2. Once a targetable enemy in
							// range is met, the count drops to 3 for that enemy and every later
							// one.
							maxLures += new Random().nextInt(3);
							for (Object obj : game.getEnemies()) {
								Enemy e = (Enemy) obj;
								float tempX = (float) Math.abs((e.getX() + e
										.getWidth() / 2))
										- (float) Math.abs((target.getX() + target
												.getWidth() / 2));
								float tempY = (float) Math.abs((e.getY() + e
										.getHeight() / 2))
										- (float) Math.abs((target.getY() + target
												.getHeight() / 2));

								double effectRadius = Math.sqrt(tempX
										* tempX + tempY * tempY);
								// Enemies within 100 px of the target, centre to centre, are moved
								// back. Clamping at 0 sends an enemy on cell 2 that is pushed 4
								// cells to cell 0.
								if (effectRadius <= 100) {
									if (e.isTargetable()) {
										maxLures = 3;
									}
									e.getPathGrid();
									int index = e.getPathIndex();
									index -= maxLures;
									if (index < 0) {
										index = 0;

									}
									e.setPathIndex(index);
									e.setX(e.getPathGrid()[index][0]);
									e.setY(e.getPathGrid()[index][1]);

									e.setX(e.getCol() *80+ e.getOffsetX());
									e.setY(e.getRow() *80+ e.getOffsetY());

									e.resetStepProgress();

									e.resetMoveState();
								}
							}

						}

						// Uniform over min..max inclusive. Min 10 and max 20 gives one of 11
						// values, which is then reduced by the target's magic armour.
						int damage = new Random().nextInt(owner.getMaxDamage()
								- owner.getMinDamage() + 1)
								+ owner.getMinDamage();

						damage -= target.getMagicArmor();

						if (owner.getLevel() == 4) {
							// A level-4 tower's laser charge, when active, is used up. A
							// targetable enemy takes five times the damage; any other enemy dies
							// at once, and the blast ends here without the usual flash and hp
							// update.
							if (((MultiTargetTower) owner).isLaserActive()) {
								((MultiTargetTower) owner).resetLaser();
								if (target.isTargetable()) {
									damage = damage * 5;
								} else {
									target.die();
									remove();
									return;
								}

							}
						}

						target.setHitFlash(true);
						// Armour that cancels the whole roll shows effect A and leaves hp
						// unchanged. Effect B shows when damage plus magic armour equals the
						// tower's maximum, as with a top roll not multiplied by the laser.
						if (damage <= 0) {
							target.setEffectA(true);

						} else {
							if ((damage + target.getMagicArmor()) == owner
									.getMaxDamage()) {
								target.setEffectB(true);
							}

							int hp = target.getHp() - damage;

							if (hp > 0) {
								if (!target.isDead())
									target.setHp(hp);
							} else {
								target.die();
							}
						}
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
