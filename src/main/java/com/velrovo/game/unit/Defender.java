/*
 * Defender is a soldier sprite that walks to a post, chases and fights nearby enemies, and draws
 * itself with a health bar, hit effects and an info panel. applyType loads stats and skill bonuses
 * first. Each tick, move() picks a target by hitbox overlap, a 150 px search for flying enemies or
 * a 50 px search, and sets the walk state. update() advances animation frames and lands a hit on
 * the last frame of the attack sequence. drawSprite renders the sprite and rebuilds hitBox, which
 * overlap tests and touch handling then read, so they use the position from the last draw.
 */
package com.velrovo.game.unit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.assets.EnemyType;
import com.velrovo.control.geom.Point;
import com.velrovo.control.util.BaseController;
import com.velrovo.sprite.AnimatedSprite;
import com.velrovo.projectile.Spark;
import com.velrovo.enemy.Enemy;
import com.velrovo.game.GameView;

import java.util.Random;

public class Defender extends AnimatedSprite {

	private String name;
	/**
	 * Indexes BitmapAssets.soldierFrames and soldierSplitIndices, and picks behaviour by group: 0
	 * to 4 and 5 to 8 get different skill bonuses, 5 to 8 expire after lifespan ticks, and 9
	 * regenerates.
	 */
	int typeId = 0;
	private int minDamage, maxDamage, defense;
	int reserved = 0;
	private int maxHealth;
	private int health;
	private int upgradeLevel;

	/**
	 * Read by setEngaged(true), so it must be assigned before a unit is engaged.
	 */
	Enemy target;
	boolean dying = false;
	/**
	 * Counted down in tick() only for types 5 to 8; at zero the unit starts dying.
	 */
	int lifespan = 30;
	// 0 = moving to post, 1 = chasing an enemy, 2 = standing
	int state = 0;
	int idleTicks = 0;
	/**
	 * Screen-space rectangle rebuilt on every drawSprite call and returned by getBounds().
	 */
	Rect hitBox = new Rect();
	private int cooldown = 0;

	public final void resetCooldown() {
		this.cooldown = 40;
	}

	protected float velocityX;
	protected float velocityY;
	/**
	 * Number of remaining moves of roughly 5 px each along velocityX/velocityY.
	 */
	protected int stepsLeft = 0;
	protected int width = 0;
	protected int height = 0;
	private int cost;
	/**
	 * Android ColorMatrix layout, rows R, G, B, A of five entries; in the highlight row each
	 * colour becomes 2·c + 2 and alpha passes through.
	 */
	public static final float[] IDENTITY_MATRIX = { 1, 0, 0, 0, 0, 0, 1, 0, 0,
			0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 }; // No tint
	public static final float[] HIGHLIGHT_MATRIX = { 2, 0, 0, 0, 2, 0, 2, 0, 0,
			2, 0, 0, 2, 0, 2, 0, 0, 0, 1, 0 }; // Brightened
	/**
	 * Grows by getLifeTime() per draw while flashing; at 300 the flash ends, e.g. six draws when
	 * the lifetime is 50.
	 */
	int flashTicks = 0;
	boolean flashing = false;
	boolean showInfo = false;
	protected final int DIR_LEFT = 0;
	protected final int DIR_RIGHT = 1;
	int facing = DIR_LEFT;
	protected boolean engaged = false;
	/**
	 * Fades by 20 per draw once the death sequence is on its last frame: 255 reaches 15 after 12
	 * draws and goes negative on the 13th, which destroys the unit.
	 */
	protected int alpha = 255;
	protected EnemyType stats;
	private boolean autoTarget;

	/**
	 * Post the unit returns to; spawnOffset is added on top when walking back.
	 */
	protected float[] spawnPos = new float[2];
	protected float[] spawnOffset = new float[2];
	GameView game;

