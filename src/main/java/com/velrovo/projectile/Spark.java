/*
 * Shoots a bolt from a defender at an enemy; the damage is rolled and armour subtracted once at
 * creation, and the result is applied on arrival. The centre-to-centre offset is split into steps
 * of about 10 units, and move resolves the hit at step 0 and then removes the spark. The hit lands
 * only if the defender and the target are both still in the game and the target is alive.
 */
package com.velrovo.projectile;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.enemy.Enemy;
import com.velrovo.game.GameView;
import com.velrovo.game.unit.Defender;

import java.util.Random;

public final class Spark extends Sprite {

	private Enemy target3;
	private Defender defender;
	private int phase;
	private int damage;

	public Spark(GameView game, Defender defender,
			Enemy enemy) {
		super(game, null, null);
		this.target3 = enemy;
		this.defender = defender;
		this.phase = 0;
		setLifeTime(60);
		setSpeed(60.0F);
		this.frames = BitmapAssets.soldierBullets[0];
		// The loop counts non-null frames and, once it passes the last index, runs the setup below
		// and returns; frames[0] must be non-null for the width read.
		for (int i = 0;; i++) {
			if (i >= this.frames.length) {
				this.width = this.frames[0].getWidth();
				this.height = this.frames[0].getHeight();
				// The enemy's facing, not the defender's, decides which side of the defender's
				// centre the spark starts on.
				if (enemy.facing == 0) {
					setX(defender.getX() + defender.getWidth()
							/ 2 - this.width);
				} else {
					setX(defender.getX() + defender.getWidth()
							/ 2);
				}
				setY(defender.getY() + defender.getHeight() / 2
						- this.height / 2);
				this.angle = angleTo(getX() + getWidth() / 2, getY()
						+ getHeight() / 2, enemy.getX()
						+ enemy.getWidth() / 2, enemy.getY()
						+ enemy.getHeight() / 2);
				float dx = enemy.getX() + enemy.getWidth() / 2
						- (getX() + getWidth() / 2);
				float dy = enemy.getY() + enemy.getHeight() / 2
						- (getY() + getHeight() / 2);
				// For example, 85 units gives 8 steps, while under 10 units gives 0 steps, and the
				// hit then resolves on the first move without the spark moving.
				this.steps = ((int) (Math.sqrt(dx * dx + dy * dy) / 10));
				this.velX = (dx / this.steps);
				this.velY = (dy / this.steps);
				// The base roll is uniform from min to max damage inclusive.
				this.damage = (new Random()).nextInt(defender
						.getMaxDamage()
						- defender.getMinDamage() + 1)
						+ defender.getMinDamage();
				// skill: 30% chance of double damage
				if ((game.activity.getPassiveSkills()[5][4])
						&& (new Random()).nextInt(100) < 30)
					this.damage *= 2;
				// The enemy's armour is subtracted after any doubling. For example, a roll of
				// 6 doubled to 12, minus 4, gives 8.
				this.damage -= enemy.getArmor();
				return;
			}
			// count the non-null frames
			if (this.frames[i] != null)
				this.frameCount = (1 + this.frameCount);
		}
	}

	@Override
	public void update() {
		this.frameIndex = ((1 + this.frameIndex) % this.frameCount);
	}

	@Override
	public void draw(Canvas canvas, float viewportX, float viewportY,
			Paint paint) {
		super.draw(canvas, viewportX, viewportY, paint);
	}

	@Override
	public void move() {
		super.move();
		if (this.steps > 0) {
			posX += this.velX;
			posY += this.velY;
			this.steps = (-1 + this.steps);
		}
		if (this.steps == 0)
			if (game.getEnemies().indexOf(this.target3) == -1) {
				remove();
			} else {
				// Phase is set to 0 in the constructor and never changed in this class, so the
				// sound plays on every arrival.
				if (this.phase == 0)
					game.activity.getSoundManager().play(34);
				if ((game.getDefenders().indexOf(this.defender) != -1)
						&& (game.getEnemies().indexOf(this.target3) != -1)
						&& (!this.target3.isDead())) {
					this.target3.setHitFlash(true);
					// Zero or negative damage means the armour absorbed the hit, which only shows
					// effect A.
					if (this.damage <= 0) {
						this.target3.setEffectA(true);
					} else {
						// Adding the armour back recovers the rolled value. A doubled roll
						// matches only when it equals the defender's max damage.
						if (this.damage + this.target3.getArmor() == this.defender
								.getMaxDamage())
							this.target3.setEffectB(true);
						int hp = this.target3.getHp() - this.damage;
						if (hp > 0) {
							this.target3.setHp(hp);
						} else {
							this.target3.die();
						}
					}
				}
				remove();
			}
	}
}
