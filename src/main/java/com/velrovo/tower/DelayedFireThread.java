package com.velrovo.tower;

import com.velrovo.enemy.Enemy;
import com.velrovo.projectile.Rocket;

/**
 * 延迟开炮，导弹发射器专属
 */
final class DelayedFireThread extends Thread {
	final CannonTower tower;

	DelayedFireThread(final CannonTower tower) {
		super();
		this.tower = tower;
	}

	@Override
	public final void run() {
		try {
			// 子弹发射的迟延间隙
			Thread.sleep(500L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// tower.target is read after the delay, so the rocket goes to whatever target the tower
		// holds 500 ms later, if that one is still listed and alive.
		Enemy target = tower.target;
		if (tower.game.getEnemies().indexOf(target) != -1 && !target.isDead())
			tower.game.getEffects().add(new Rocket(tower.game, tower, target));
	}
}