	/** Creates a unit of the given type; with a spawn position the unit is centred on it plus the offset. */
	public Defender(final GameView game, int typeID, float[] spawnPos,
			final float[] spawnOffset) {
		this.game = game;
		// Runs before centring because it sets width and height from the bitmaps.
		applyType(typeID);
		this.spawnOffset = spawnOffset;
		if (spawnPos != null) {
			this.spawnPos = spawnPos;
			// The caller's array is shifted in place by half the sprite size, e.g. (100, 200) with
			// a 40×30 sprite becomes (80, 185).
			this.spawnPos[0] -= width / 2;
			this.spawnPos[1] -= height / 2;
			setX(this.spawnPos[0] + this.spawnOffset[0]);
			setY(this.spawnPos[1] + this.spawnOffset[1]);
		}
		reset();
	}

	public final boolean isDying() {
		return dying;
	}

	/**
	 * The dying flag makes repeat calls do nothing, so the achievement step and sound happen once;
	 * sequence 2 restarts at frame 0 only if it is not already playing.
	 */
	public final void startDying() {
		if (!dying) {
			game.activity.advanceAchievement(16);
			dying = true;
			engaged = false;
			health = 0;
			if (animIndex != 2) {
				animIndex = 2;
				animFrame = 0;
			}
			game.activity.getSoundManager().play(6);
		}
	}

	public final boolean isAutoTarget() {
		return autoTarget;
	}

	public final int getMaxHealth() {
		return maxHealth;
	}

	private boolean playingExplosion = false, playingSmoke = false;
	private int effectFrame = 0;
	private float effectScale = .2f;

	@Override
	public final void update() {
		// Standing units stay on the first frame.
		if(!dying && state == 2 && !engaged) {
			animFrame = 0;
		} else {
			// Wait out the pause between two attacks before starting the next one.
			if (engaged && !dying && animFrame == 0) {
				// Decrementing before the second check ends the wait on the tick the counter
				// reaches zero.
				if (getWaitTicks() > 0) {
					setWaitTicks(getWaitTicks() - 1);
				}
				if (getWaitTicks() > 0) {
					return;
				}
				// Spreads the attack period over the animation: with period 1000, 8 frames and
				// lifetime 50, the wait is (1000 − 400) / 50 = 12 ticks. A negative result fails
				// the > 0 test, so no pause is taken.
				setWaitTicks((cost - animations.get(animIndex).length * getLifeTime()) / getLifeTime());
			}
			int[] currentSeq = animations.get(animIndex);
			// The hit lands on the final frame, so one attack happens per cycle of the sequence.
			if (engaged && animFrame == animations.get(animIndex).length - 1) {
				attackEnemy(target);
			}
			// If the sprite is finished its death animation, don't alter the sequence.
			if (dying && animFrame == animations.get(animIndex).length - 1)
				animFrame = animations.get(animIndex).length - 1;
			// Otherwise, advance to the next frame of the sequence
			else
				animFrame = (animFrame + 1) % currentSeq.length;
		}
	}

