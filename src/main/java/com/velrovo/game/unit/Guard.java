package com.velrovo.game.unit;

import com.velrovo.enemy.Enemy;
import com.velrovo.tower.BarracksTower;
import com.velrovo.game.GameView;

import java.util.Random;

/**
 * A barracks soldier that takes one of three lane slots around its barracks' rally point and walks
 * back there after a chase.
 */
public final class Guard extends Defender {

	float[] laneOffset = new float[2];
	float lanes[][] = { { -13, -13 }, { 13, -13}, {0,13} };
	BarracksTower barracks;

	boolean placing = true;

	public Guard(final GameView game, BarracksTower barracks) {
		super(game, barracks.getLevel(), null, null);
		this.barracks = barracks;
		// Pick a random lane that no other soldier of this barracks occupies
		while (placing) {
			int pos = new Random().nextInt(3);
			laneOffset[0] = lanes[pos][0];
			laneOffset[1] = lanes[pos][1];
			boolean taken = false;
			for (Defender u : barracks.getSoldiers()) {
				// Every soldier of the barracks must be a Guard or this cast throws
				// ClassCastException. Comparing only the x offset is enough because the three
				// lanes have different x values.
				Guard w = (Guard) u;
				if (w.laneOffset[0] == laneOffset[0]) {
					taken = true;
					break;
				}
			}
			if (!taken) {
				placing = false;
			}
		}
		resetCooldown();
		// This centres the sprite on its 80-pixel tile. For example, column 2 with width 40 gives
		// x = 160 + 20 = 180.
		setX(barracks.getCol() * 80 + (80 - width)
				/ 2);
		setY(barracks.getRow() * 80 + (80 - height)
				/ 2);

		float dx = (barracks.getRallyPoint()[0] + laneOffset[0]) - getX();
		float dy = (barracks.getRallyPoint()[1] + laneOffset[1]) - getY();
		// The cast applies to the distance before the integer division, so the walk takes one step
		// per 5 pixels. A 52-pixel trip gives 10 steps of 5.2 pixels.
		stepsLeft = (int) Math.sqrt(dx * dx + dy * dy) / 5;
		velocityX = dx / stepsLeft;
		velocityY = dy / stepsLeft;
		// Level 3 barracks upgrades raise defense and damage, shared with all its soldiers
		if (barracks.getLevel() == 3) {
			// Sub-button 1 adds 1 defense per rank. Sub-button 2 adds 5 to both min and max damage
			// per rank, so rank 2 adds 10.
			setDefense(getDefense() + (barracks.getSubButtons()[1] != null && barracks.getSubButtons()[1].getEarnedStars() > 0 ? 1 * barracks.getSubButtons()[1].getEarnedStars() : 0));
			setMinDamage(getMinDamage() + (barracks.getSubButtons()[2] != null && barracks.getSubButtons()[2].getEarnedStars() > 0 ? 5 * barracks.getSubButtons()[2].getEarnedStars() : 0));
			setMaxDamage(getMaxDamage() + (barracks.getSubButtons()[2] != null && barracks.getSubButtons()[2].getEarnedStars() > 0 ? 5 * barracks.getSubButtons()[2].getEarnedStars() : 0));
			// Existing soldiers are raised to this guard's values, never lowered. Min and max
			// damage are copied together, and only when min is lower.
			for(Defender u : barracks.getSoldiers()) {
				if(u.getDefense() < getDefense())
					u.setDefense(getDefense());
				if(u.getMinDamage() < getMinDamage()) {
					u.setMinDamage(getMinDamage());
					u.setMaxDamage(getMaxDamage());
				}
			}
		}
	}

	@Override
	public final void move() {
		if (!isEngaged() && !isDying()) {
			// Touching an enemy takes priority, and bosses are skipped unless the unit
			// auto-targets. The return skips the state switch for this tick.
			for (Enemy e : game.getEnemies()) {
				if(isAutoTarget() || !e.isFlying())
					if (overlaps(e.getBounds(), getBounds())
							&& !e.isDead()) {
						target = e;
						setEngaged(true);
						if (animIndex != 1) {
							animIndex = 1;
						}
						// Adjust facing direction.
						if (target.getX() < getX()) {
							facing = DIR_LEFT;
						} else {
							facing = DIR_RIGHT;
						}
						return;
					}
			}
			if (acquireTarget()) {
				state = 1;
			} else if (state == 1) {
				// Was chasing an enemy that is no longer near: head back to position
				resetPath();
			}
		}
		switch (state) {
		case 0:
			if (!isEngaged() && !isDying()) {
				// Travelling to a destination. Just carry on.
				if (animIndex != 0) {
					animIndex = 0;
				}
				if (stepsLeft > 0) {
					// Adjust facing direction.
					if (barracks.getRallyPoint()[0] + laneOffset[0] < getX()) {
						facing = DIR_LEFT;
					} else {
						facing = DIR_RIGHT;
					}
					// An axis stops moving once it lands exactly on the lane coordinate. Otherwise
					// the walk ends when stepsLeft reaches zero.
					if (getX() != barracks.getRallyPoint()[0] + laneOffset[0]) {
						setX(getX() + velocityX);
					}
					if (getY() != barracks.getRallyPoint()[1] + laneOffset[1]) {
						setY(getY() + velocityY);
					}
					stepsLeft--;
				} else {
					// Reached destination. Switch to standing mode.
					state = 2;
					if (new Random().nextInt(2) == 0) {
						facing = DIR_RIGHT;
					} else {
						facing = DIR_LEFT;
					}
				}
			}
			break;
		case 1:
			if (!isEngaged() && !isDying()) {
				// Chasing an enemy.
				if (animIndex != 0) {
					animIndex = 0;
				}
				if (stepsLeft > 0) {
					if (velocityX < 0) {
						facing = DIR_LEFT;
					} else {
						facing = DIR_RIGHT;
					}
					setX(getX() + velocityX);
					setY(getY() + velocityY);
					stepsLeft--;
				}
			}
			break;
		case 2:
			// Standing still; turn around every 25 ticks, unless fighting or dying
			idleTicks++;
			if (idleTicks % 25 == 0 && !isEngaged() && !isDying()) {
				idleTicks = 0;
				facing = facing == DIR_LEFT ? DIR_RIGHT : DIR_LEFT;
			}
			break;
		}
	}

