/*
 * Runs a sniper tower that fires a Missile at its current target on a set frame of each attack
 * animation. At level 4 with stars on the first sub-skill it also builds an aimed shot.
 * tickCooldown counts aimTimer, picks a target, turns on the aim marker shortly before the shot
 * and sets fireReady. drawTower then draws the marker and applies the shot, and stars on the
 * second sub-skill add a Flame on a kill.
 */
package com.velrovo.tower;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.enemy.Enemy;
import com.velrovo.projectile.Flame;
import com.velrovo.projectile.Missile;
import com.velrovo.game.GameView;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SniperTower extends Tower {
	Enemy target;

	// 炮口x,y坐标 (水平,竖直)
	private float markX = 0.0f;
	private float markY = 0.0f;
	private float markX2 = 0.0f;
	private float markY2 = 0.0f;

	// 炮弹序号，在两个炮口之间轮换
	private int shotIndex = 0;

	// ///////////////////大招 ///////////////////////////
	// 瞄准计时器
	private int aimTimer = 0;
	// 是否准备开炮
	private boolean fireReady = false;
	// 是否需要显示瞄准标记
	private boolean showAim = false;
	// 瞄准目标
	private Enemy aimTarget = null;

	// 是否开启了第二项技能
	private boolean hasSecondUpgrade = false;

	public SniperTower(final GameView game, final int col, final int row) {
		super(game, col, row);
		setType(0);
		upgrade(0);
		// Facing starts at 2, so the tower has a direction before any target is seen.
		facing = 2;
		constructing = false;
	}

	/**
	 * The damage is rerolled only while the target is still in the enemy list; otherwise the
	 * previous damage is kept. With min 10 and max 20, nextInt(11) + 10 gives 10..20.
	 */
	private void shoot() {
		// 目标仍存在时重新计算伤害
		if (game.getEnemies().indexOf(target) != -1)
			damage = new Random().nextInt(getMaxDamage() - getMinDamage() + 1)
					+ getMinDamage();
		game.getEffects().add(
				new Missile(game, this, target, facing));
		shotIndex = (shotIndex + 1) % 2;
		if (getLevel() < 2)
			game.activity.getSoundManager().play(32);
		else
			game.activity.getSoundManager().play(33);
	}

	@Override
	public final void animate() {
		if (!this.isRallyActive() && !this.isFrenzyActive() && !constructing) {
			// The bonus is worked off at frame 0, 150 per call; a bonus of 450 skips two calls and
			// the third animates.
			if (frameIndex == 0 && getBonus() > 0) {
				setBonus(getBonus() - 150);
				if (getBonus() > 0)
					return;
			}
			super.animate();
			// Levels 0 and 1 fire on the last frame, higher levels one frame earlier; the
			// cool-down bonus is set on the last frame for every level.
			if (getLevel() <= 1) {
				if (frameIndex == getFrameCount() - 1)
					shoot();
			} else {
				if (frameIndex == getFrameCount() - 2)
					shoot();
			}
			if (frameIndex == getFrameCount() - 1) {
				setBonus(getAttackSpeed() - getFrameCount() * getFrameDelay());
				animFrame = 0;
			}
		}
	}

	@Override
	public final void drawTower(final Canvas canvas, final float x,
			final float y, final Paint paint) {
		super.drawTower(canvas, x, y, paint);
		// The aimed shot is resolved here during drawing, and only while aimTarget is still in the
		// enemy list. A shot readied for a target that has left is dropped, and the aim starts over.
		if (game.getEnemies().indexOf(aimTarget) != -1) { // 保持追踪
			// 绘制瞄准过程
			if (showAim) {
				// The aim icon is centred horizontally on the enemy and raised half its height
				// above the enemy's top; the red line runs from the tower's centre, 15 px below
				// its top, to the icon's centre.
				Paint aimPaint = new Paint();
				aimPaint.setColor(Color.RED);
				// 瞄准目标位置
				float aimX = aimTarget.getX() + x
						+ (aimTarget.getWidth() - BitmapAssets.aimIcon.getWidth()) / 2;
				float aimY = aimTarget.getY() + y
						- BitmapAssets.aimIcon.getHeight() / 2;

				// 枪口部分
				float muzzleX = getPosX() + x;
				float muzzleY = getPosY() + y + 15;

				canvas.drawLine(muzzleX + getWidth() / 2, muzzleY, aimX
						+ BitmapAssets.aimIcon.getWidth() / 2, aimY
						+ BitmapAssets.aimIcon.getHeight() / 2, aimPaint);
				canvas.drawBitmap(BitmapAssets.aimIcon, aimX, aimY, paint);
			}
			// 发射大炮
			if (fireReady) {
				// A base roll of min+1..max times a multiplier of 11..30; with min 10 and max 20
				// this gives 121 to 600.
				int specialAttack = (new Random().nextInt(getMaxDamage()
						- getMinDamage()) + 1 + getMinDamage())
						* (new Random().nextInt(20) + 11);
				int newHp = aimTarget.getHp() - specialAttack;
				aimTarget.setHitFlash(true);// 受到重创后,显示伤害
				// A hit that leaves hp above 0 only lowers it; otherwise the enemy dies, with a
				// Flame added first when allowed, its damage a fresh base roll times stars*0.5,
				// e.g. 16 with 1 star gives 8.
				if (newHp > 0)
					aimTarget.setHp(newHp);
				else {
					// 狙击炮的附加烧伤效果
					if (getLevel() == 4 && getSubButtons()[1].getEarnedStars() > 0) {
						// 实时获取烧伤的伤害
						float damage = (new Random().nextInt(getMaxDamage()
								- getMinDamage()) + 1 + getMinDamage())
								* (getSubButtons()[1].getEarnedStars() * 50 / 100f);
						game.getEffects().add(
								new Flame(game, aimTarget, (int) damage));
					}
					aimTarget.die();
				}
				// Clearing aimTarget makes the next tickCooldown pick a new one.
				aimTarget = null;
				fireReady = false; // 攻击完毕
			}
		} else
			fireReady = false;
	}

	@Override
	// 计算攻击CD
	public final void tickCooldown() {
		super.tickCooldown();
		if (getLevel() == 4) {
			// 第一项技能已开启
			if (getSubButtons()[0].getEarnedStars() > 0) {
				// 技能还没释放
				if (!fireReady) {
					// The timer runs only while no shot is waiting, and a waiting shot holds it at
					// 0. The threshold is 25 - stars*5: with 2 stars the aim shows at 12 and the
					// shot is readied at 15.
					aimTimer++;
					// 旧目标不存在或已死亡时，重新选定目标
					if (game.getEnemies().indexOf(aimTarget) == -1
							|| (game.getEnemies().indexOf(aimTarget) != -1 && aimTarget
									.isDead()))
						for (Enemy e : (CopyOnWriteArrayList<Enemy>) game.getEnemies()) {
							// 制定新靶
							if (!e.isDead()) {
								// The first live enemy in list order is taken, with no range or
								// flying check.
								aimTarget = e;
								break;
							}
						}
					// 开炮前3次计时时显示瞄准标记
					if (aimTimer == 25 - getSubButtons()[0].getEarnedStars() * 5 - 3) {
						if (game.getEnemies().indexOf(aimTarget) != -1
								&& !aimTarget.isDead())
							showAim = true;
					}
					// 如果时间到,关闭瞄准,并且准备好开枪
					if (aimTimer >= 25 - getSubButtons()[0].getEarnedStars() * 5) {
						aimTimer = 0;
						fireReady = true;
						showAim = false;
					}
				} else
					aimTimer = 0;
			}
			if (getSubButtons()[1].getEarnedStars() > 0)
				hasSecondUpgrade = true;
		}
	}

	@Override
	public final void onUpdate() {
		super.onUpdate();

		// Locks the nearest eligible enemy within range+1, ties going to the later one, and keeps
		// it only while it stays listed, alive and within range.
		if (!isLooping()) {
			// 非特殊塔不锁定boss
			double dis = getRange() + 1;// 随便超过射程就好了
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

	@Override
	public final void upgrade(final int level) {
		super.upgrade(level);
		switch (getLevel()) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			// 炮口x,y坐标 (水平,竖直）
			markX = getPosX() + frames[frameIndex].getWidth() / 2 - 13.0f;
			markY = getPosY() + 10.0f;
			markX2 = getPosX() + frames[frameIndex].getWidth() / 2 + 4.0f;
			markY2 = getPosY() + 10.0f;
			break;
		default:
			break;
		}
	}
}