	public final void drawSprite(final Canvas canvas, final float offsetX,
			final float offsetY, final Paint paint) {
		// The caller's paint is used only for the effect icons; this one carries the flash filter
		// and the fade alpha.
		Paint p = new Paint();
		if (flashing) {
			flashTicks += getLifeTime();
			p.setColorFilter(new ColorMatrixColorFilter(HIGHLIGHT_MATRIX));
		}
		if (flashTicks >= 300) {
			flashTicks = 0;
			flashing = false;
			p.setColorFilter(new ColorMatrixColorFilter(IDENTITY_MATRIX));
		}
		// update() holds the death sequence on its last frame, so fading starts only after the
		// full animation.
		if (dying && animFrame == animations.get(animIndex).length - 1) {
			alpha -= 20;
			if (alpha <= 0) {
				destroy();
				return;
			} else {
				p.setAlpha(alpha);
			}
		}
		canvas.save();
		// Mirrors the bitmap about the sprite centre.
		if (facing == DIR_LEFT)
			canvas.scale(-1, 1, getX() + (width / 2) + offsetX, getY()
					+ (height / 2) + offsetY);
		// Draw sprite
		final int actualFrame = animations.get(animIndex)[animFrame];
		canvas.drawBitmap(
				BitmapAssets.soldierFrames[typeId][actualFrame], getX()
						+ offsetX, getY() + offsetY, p);
		// Clears the filter and alpha before the health bar reuses the paint.
		p.reset();
		canvas.restore();
		// Update rectangle for hit detection.
		int left = (int) getX() + (int) offsetX
				+ (int) (game.pinchCenterX * (1f - game.getScale()) / game
						.getScale());
		int top = (int) getY() + (int) offsetY
				+ (int) (game.pinchCenterY * (1f - game.getScale()) / game
						.getScale());
		int right = left + width;
		int bottom = top + height;
		hitBox.set((int) (left * game.getScale()),
				(int) (top * game.getScale()),
				(int) (right * game.getScale()),
				(int) (bottom * game.getScale()));

		// Draw health bar if needed.
		if (health < maxHealth && !dying) {
			p.setAntiAlias(true);
			p.setColor(Color.RED);
			float barLeft = getX() + offsetX + 5;
			float barTop = (getY() - 5) + offsetY;
			// With a 60 px hitbox and 10 of 40 health, the bar is 50 wide and the green part is
			// 12.5.
			float barWidth = hitBox.width() - 10;
			float barRight = barLeft + barWidth;
			float barBottom = barTop + 3.5f;
			final float curve = 1;
			final RectF healthRect = new RectF(barLeft, barTop, barRight,
					barBottom);
			p.setAlpha(180);
			canvas.drawRoundRect(healthRect, curve, curve, p);
			p.setColor(Color.BLACK);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(0.5f);
			p.setAlpha(180);
			canvas.drawRoundRect(healthRect, curve, curve, p);
			p.setStyle(Paint.Style.FILL);
			p.setColor(Color.GREEN);
			p.setAlpha(180);
			float healthWidth = barWidth * health / maxHealth;
			canvas.drawRoundRect(new RectF(barLeft, barTop, barLeft
					+ healthWidth, barBottom), curve, curve, p);
		}
		// Effect for blow and miss
		canvas.save();
		// The scale runs 0.2, 0.6, 1.0 and is then clamped; after six draws both effect flags are
		// cleared.
		if(playingExplosion) {
			canvas.scale(effectScale, effectScale, getX() + (width / 2) + offsetX, getY() - (BitmapAssets.missIcon.getHeight()/2) + offsetY);
			canvas.drawBitmap(BitmapAssets.missIcon,
					getX() + (width - BitmapAssets.missIcon.getWidth()) / 2 + offsetX, (getY() - BitmapAssets.blowIcon.getHeight()) + offsetY,
					paint);
			effectScale += 0.4f;
			if(effectScale >= 1)
				effectScale = 1;
			effectFrame++;
			if(effectFrame == 6) {
				this.setPlayingExplosion(false);
				this.setPlayingSmoke(false);
			}
		} else if(playingSmoke) {
			canvas.scale(effectScale, effectScale, getX() + (width / 2) + offsetX, getY() - (BitmapAssets.blowIcon.getHeight()/2) + offsetY);
			canvas.drawBitmap(BitmapAssets.blowIcon,
					getX() + (width - BitmapAssets.blowIcon.getWidth()) / 2 + offsetX, (getY() - BitmapAssets.blowIcon.getHeight()) + offsetY,
					paint);
			effectScale += 0.4f;
			if(effectScale >= 1)
				effectScale = 1;
			effectFrame++;
			if(effectFrame == 6) {
				this.setPlayingExplosion(false);
				this.setPlayingSmoke(false);
			}
		}
		canvas.restore();

	}