	/** Sends this guard back to its lane at the barracks' rally point. */
	public final void resetPath() {
		// The distance is measured from the sprite's corner, as in the first walk, at the same 5
		// pixels per step.
		float dx = (barracks.getRallyPoint()[0] + laneOffset[0]) - getX();
		float dy = (barracks.getRallyPoint()[1] + laneOffset[1]) - getY();
		stepsLeft = (int) Math.sqrt(dx * dx + dy * dy) / 5;
		velocityX = dx / stepsLeft;
		velocityY = dy / stepsLeft;
		state = 0;
	}

	@Override
	public final void attackEnemy(Enemy e) {
		barracks.requestSoldier();
		game.activity.getSoundManager().play(4);
		// The roll is uniform in [min, max] inclusive, so 10 to 14 gives one of five values.
		int damage = new Random().nextInt(getMaxDamage() - getMinDamage() + 1)
				+ getMinDamage();
		if(barracks.getLevel() == 4) {
			// This is the level 4 critical hit. With sub-button 0 at rank r, the chance to double
			// is 10r + 10 percent, which is 30 percent at rank 2.
			damage *= (barracks.getSubButtons()[0] != null && barracks.getSubButtons()[0].getEarnedStars() > 0 && new Random().nextInt(100) < (barracks.getSubButtons()[0].getEarnedStars() * 10 + 10) ? 2 : 1);
			if(barracks.getSubButtons()[1] != null && barracks.getSubButtons()[1].getEarnedStars() > 0) {
				// With sub-button 1 bought, the hit becomes area damage scaled by 25r + 25
				// percent, where r is sub-button 0's rank. At rank 1, a roll of 40 gives 20. The
				// return skips the single-target hit.
				damageArea((int) (damage * ((barracks.getSubButtons()[0].getEarnedStars() * 25f + 25f) / 100f)));
				return;
			}
		}

		// The enemy's getArmor value is subtracted from the roll. If nothing is left, the hit
		// counts as a miss (effect A).
		damage -= e.getArmor();
		e.setHitFlash(true);
		if (damage <= 0) {
			e.setEffectA(true);
		} else {
			if ((e.getArmor() + damage) == getMaxDamage()) {
				e.setEffectB(true);
			}
			int remaining = e.getHp() - damage;
			e.setHitFlash(true);
			if (remaining > 0) {
				e.setHp(remaining);
			} else {
				e.die();
				setEngaged(false);
			}
		}
	}

	/** Level 3 barracks upgrades regenerate health, level 4 upgrades raise damage. */
	@Override
	public final void tick() {
		super.tick();
		if(barracks.getLevel() == 3) {
			if(barracks.getSubButtons()[0] != null && barracks.getSubButtons()[0].getEarnedStars() > 0) {
				// This heals rank percent of max health each tick, truncated. Max 200 at rank 2
				// heals 4, but max 50 at rank 1 heals 0.
				int finalHealth = getHealth() + (int) (getMaxHealth() * (1 * barracks.getSubButtons()[0].getEarnedStars()) / 100f);
				if(finalHealth >= getMaxHealth()) {
					setHealth(getMaxHealth());
				} else {
					setHealth(finalHealth);
				}
			}
		} else if(barracks.getLevel() == 4) {
			if(barracks.getSubButtons()[2] != null && barracks.getSubButtons()[2].getEarnedStars() > 0) {
				// The bonus is recomputed from base stats every tick, so it never stacks. Rank 3
				// adds 15.
				setMinDamage(stats.getMinDamage() + (5 * barracks.getSubButtons()[2].getEarnedStars()));
				setMaxDamage(stats.getMaxDamage() + (5 * barracks.getSubButtons()[2].getEarnedStars()));
			}
		}
	}

	@Override
	public final void destroy() {
		if (game.getDefenders().indexOf(this) != -1) {
			release();
			// The index check makes a second call do nothing. Leaving the soldier list frees this
			// lane for the next Guard.
			barracks.getSoldiers().remove(this);
			game.getDefenders().remove(this);
		}
	}

	private void damageArea(int damage) {
		for (Enemy e : game.getEnemies())
			if(barracks.isSpecial() || !e.isFlying()) {
				float dx = (Math.abs(e.getX() + e.getWidth() / 2))
						- (Math.abs(target.getX() + target.getWidth() / 2));
				float dy = (Math.abs(e.getY() + e.getHeight() / 2))
						- (Math.abs(target.getY() + target.getHeight() / 2));
				if (Math.sqrt(dx * dx + dy * dy) <= 30.0) {
					// The falloff is one percent per pixel of each enemy's own distance, so 40 at
					// 10 pixels becomes 36.
					int hit = damage - (int) (Math.sqrt(dx * dx + dy * dy) * damage / 100.0);
					if (hit == barracks.getMaxDamage()) {
						e.setEffectB(true);
					}
					int remaining = e.getHp() - hit;
					e.setHitFlash(true);
					if (remaining > 0) {
						e.setHp(remaining);
					} else {
						e.die();
						setEngaged(false);
					}
				}
			}
	}
}
