/*
 * Fires a shell from an enemy at a defender, rolling the damage once at creation and applying it
 * when the flight ends. The constructor places the shell on the enemy's facing side, aims it and
 * splits the centre-to-centre offset into steps of about 10 units. Each call to move advances it
 * by one step and resolves the hit once steps reaches 0, removing the shell in every case that
 * reaches that point.
 */
package com.velrovo.projectile;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.enemy.Enemy;
import com.velrovo.game.GameView;
import com.velrovo.game.unit.Defender;

import java.util.Random;

public final class ExplosiveShell extends Sprite {

	private Enemy shooter;
	private Defender defender;
	private int level;
	private int damage;

	public ExplosiveShell(GameView game, int type, Enemy enemy, Defender defender) {
		super(game, null, null);
		this.shooter = enemy;
		this.defender = defender;
		level = type;
		setLifeTime(60);
		setSpeed(60.0F);
		frames = BitmapAssets.monterBullets[type];

		// count the non-null frames
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] != null)
				frameCount++;
		}

		width = frames[0].getWidth();
		height = frames[0].getHeight();

		// the start point from enemy itself, based on facing
		if (enemy.facing == 0) {
			setX(enemy.getX() + enemy.getWidth() / 2 - width);
		} else {
			setX(enemy.getX() + enemy.getWidth() / 2);
		}
		setY(enemy.getY() + enemy.getHeight() / 2 - height / 2);

		this.angle = angleTo(getX() + getWidth() / 2, getY() + getHeight()
				/ 2, defender.getX() + defender.getWidth() / 2, defender.getY()
				+ defender.getHeight() / 2);

		// some duration value, based on distance
		float dx = defender.getX() + defender.getWidth() / 2 - (getX() + getWidth() / 2);
		float dy = defender.getY() + defender.getHeight() / 2 - (getY() + getHeight() / 2);
		// For example, a defender 95 units away gives 9 steps, while one under 10 units away gives
		// 0 steps, and move then resolves the hit on its first call without advancing.
		this.steps = (int) (Math.sqrt(dx * dx + dy * dy) / 10);
		this.velX = dx / (float) steps;
		this.velY = dy / (float) steps;

		damage = ((new Random()).nextInt(enemy.getMaxDamage()
				- enemy.getMinDamage() + 1) + enemy.getMinDamage());
		// Defense is taken off here, so the damage can be zero or negative, and move treats that
		// as a blocked hit.
		damage -= defender.getDefense();
	}

	@Override
	public void update() {
		frameIndex = (frameIndex + 1) % frameCount;
	}

	@Override
	public void draw(Canvas canvas, float viewportX, float viewportY, Paint paint) {
		super.draw(canvas, viewportX, viewportY, paint);
	}

	@Override
	public void move() {
		super.move();
		if (steps > 0) {
			posX += velX;
			posY += velY;
			steps--;
		}
		if (steps == 0) {
			// defender not exist?
			if (game.getDefenders().indexOf(defender) == -1) {
				remove();
			} else {
				if (level == 0)
					// sound effect only for bullet type 0
					game.activity.getSoundManager().play(34);
				if (game.getDefenders().indexOf(defender) == -1
						|| game.getEnemies().indexOf(shooter) == -1
						|| defender.isDying()) {
					// if defender had been destroied or enemy has been removed
					// correctly
				} else {
					defender.startFlash();
					if (damage <= 0) {
						defender.setPlayingExplosion(true);
					} else {
						// max damage rolled? show some special effect
						if (damage + defender.getDefense() == shooter.getMaxDamage()) {
							defender.setPlayingSmoke(true);
						}
						int health = defender.getHealth() - damage;
						if (health > 0) {
							defender.setHealth(health);
						} else {
							defender.startDying();
						}
					}
				}
				remove();
			}
		}
	}
}