	public final void drawInfo(Canvas c, Paint p) {
		// The panel sits 8 px above a y of 480, right of the skill frame, with icons at fixed x
		// offsets and each value written just after its icon.
		if (showInfo) {
			// Draw attribute bar
			final Point location = new Point(
					BaseController.getBitmapWidth(BitmapAssets.psSkillFrame),
					480f
							- BaseController
									.getBitmapHeight(BitmapAssets.attrBar) - 8f);
			c.drawBitmap(BitmapAssets.attrBar, location.getX(),
					location.getY(), p);
			float offset = location.getY() + (BaseController
					.getBitmapHeight(BitmapAssets.attrBar) - BaseController
					.getBitmapHeight(BitmapAssets.lifeIcon)) / 2f;
			c.drawBitmap(BitmapAssets.lifeIcon, location.getX() + 175f,
					offset, p);
			c.drawBitmap(BitmapAssets.attackValueIcon,
					location.getX() + 245f, offset, p);
			c.drawBitmap(BitmapAssets.physicalDefenseValueIcon,
					location.getX() + 340f, offset, p);
			p.setColor(0xfff4c831);
			p.setTextSize(20f);
			p.setAntiAlias(true);
			p.setTextAlign(Paint.Align.CENTER);
			float textY = offset + p.getTextSize();
			c.drawText(name + "", location.getX() + 80f, textY, p);
			p.setColor(0xffffffff);
			p.setTextAlign(Paint.Align.LEFT);
			c.drawText("" + health,
					location.getX() + 175f
							+ BaseController.getBitmapWidth(BitmapAssets.lifeIcon),
					textY, p);
			c.drawText(minDamage + "" + "-" + "" + maxDamage,
					location.getX() + 245f
							+ BaseController
									.getBitmapWidth(BitmapAssets.attackValueIcon),
					textY, p);
			c.drawText(defense + "",
					location.getX() + 340f
							+ BaseController
									.getBitmapWidth(BitmapAssets.physicalDefenseValueIcon),
					textY, p);
			p.reset();
		}
	}

	public final void onTouch(final MotionEvent e, final int absXInMap,
			final int absYInMap) {
		// Only a finger lift changes visibility; a tap outside hitBox hides the panel.
		if (e.getAction() == MotionEvent.ACTION_UP) {
			if (hitBox.contains(absXInMap, absYInMap))
				showInfo = true;
			else {
				showInfo = false;
			}
		}
	}

