/*
 * Drives a single-target cannon tower: onUpdate locks on the nearest eligible enemy and keeps it
 * while it stays listed, alive and in range, and animate fires on the animation's last frame.
 * Below level 4 a shot is a Rocket, at level 4 a Beam. Sub-skill stars add a chance of a delayed
 * second Rocket at level 3 or a ring of nine Flares at level 4. drawTower then plays the muzzle
 * flash that each shot starts.
 */
package com.velrovo.tower;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.enemy.Enemy;
import com.velrovo.projectile.Beam;
import com.velrovo.projectile.Flare;
import com.velrovo.projectile.Rocket;
import com.velrovo.game.GameView;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CannonTower extends Tower {
	Enemy target;
	boolean animating = false;
	int muzzleFrame = 0;
	private CopyOnWriteArrayList pendingShots = new CopyOnWriteArrayList();

	public CannonTower(final GameView game, final int col, final int row) {
		super(game, col, row);
		setType(3);
		upgrade(0);
		constructing = false;
	}

	@Override
	public final void animate() {
		if (!isRallyActive() && !isFrenzyActive() && !(constructing)) {
			// After a shot the bonus is attackSpeed minus the animation time, and each call at
			// frame 0 takes 150 off it; a bonus of 600 skips three calls and the fourth animates.
			if (frameIndex == 0 && getBonus() > 0) {
				setBonus(getBonus() - 150);
				if (getBonus() > 0)
					return;
			}
			super.animate();
			if (this.frameIndex == getFrameCount() - 1) {
				animating = true;
				if (getLevel() != 4)
					game.activity.getSoundManager().play(37);
				else
					game.activity.getSoundManager().play(38);

				// Damage is rolled even when there is no target, so damage always holds the latest
				// roll.
				damage = new Random().nextInt(getMaxDamage() - getMinDamage() + 1)
						+ getMinDamage();
				if (game.getEnemies().indexOf(target) != -1 && !target.isDead()) {
					if (getLevel() < 4) {
						game.getEffects().add(new Rocket(game, this, target));
						// 如果增加了科技
						if (getLevel() == 3 && getSubButtons()[1].getEarnedStars() > 0) {
							// 几率触发
							int probability = (new Random().nextInt(100));
							// The chance is stars*5+5 percent, so 2 stars give 15.
							if (probability < getSubButtons()[1].getEarnedStars() * 5 + 5)
								// 创建一个线程，迟延的发射子弹
								new DelayedFireThread(this).start();
						}
					} else
						game.getEffects().add(new Beam(game, this, target));
					// 几率触发九发环形弹
					if (getLevel() == 4 && getSubButtons()[1].getEarnedStars() > 0) {
						int probability = (new Random().nextInt(100));
						// Here the chance is stars*5+15 percent, so 1 star gives 20, and the nine
						// Flares receive 0, 40, ..., 320 as their third argument.
						if (probability < getSubButtons()[1].getEarnedStars() * 5 + 15)
							for (int j = 0; j < 9; j++) {
								game.getEffects().add(
										new Flare(game, this, j * 40));
							}
					}
				}
				setBonus(getAttackSpeed() - getFrameCount() * getFrameDelay());
			}
		}
	}

	@Override
	// 绘制炮台,绘制开火动画
	public final void drawTower(final Canvas canvas, final float x,
			final float y, final Paint paint) {
		super.drawTower(canvas, x, y, paint);
		if (animating) {
			if (getLevel() < 4) {
				canvas.drawBitmap(
						BitmapAssets.gunTowerAttacks[muzzleFrame],
						getPosX()
								+ x
								+ (getWidth() - BitmapAssets.gunTowerAttacks[muzzleFrame]
										.getWidth()) / 2, getPosY() + y, paint);
				// One flash frame per draw; wrapping back to 0 ends the flash.
				muzzleFrame = (muzzleFrame + 1)
						% BitmapAssets.gunTowerAttacks.length;
				if (muzzleFrame == 0)
					animating = false;
			}
		}
	}

	@Override
	public final void onUpdate() {
		super.onUpdate();

		if (!isLooping()) {
			// Starts just past range, so only enemies closer than range+1 count; flying ones are
			// skipped unless the tower is special, and ties keep the earlier enemy.
			double dis = getRange() + 1;
			for (Enemy e : (CopyOnWriteArrayList<Enemy>) game.getEnemies()) {
				if (!isSpecial() && e.isFlying())
					continue;
				float dx = Math.abs(e.getX() + e.getWidth() / 2)
						- Math.abs(getCol() * 80 + 40);
				float dy = Math.abs(e.getY() + e.getHeight() / 2)
						- Math.abs(getRow() * 80 + 40);
				if (Math.sqrt(dx * dx + dy * dy) < dis && !e.isDead()) {
					dis = Math.sqrt(dx * dx + dy * dy);
					setLooping(true);
					target = e;
				}
			}
		} else {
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
		// target is kept after looping stops, so facing still follows it: 2 when its centre is
		// right of the tower's centre, 1 when left.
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
