package com.velrovo.assets;

import java.util.ArrayList;
import java.util.List;

/**
 * One tower level from a tower data file: id 0-2 the plain levels, 3 and 4 the two branches.
 * The branches also hold their skill slots (LevelList), each with its star cells (GridCell).
 */
public final class TowerLevel {

	public final int getId() {
		return id;
	}

	public final List getGroups() {
		return groups;
	}

	public final String getName() {
		return name;
	}

	public final String getDescription() {
		return description;
	}

	/** Gold to build or upgrade to this level. */
	public final int getCost() {
		return cost;
	}

	public final int getMinDamage() {
		return minDamage;
	}

	public final int getMaxDamage() {
		return maxDamage;
	}

	/** Time between two attacks, in ms. */
	public final int getAttackSpeed() {
		return attackSpeed;
	}

	/** Attack radius in px. */
	public final int getRange() {
		return range;
	}

	public final boolean hasFrenzy() {
		return frenzy;
	}

	/** True when the level can hit flying enemies. */
	public final boolean isSpecial() {
		return special;
	}

	int id;
	String name;
	String description;
	int cost;
	int minDamage;
	int maxDamage;
	int attackSpeed;
	int range;
	boolean frenzy;
	boolean special;
	final List groups = new ArrayList();
}
