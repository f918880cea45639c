/*
 * An enemy that follows its path through super.move and then, while alive, manages a defender
 * target. If it is not attacking, it scans for a target. If it is, it checks the target again.
 * Attacks go through hitDefender, which launches an ExplosiveShell at the target.
 */
package com.velrovo.enemy;

import com.velrovo.game.GameView;
import com.velrovo.game.unit.Defender;
import com.velrovo.projectile.ExplosiveShell;

/**
 * Enemy that locks onto defenders within 100 px and fires a shell at them instead of striking.
 */
public final class HomingTurret extends Enemy {

	public HomingTurret(GameView game, int type, int[][] pathGrid) {
		super(game, type, pathGrid);
	}

	@Override
	protected final void hitDefender(Defender defender) {
		// Only fires while the defender is still on the field.
		if (game.getDefenders().indexOf(defender) != -1) {
			// Types 11, 24, 29 and 33 map to shell variants 0 to 3, with sound 32 for type 11 and
			// 35 for the rest. Any other type fires nothing.
			switch (typeId) {
			case 11:
				game.activity.getSoundManager().play(32);
				game.getEffects().add(
						new ExplosiveShell(game, 0, this, target));
				break;
			case 24:
				game.activity.getSoundManager().play(35);
				game.getEffects().add(
						new ExplosiveShell(game, 1, this, target));
				break;
			case 29:
				game.activity.getSoundManager().play(35);
				game.getEffects().add(
						new ExplosiveShell(game, 2, this, target));
				break;
			case 33:
				game.activity.getSoundManager().play(35);
				game.getEffects().add(
						new ExplosiveShell(game, 3, this, target));
				break;
			}
		}
	}
	
	@Override
	public void move() {
		super.move();
		if (!isDead()) {
			if (!attacking) {
				// 攻击炮塔
				for (Defender u : game.getDefenders()) {
					float dx = Math.abs(u.getX() + u.getWidth() / 2)
							- Math.abs(getX() + getWidth() / 2);
					float dy = Math.abs(u.getY() + u.getHeight() / 2)
							- Math.abs(getY() + getHeight() / 2);
					// 平方根
					if (Math.sqrt(dx * dx + dy * dy) <= 100 && !u.isDying()) {
						target = u;
						setAttacking(true);
					}
				}
			} else {
				// 检查目标
				if (game.getDefenders()
						.indexOf(target) != -1
						&& !target.isDying()) {
					float dx = Math.abs(target.getX() + target.getWidth() / 2)
							- Math.abs(getX() + getWidth() / 2);
					float dy = Math.abs(target.getY() + target.getHeight() / 2)
							- Math.abs(getY() + getHeight() / 2);
					// 平方根
					if (Math.sqrt(dx * dx + dy * dy) <= 100)
						setAttacking(true);
					else
						setAttacking(false);
				} else
					setAttacking(false);
			}
		}
	}

}
