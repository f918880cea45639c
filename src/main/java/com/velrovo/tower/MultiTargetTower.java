/*
 * Runs a missile tower with two targeting modes chosen on each update. At level 3 with first
 * sub-skill stars, onUpdate fills targets with live enemies in range, and animate fires one
 * HomingMissile at each and then clears the list. Otherwise it tracks the nearest enemy and fires
 * a HomingMissile, or a Blast at level 4. tickCooldown counts down three skill timers whose ready
 * flags outside code reads and clears through the public accessors.
 */
package com.velrovo.tower;

import com.velrovo.enemy.Enemy;
import com.velrovo.projectile.Blast;
import com.velrovo.projectile.HomingMissile;
import com.velrovo.game.GameView;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MultiTargetTower extends Tower {
	Enemy target;

	private float anchorX = 0.0f;
	private float anchorY = 0.0f;

	private CopyOnWriteArrayList targets = new CopyOnWriteArrayList<Enemy>();
	private boolean burstReady = false;
	/**
	 * Each timer first becomes ready after 25 ticks, then after 30 - stars*5 ticks, e.g. 20 with 2
	 * stars.
	 */
	private int burstTimer = 25;
	
	// 触发激光技能标志位
	private boolean laserReady = false;
	private int laserTimer = 25;
	

	private boolean chainReady = false;
	private int chainTimer = 25;

	public MultiTargetTower(final GameView game, final int col, final int row) {
		super(game, col, row);
		setType(2);
		upgrade(0);
		constructing = false;
	}

	@Override
	public final void animate() {
		if (!isRallyActive() && !isFrenzyActive() && !constructing) {
			if (isLooping()) {
				if (frameIndex == 0 && getBonus() > 0) {
					setBonus(getBonus() - 150);
					if (getBonus() > 0)
						return;
				}
				// The frameCount guard avoids a modulo by zero; when not looping the tower rests
				// on frame 0.
				if (getFrameCount() > 0)
					this.frameIndex = (frameIndex + 1) % getFrameCount();
			} else
				frameIndex = 0;
			if (frameIndex == getFrameCount() - 1) {
				if (getLevel() != 4)
					game.activity.getSoundManager().play(35);
				else
					game.activity.getSoundManager().play(36);

				// 多目标发射
				if (targets.size() != 0) {
					// 检查下一个target是否在右方
					Enemy etarget = (Enemy) targets.get(0);
					if (etarget != null && etarget.getCol() > getCol())
						facing = 2;
					else if (etarget != null && etarget.getCol() < getCol())
						facing = 1;

					// One roll is split with integer division, e.g. 31 over 3 targets gives 10
					// each; dead or delisted targets still count in the divisor but get no
					// missile.
					damage = (new Random().nextInt(getMaxDamage() - getMinDamage()
							+ 1) + getMinDamage())
							/ targets.size();
					for (Enemy enemy : (CopyOnWriteArrayList<Enemy>) targets) {
						if (game.getEnemies().indexOf(enemy) != -1
								&& !enemy.isDead()) {
							game.getEffects().add(
									new HomingMissile(game, this, enemy));
						}
					}
					// Cleared so the next collection starts from empty.
					targets.clear();
				} else {
					damage = new Random()
							.nextInt(getMaxDamage() - getMinDamage() + 1)
							+ getMinDamage();
					// 单发发射
					if (game.getEnemies().indexOf(target) != -1
							&& !target.isDead()) {
						if (getLevel() < 4)
							game.getEffects().add(
									new HomingMissile(game, this, target));
						else
							game.getEffects().add(
									new Blast(game, this, target));
					}
				}
				setBonus(getAttackSpeed() - getFrameCount() * getFrameDelay());
			}
		}
	}

	@Override
	// 计算攻击CD
	public final void tickCooldown() {
		super.tickCooldown();
		// Timers count down only while their flag is false: burst and laser need level 4 with
		// stars on sub-skill 1 and 0, and chain needs level 3 with stars on sub-skill 1.
		if (getLevel() == 4 && getSubButtons()[1].getEarnedStars() > 0) {
			if (!burstReady) {
				burstTimer--;
				if (burstTimer <= 0) {
					burstReady = true;
					burstTimer = 30 - getSubButtons()[1].getEarnedStars() * 5;
				}
			}
		}
		if (getLevel() == 4 && getSubButtons()[0].getEarnedStars() > 0) {
			if (!laserReady) {
				laserTimer--;
				if (laserTimer <= 0) {
					laserReady = true;
					laserTimer = 30 - getSubButtons()[0].getEarnedStars() * 5;
				}
			}
		}
		if (getLevel() == 3 && getSubButtons()[1].getEarnedStars() > 0) {
			if (!chainReady) {
				chainTimer--;
				if (chainTimer <= 0) {
					chainReady = true;
					chainTimer = 30 - getSubButtons()[1].getEarnedStars() * 5;
				}
			}
		}
	}

	@Override
	public final void onUpdate() {
		// 开启第一项技能后同时锁定多个目标
		if (getLevel() == 3 && getSubButtons()[0] != null
				&& getSubButtons()[0].getEarnedStars() > 0) {
			// Collects until stars+1 targets, e.g. 3 with 2 stars, then returns; flying enemies
			// are not skipped here. After a volley clears the list, one update turns looping off
			// and the following one collects again.
			if (!isLooping()) {
				for (Enemy e : (CopyOnWriteArrayList<Enemy>) game.getEnemies()) {
					float dx = Math.abs(e.getX() + e.getWidth() / 2)
							- Math.abs(getCol() * 80 + 40);
					float dy = Math.abs(e.getY() + e.getHeight() / 2)
							- Math.abs(getRow() * 80 + 40);
					if (Math.sqrt(dx * dx + dy * dy) <= getRange()
							&& !e.isDead()) {
						targets.add(e);
						if (targets.size() >= getSubButtons()[0].getEarnedStars() + 1) {
							setLooping(true);
							return;
						}
					}
				}
			}
			if (targets.size() == 0)
				setLooping(false);
			else
				setLooping(true);
		}
		// 默认攻击
		else {
			if (!isLooping()) {
				// Nearest enemy within range+1, ties going to the later one; the range check below
				// runs in the same call, so a pick just beyond range is dropped at once.
				double dis = getRange() + 1;
				for (Enemy e : (CopyOnWriteArrayList<Enemy>) game.getEnemies()) {
					if (!isSpecial() && e.isFlying())
						continue;
					float dx = Math.abs(e.getX() + e.getWidth() / 2)
							- Math.abs(getCol() * 80 + 40);
					float dy = Math.abs(e.getY() + e.getHeight() / 2)
							- Math.abs(getRow() * 80 + 40);
					if (Math.sqrt(dx * dx + dy * dy) <= dis && !e.isDead()) {
						dis = Math.sqrt(dx * dx + dy * dy);
						setLooping(true);
						target = e;
					}
				}

			}
			if (isLooping()) {
				if (game.getEnemies().indexOf(target) != -1 && !target.isDead()) {
					float dx = Math.abs(target.getX() + target.getWidth() / 2)
							- Math.abs(getCol() * 80 + 40);
					float dy = Math.abs(target.getY() + target.getHeight() / 2)
							- Math.abs(getRow() * 80 + 40);
					if (Math.sqrt(dx * dx + dy * dy) <= getRange()) {
						setLooping(true);
					} else
						setLooping(false);
				} else
					setLooping(false);
			}
			// Facing is 2 when the target's centre is right of the tower's centre, 1 when left,
			// unchanged when equal or null.
			if (target != null
					&& target.getX() + target.getWidth() / 2 > getPosX()
							+ getWidth() / 2)
				facing = 2;
			else if (target != null
					&& target.getX() + target.getWidth() / 2 < getPosX()
							+ getWidth() / 2)
				facing = 1;
		}

	}

	public final boolean isBurstReady() {
		return burstReady;
	}

	/**
	 * Clearing a flag lets tickCooldown count that timer down again.
	 */
	public final void resetBurst() {
		burstReady = false;
	}

	public final boolean isLaserActive() {
		return laserReady;
	}

	public final void resetLaser() {
		laserReady = false;
	}

	public final boolean isChainActive() {
		return chainReady;
	}

	public final void resetChain() {
		chainReady = false;
	}

}
