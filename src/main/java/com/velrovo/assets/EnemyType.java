package com.velrovo.assets;

/**
 * One monster (monterData.xml) or soldier (soldierData.xml).
 */
public final class EnemyType {

	public final int getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final int getHp() {
		return hp;
	}

	public final int getMinDamage() {
		return minDamage;
	}

	public final int getMaxDamage() {
		return maxDamage;
	}

	/** Ms between two animation frames. */
	public final int getFrameInterval() {
		return frameInterval;
	}

	public final float getCycle() {
		return cycle;
	}

	/** Length of one attack, in ms. */
	public final int getAttackPeriod() {
		return period;
	}

	/** Physical armour. */
	public final int getDefense() {
		return armor;
	}

	/** Magic armour. */
	public final int getMagicArmor() {
		return magicArmor;
	}

	/** Px per move step. */
	public final float getSpeed() {
		return speed;
	}

	/** Gold paid for a kill. */
	public final int getDeathCoins() {
		return gold;
	}

	/** Lives lost when it reaches the exit. */
	public final int getLeakCost() {
		return leak;
	}

	public final int getUpgradeLevel() {
		return upgradeLevel;
	}

	public final boolean isFlying() {
		return flying;
	}

	/** Too strong to be killed at once (lured back three steps, laser x5 instead). */
	public final boolean isTargetable() {
		return targetable;
	}

	/** Fires back at soldiers (HomingTurret). */
	public final boolean isHoming() {
		return homing;
	}

	/** A soldier that can also fight flying enemies. */
	public final boolean isAutoTarget() {
		return autoTarget;
	}

	int id;
	String name;
	int hp;
	int minDamage;
	int maxDamage;
	int frameInterval;
	float cycle;
	int period;
	int armor;
	int magicArmor;
	float speed;
	int gold;
	int leak;
	int upgradeLevel;
	boolean flying;
	boolean targetable;
	boolean homing;
	boolean autoTarget;
}