	/**
	 * The roll is uniform in [minDamage, maxDamage], so maxDamage must not be below minDamage or
	 * nextInt throws.
	 */
	public void attackEnemy(final Enemy e) {
		// Boss enemies get a spark effect instead of direct damage.
		if(e.isFlying()) {
			game.getEffects().add(new Spark(game, this, e));
			return;
		}
		if (overlaps(e.getBounds(), hitBox) && !e.isDead()) {
			int damage = new Random().nextInt(maxDamage - minDamage + 1)
					+ minDamage;
			switch (typeId) {
			case 5:
			case 6:
			case 7:
			case 8:
				// Types 5 to 8 with passive skill [5][4] unlocked deal double damage on 30 % of
				// hits.
				damage *= game.activity.getPassiveSkills()[5][4]
						&& new Random().nextInt(100) < 30 ? 2 : 1;
				break;
			}
			// Detect miss.
			damage -= e.getArmor();
			e.setHitFlash(true);
			if (damage <= 0) {
				e.setEffectA(true);
			} else {
				// Detect blow
				if ((e.getArmor() + damage) == maxDamage) {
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
		} else {
			// Losing overlap ends the fight; move() then searches again.
			setEngaged(false);
		}
	}

	/**
	 * Turning engagement off leaves animIndex unchanged; move() switches it back to 0 when
	 * walking.
	 */
	public final void setEngaged(boolean engaged) {
		this.engaged = engaged;
		if (engaged) {
			if (animIndex != 1) {
				animIndex = 1;
			}
			// Target direction check
			if (target.getX() + target.getWidth() / 2 < getX()
					+ width / 2) {
				facing = DIR_LEFT;
			} else {
				facing = DIR_RIGHT;
			}
		}
	}

	public final boolean isEngaged() {
		return engaged;
	}

	public final void setPlayingExplosion(boolean set) {
		// Scale and frame restart only when the effect is not already running, so repeat triggers
		// don't restart it.
		if (!playingExplosion) {
			effectScale = .2f;
			effectFrame = 0;
		}
		playingExplosion = set;
	}

	public final void setPlayingSmoke(boolean set) {
		if (!playingSmoke) {
			effectScale = .2f;
			effectFrame = 0;
		}
		playingSmoke = set;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	@Override
	public void tick() {
		super.tick();
		switch (typeId) {
		case 5:
		case 6:
		case 7:
		case 8:
			// These units only last a limited number of ticks
			lifespan--;
			if (lifespan <= 0) {
				startDying();
			}
			break;
		case 9: // Regeneration
			// Regains 1 % of max health per tick with truncation after adding, e.g. 100 health of
			// 250 becomes 102, capped at the maximum.
			setHealth((int) (getHealth() + (getMaxHealth() / 100f)));
			if (getHealth() > getMaxHealth()) {
				setHealth(getMaxHealth());
			}
			break;
		}
	}

	public final Enemy getTarget() {
		return target;
	}

	public final int getHealth() {
		return health;
	}

	@Override
	public void move() {
		super.move();
		if (autoTarget) {
			// Units able to target bosses look for them within a wider radius first
			if (!dying) {
				if (!engaged) {
					// The loop does not break, so the last flying enemy in the list within 150 px
					// becomes the target.
					for (Enemy e : game.getEnemies()) {
						float dx = (Math.abs(e.getX() + e.getWidth() / 2))
								- (Math.abs(getX() + width / 2));
						float dy = (Math.abs(e.getY() + e.getHeight() / 2))
								- (Math.abs(getY() + height / 2));
						if (e.isFlying()
								&& Math.sqrt(dx * dx + dy * dy) <= 150.0 && !e.isDead()) {
							target = e;
							setEngaged(true);
						}
					}
				} else {
					// While engaged with a flying target, the unit stays engaged only if the
					// target is still listed, alive and within 150 px; a ground target is left
					// alone here.
					int index = game.getEnemies().indexOf(target);
					if (target.isFlying()) {
						Enemy e = target;
						if (index != -1 && !e.isDead()) {
							float dx = (Math.abs(e.getX() + e.getWidth() / 2))
									- (Math.abs(getX() + width / 2));
							float dy = (Math.abs(e.getY() + e.getHeight() / 2))
									- (Math.abs(getY() + height / 2));
							if (Math.sqrt(dx * dx + dy * dy) <= 150.0) {
								setEngaged(true);
							} else {
								setEngaged(false);
							}
						} else {
							setEngaged(false);
						}
					}
				}
			}
			// An engaged auto-target unit skips walking for this tick.
			if(engaged)
				return;
		}
		if (!engaged && !dying) {
			for (Enemy e : game.getEnemies()) {
				// Ground enemies only, unless the unit can auto-target; the first live overlapping
				// enemy is taken.
				if(autoTarget || !e.isFlying())
					if (overlaps(e.getBounds(), hitBox) && !e.isDead()) {
						target = e;
						setEngaged(true);
						return;
					}
			}
			// This runs on every unengaged tick, so a chase re-aims at the enemy's current
			// position each time.
			if (acquireTarget()) {
				state = 1;
			} else if (state == 1) {
				// Was chasing an enemy that is no longer near: walk back to the original position.
				float dx = (spawnPos[0] + spawnOffset[0]) - getX();
				float dy = (spawnPos[1] + spawnOffset[1]) - getY();
				// Walks back at about 5 px per step: an offset of (30, 40) is 50 px, giving 10
				// steps of (3, 4).
				stepsLeft = (int) Math.sqrt(dx * dx + dy * dy) / 5;
				if (stepsLeft > 0) {
					velocityX = dx / stepsLeft;
					velocityY = dy / stepsLeft;
				} else {
					velocityX = 0;
					velocityY = 0;
				}
				state = 0;
			}
		}
		switch (state) {
			case 0:
				if (!engaged && !dying) {
					if (animIndex != 0) {
						animIndex = 0;
					}
					// Arrival depends on stepsLeft reaching zero, not on the position checks
					// below.
					if (stepsLeft > 0) {
						// Adjust facing direction.
						if (spawnPos[0] < getX()) {
							facing = DIR_LEFT;
						} else {
							facing = DIR_RIGHT;
						}
						if (getX() != spawnPos[0]) {
							setX(getX() + velocityX);
						}
						if (getY() != spawnPos[1]) {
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
				if (!engaged && !dying) {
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
				// Also counts while engaged; the counter resets only when the unit turns, so a
				// standing unit turns every 25 idle ticks.
				idleTicks++;
				if (idleTicks % 25 == 0 && !engaged && !dying) {
					idleTicks = 0;
					facing = (facing == DIR_LEFT ? DIR_RIGHT : DIR_LEFT);
				}
				break;
		}
	}

	/**
	 * Base stats come from the activity's record for the type, then unlocked passive skills add to
	 * them. maxHealth is set again at the end so health bonuses raise both values: base 100 with
	 * skills [1][0] and [1][3] gives 200 of 200.
	 */
	public final void applyType(final int typeID) {
		this.typeId = typeID;
		height = BitmapAssets.soldierFrames[typeId][0].getHeight();
		width = BitmapAssets.soldierFrames[typeId][0].getWidth();
		setFrames(BitmapAssets.soldierSplitIndices[typeId]);
		stats = game.activity.findSoldier(typeID);
		setLifeTime(stats.getFrameInterval());
		float currentCycle = stats.getCycle();
		setSpeed(currentCycle);
		name = stats.getName();
		minDamage = stats.getMinDamage();
		maxDamage = stats.getMaxDamage();
		cost = stats.getAttackPeriod();
		defense = stats.getDefense();
		upgradeLevel = stats.getUpgradeLevel();
		health = stats.getHp();
		maxHealth = health;
		autoTarget = stats.isAutoTarget();
		// Factor in unlocked skills
		switch (this.typeId) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			if (game.activity.getPassiveSkills()[1][0]) {
				health += 50;
			}
			if (game.activity.getPassiveSkills()[1][1]) {
				defense += 2;
			}
			if (game.activity.getPassiveSkills()[1][3]) {
				health += 50;
			}
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			if (game.activity.getPassiveSkills()[5][0]) {
				minDamage += 2;
				maxDamage += 3;
			}
			if (game.activity.getPassiveSkills()[5][1]) {
				health += 30;
				minDamage += 2;
				maxDamage += 3;
			}
			if (game.activity.getPassiveSkills()[5][2]) {
				health += 30;
				defense++;
				minDamage += 2;
				maxDamage += 3;
			}
			if (game.activity.getPassiveSkills()[5][3]) {
				health += 50;
				defense++;
				minDamage += 2;
				maxDamage += 3;
			}
			break;
		}
		maxHealth = health;
	}

	public final void setHealth(int h) {
		health = h;
	}

	public final void setMinDamage(int d) {
		minDamage = d;
	}

	public final void setMaxDamage(int d) {
		maxDamage = d;
	}

	public final void setDefense(int d) {
		defense = d;
	}

	@Override
	public final Rect getBounds() {
		return hitBox;
	}

	public void destroy() {
		// Removal happens only while the unit is still listed, so repeated calls from the fade
		// loop do nothing; the list is checked again after release().
		if (game.getDefenders().indexOf(this) != -1) {
			release();
			if (game.getDefenders().indexOf(this) != -1) {
				game.getDefenders().remove(this);
			}
		}
	}

	public final int getMinDamage() {
		return minDamage;
	}

	public final int getMaxDamage() {
		return maxDamage;
	}

	public final int getDefense() {
		return defense;
	}

	/**
	 * Takes the first live eligible enemy within 50 px between centres. The distance is truncated
	 * and then divided by 5, so 45 px gives 9 steps; under 5 px gives 0 steps and the old velocity
	 * is left unchanged.
	 */
	public final boolean acquireTarget() {
		boolean acquired = false;
		for (Enemy e : game.getEnemies()) {
			if (autoTarget || !e.isFlying()) {
				float dx = (e.getX() + e.getWidth() / 2)
						- (getX() + width / 2);
				float dy = (e.getY() + e.getHeight() / 2)
						- (getY() + height / 2);
				double distance = Math.sqrt(dx * dx + dy * dy);
				if(!e.isDead() && distance <= 50.0) {
					acquired = true;
					stepsLeft = (int) distance / 5;
					if (stepsLeft > 0) {
						velocityX = dx / stepsLeft;
						velocityY = dy / stepsLeft;
					}
					break;
				}
			}
		}
		return acquired;
	}

	/** Starts a short highlight flash. */
	public final void startFlash() {
		// Read and cleared by drawSprite.
		flashing = true;
	}
}
