/*
 * Drives one enemy on the map. The constructor places it on the first tile of a path and copies
 * its stats from the enemy type. After that, move(), updateTimers(), triggerSpecial() and
 * advanceFrame() each advance one tick: walking tile by tile (diagonal steps become quarter-circle
 * arcs), counting down status effects, firing type-specific abilities and stepping the animation.
 * When move() engages an overlapping defender, advanceFrame() deals the hit on the last attack
 * frame. draw() reads the shared state (animIndex, animFrame, hp, dead, effect flags) to render
 * the sprite, HP bar and icons, and after die() it fades the enemy out and removes it from the
 * game's enemy list.
 */
package com.velrovo.enemy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.assets.EnemyType;
import com.velrovo.control.geom.Point;
import com.velrovo.control.util.BaseController;
import com.velrovo.game.GameView;
import com.velrovo.sprite.AnimatedSprite;
import com.velrovo.projectile.Flame;
import com.velrovo.projectile.ShockWave;
import com.velrovo.tower.Tower;
import com.velrovo.game.unit.Defender;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Enemy that walks along a tile path, attacks defenders in its way and
 * carries status effects (slow, poison, freeze, stun, buffs).
 */
public class Enemy extends AnimatedSprite {

	/**
	 * Color matrix applied through a ColorMatrixColorFilter while hitFlash is set, so the sprite
	 * is drawn with altered colors for a few draws after damage.
	 */
	public static final float[] flashMatrix = new float[] {2f, 0f, 0f, 0f, 2f, 0f, 2f, 0f, 0f, 2f, 0f, 0f, 2f,
		    0f, 2f, 0f, 0f, 0f, 1f, 0f};
			
			/**
			 * Identity 4x5 color matrix that leaves every channel unchanged; draw() applies it on
			 * the draw where the hit flash ends.
			 */
			public static final float[] normalMatrix = new float[] {1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f,
			    0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f};
			

    // ── Animation state indices ─────────────────────────────
    protected final int ANIM_IDLE = 0;
    /**
     * Read by the stun handling in updateTimers(), which toggles the animation between this index
     * and 2.
     */
    protected final int ANIM_WALK = 1;

    /**
     * Sprite images for this type; draw() picks frames[animations.get(animIndex)[animFrame]], and
     * frames[0] fixes the sprite size.
     */
    Bitmap[] frames = null;

    GameView game;
    /**
     * One row per path step: [i][0] is the tile column and [i][1] the tile row. The last row is
     * the exit tile. move() reads row pathIndex + 1, so pathIndex must stay below length - 1.
     */
    int[][] pathGrid = null;
    /**
     * Selects the bitmaps, the type data and the branches in triggerSpecial(), hitDefender() and
     * die().
     */
    int typeId = 0;         // enemy type identifier
    /**
     * Index of the tile the current step leaves from; move() increments it when a step finishes
     * and the exit has not been reached.
     */
    int pathIndex = 0;     // index into pathGrid
    int moveState = 0;      // 0: choose next step, 1: moving along the step
    /**
     * Random pixel offset of the sprite inside its 80-pixel tile, chosen once and kept for the
     * whole path. Every tile snap and every diagonal arc center adds it.
     */
    private float offsetX = 0f;
    private float offsetY = 0f;
    /**
     * Ticks left in the current step, lowered by 1 per moving move() call; at 0 or below the
     * sprite snaps to the next tile.
     */
    float stepProgress = 0f;
    /**
     * Counts updateTimers() calls so engageRoll is rerolled every fifth call.
     */
    private int frameTick;
    /**
     * Copied to the enemy spawned by die() for type 33.
     */
    protected float lastX;
    protected float lastY;
    /**
     * Tick count the current step started with; stepTotal - stepProgress is the number of ticks
     * elapsed, which sets the arc angle and the halfway animation switch.
     */
    float stepTotal = 0f;
    /**
     * Arc radius for diagonal steps. It equals the 80-pixel tile size, so a quarter turn moves
     * exactly one tile on each axis.
     */
    float orbitRadius = 80f;
    /**
     * Degrees turned per tick on a diagonal step: 90 / stepTotal.
     */
    protected float angleStep = 0;
    private int spriteWidth = 0;
    private int spriteHeight = 0;
    /**
     * Only straight horizontal steps and setAttacking() change it; draw() mirrors the sprite only
     * when it is 0 during attack or death.
     */
    public int facing = 0; // 0: left, 1: right
    /**
     * Last walk animation chosen; diagonal arcs keep showing it during their first half.
     */
    private int lastDir = 0;
    /**
     * Rises by 60 per draw() while hitFlash is set and ends the flash at 300, so a flash lasts
     * five draws.
     */
    int hitFlashTimer = 0;
    boolean hitFlash = false;
    /**
     * Set or cleared by onTouch(); drawInfoBar() shows this enemy's stats only while it is set.
     */
    boolean selected = false;
    /**
     * While true, move() does not walk, and advanceFrame() deals a hit on each last attack frame.
     */
    boolean attacking = false;
    /**
     * Defender being fought. It is cleared when that defender dies, stops overlapping or is dying
     * at hit time.
     */
    Defender target = null;
    /**
     * Once set, slow and poison no longer tick, move() stops walking and fighting, and draw()
     * fades the sprite out after the last death frame.
     */
    protected boolean dead = false;
    /**
     * Opacity for the death fade, lowered by 10 per draw(); at 0 or below the enemy is removed.
     */
    protected int alpha = 255;
    /**
     * Popup flags: effectA shows missIcon and effectB shows blowIcon above the sprite. The effectA
     * popup is drawn in preference when both are set.
     */
    private boolean effectA = false;
    private boolean effectB = false;
    /**
     * Draws the current popup has been shown; at 6 both popup flags are cleared.
     */
    private int effectFrame = 0;
    /**
     * Popup scale: starts at 0.2 and rises 0.4 per draw, capped at 1, giving 0.2, 0.6, 1.0, 1.0
     * and so on.
     */
    private float effectScale = 0.2f;
    /**
     * While slowed, each updateTimers() call deducts slowAmount hp for slowTimer calls. Slow is
     * checked before poison, so a slowed enemy takes no poison damage on that call.
     */
    private boolean slowed = false;
    private int slowTimer = 0;
    private int slowAmount = 0;
    /**
     * Set by setPoisonAmount(); die() then spawns a ShockWave carrying poisonAmount.
     */
    private boolean hasShockwave = false;
    /**
     * While poisoned and not slowed, each updateTimers() call deducts poisonAmount hp for
     * poisonTimer calls.
     */
    private boolean poisoned = false;
    private int poisonTimer = 0;
    private int poisonAmount = 0;
    /**
     * While frozen, move() acts only every other call and the frame interval is doubled;
     * frozenTimer counts updateTimers() calls until it ends.
     */
    private boolean frozen = false;
    /**
     * Flipped on each frozen move() call; the enemy moves only on the calls where it becomes
     * false.
     */
    private boolean blinkToggle = false;
    private int frozenTimer = 0;
    /**
     * Stops walking and fighting in move() for stunTimer updateTimers() calls.
     */
    private boolean stunned = false;
    private int stunTimer = 5;
    /**
     * Set by enableSplash(); die() then spawns a Flame with splashDamage.
     */
    private boolean hasSplash = false;
    private int splashDamage = 0;
    /**
     * Makes weakenArmor() take effect only on its first call.
     */
    private boolean armorBroken = false;
    /**
     * True while a special-ability animation plays; move() halts and advanceFrame() clears it at
     * the end of the animation.
     */
    private boolean specialActive = false;
    /**
     * Counts triggerSpecial() calls; the ability fires at a multiple of 10, 15 or 20 depending on
     * type, and the counter then resets.
     */
    private int specialTimer = 0;
    /**
     * While buffed, updateTimers() heals 20 hp per call, capped at maxHp, for buffTimer calls;
     * buffFrame animates the icon.
     */
    private boolean buffed = false;
    private int buffFrame = 0;
    private int buffTimer = 5;
    /**
     * While powered, both damage bounds are 5 higher; poweredTimer counts down the updateTimers()
     * calls.
     */
    private boolean powered = false;
    private int poweredTimer = 5;
    /**
     * While armored, armor and magicArmor are 3 higher; armoredTimer counts down the
     * updateTimers() calls.
     */
    private boolean armored = false;
    private int armoredTimer = 5;
    private int armor = 0;
    private int magicArmor = 0;
    /**
     * Flying enemies never stop to fight defenders and use animation 4 rather than 5 to die.
     */
    private boolean flying = false;
    private boolean targetable = false;
    /**
     * Either 0 or 1. A 0 lets move() engage an overlapping defender that is not targeting this
     * enemy.
     */
    private int engageRoll = 0;

    /**
     * Creates an enemy of typeId on the first tile of path. path needs at least one row, and
     * typeId must index BitmapAssets.monterFrames and monterSplitIndices and be known to
     * findMonster(). The start position is tile * 80 plus a random in-tile offset.
     */
    public Enemy(GameView gv, int typeId, int[][] path) {
        this.game = gv;
        pathGrid = new int[path.length][path[0].length];
        for (int i = 0; i < path.length; i++) {
            for (int j = 0; j < path[i].length; j++) {
                pathGrid[i][j] = path[i][j];
            }
        }
        pathGrid = path;
        moveState = 0;
        this.typeId = typeId;
        specialTimer = 0;
        specialActive = false;

        // ── sprite setup ────────────────────
        frames = BitmapAssets.monterFrames[typeId];
        // The first frame's size is used for every frame when computing bounds, icon centering and
        // offsets.
        spriteWidth = frames[0].getWidth();
        spriteHeight = frames[0].getHeight();

        // random offset inside the 80 pixel tile
        if (80 - spriteWidth > 0) {
            // Random.nextInt(n) returns 0 to n - 1. A 50-pixel-wide sprite gets offsetX 0..29, so
            // it always stays inside the tile.
            offsetX = new Random().nextInt(80 - spriteWidth);
        } else {
            // A sprite wider than the tile is centered over it: width 100 gives (80 - 100) / 2 =
            // -10.
            offsetX = (80 - spriteWidth) / 2;
        }

        if (80 - spriteHeight > 0) {
            offsetY = new Random().nextInt(80 - spriteHeight);
        } else {
            // A sprite taller than the tile is raised by the full overflow so its bottom meets the
            // tile bottom: height 100 gives -20.
            offsetY = 80 - spriteHeight;
        }

        // Path rows hold column first and row second.
        setCol(path[0][0]);
        setRow(path[0][1]);
        setX(getCol() * 80 + offsetX);
        setY(getRow() * 80 + offsetY);

        // ── type data init ───────────────────────
        EnemyType et = game.activity.findMonster(typeId);
        // Frame interval, used by advanceFrame() to size the attack hold; setFrozen() doubles it
        // or restores it from the same type data.
        setLifeTime(et.getFrameInterval());
        setSpeed(et.getCycle());
        name = et.getName();
        deathCoins = et.getDeathCoins();
        minDamage = et.getMinDamage();
        maxDamage = et.getMaxDamage();
        attackPeriod = et.getAttackPeriod();
        armor = et.getDefense();
        magicArmor = et.getMagicArmor();
        // Pixels per move() tick on straight steps; it also sets how many ticks a step takes.
        speed = et.getSpeed();
        leakCost = et.getLeakCost();
        hp = et.getHp();
        // maxHp caps buff healing and sets the full length of the HP bar.
        maxHp = hp;
        flying = et.isFlying();
        targetable = et.isTargetable();
        engageRoll = new Random().nextInt(2);

        // Frame index lists for this type's animations; animations.get(animIndex)[animFrame]
        // selects the entry of frames to draw.
        setFrames(BitmapAssets.monterSplitIndices[typeId]);
        reset();
    }

    /**
     * Stats copied from the enemy type by the constructor. The powered and armored effects adjust
     * the damage and armor fields in place.
     */
    private String name;
    private int deathCoins;
    private int minDamage;
    private int maxDamage;
    private int attackPeriod;
    private float speed;
    private int leakCost;
    private int hp;
    private int maxHp;

    /**
     * Steps the current animation by one frame, in a fixed order: buff icon frame, special or
     * attack hold, attack hit, then frame index. During an attack, frame 0 is held for extra calls
     * so that one full cycle lasts about attackPeriod ticks. A return while holding skips both the
     * hit and the frame step. A dead enemy stays on its last frame so draw() can fade it out.
     */
    @Override
    public void advanceFrame() {
        if (!dead && buffed) {
            // Cycles the five buff icon frames 0 to 4.
            buffFrame = (buffFrame + 1) % 5;
        }
        if (!dead && specialActive) {
            // specialActive is cleared on the call that leaves the last frame, and that same call
            // wraps animFrame back to 0.
            if (animFrame == ((int[]) animations.get(animIndex)).length - 1) {
                specialActive = false;
            }
        } else if (attacking && !dead) {
            if (animFrame == 0) {
                int wait = getWaitTicks();
                // Counts the hold down by one per call. When it reaches 0 it is reloaded for the
                // next cycle, and this call moves past frame 0.
                if (wait > 0) {
                    setWaitTicks(getWaitTicks() - 1);
                }
                if (getWaitTicks() <= 0) {
                    // Frame 0 of the attack animation is held for enough extra frames that a whole
                    // attack lasts attackPeriod ticks. For example, attackPeriod 60, 4 frames and an
                    // interval of 5 give (60 - 20) / 5 = 8 held frames.
                    setWaitTicks((attackPeriod - animations.get(animIndex).length
                            * getLifeTime()) / getLifeTime());
                } else {
                    // Still holding frame 0, so there is no hit and no frame change on this call.
                    return;
                }
            }
        }
        int[] arr = (int[]) animations.get(animIndex);
        // The hit lands once per attack cycle, on the call made while the last attack frame is
        // showing.
        if (attacking && !dead && animFrame == ((int[]) animations.get(animIndex)).length - 1) {
            hitDefender(target);
        }
        // A dead enemy freezes on its last frame; draw() checks the same condition to start the
        // fade.
        if (dead && animFrame == ((int[]) animations.get(animIndex)).length - 1) {
            animFrame = ((int[]) animations.get(animIndex)).length - 1;
        } else {
            // Wraps after the last frame: with 4 frames the sequence is 0, 1, 2, 3, 0.
            animFrame = (animFrame + 1) % arr.length;
        }
    }

    /**
     * Draws one frame of this enemy at its position shifted by (drawX, drawY) and updates per-draw
     * state: the hit flash timer, the death fade, the popup scale and the screen-space bounds used
     * by onTouch(). Once fully faded it removes the enemy and returns without drawing. A new Paint
     * carries the filter and alpha for the sprite and its icons; the passed paint is used only for
     * the popup icons.
     */
    public final void draw(Canvas canvas, float drawX, float drawY, Paint paint) {
        Paint mPaint = new Paint();
        // Flashing sprite on hit
        if (hitFlash) {
            hitFlashTimer += 60;
            mPaint.setColorFilter(new ColorMatrixColorFilter(flashMatrix));
        }
        // Ending the flash also loads the identity filter, so this draw already shows normal
        // colors.
        if (hitFlashTimer >= 300) {
            hitFlashTimer = 0;
            setHitFlash(false);
            mPaint.setColorFilter(new ColorMatrixColorFilter(normalMatrix));
        }
     // fade out and remove
        if (dead && animFrame == ((int[]) animations.get(animIndex)).length - 1) {
            // Starting at 255 with steps of 10, the fade takes 26 draws: 255 - 26 * 10 = -5.
            alpha -= 10;
            if (alpha <= 0) {
                // Once the enemy is no longer in the list, later draws skip release() and removal.
                if (game.getEnemies().indexOf(this) != -1) {
                    release();
                    if (game.getEnemies().indexOf(this) != -1) {
                        game.getEnemies().remove(this);
                    }
                }
                return;
            }
            mPaint.setAlpha(alpha);
        }
        // draw power-up icon
        canvas.save();
        // The powered icon uses monterSkillFrames[2][0], centered horizontally on the sprite.
        if (powered) {
            canvas.drawBitmap(
                    BitmapAssets.monterSkillFrames[2][0],
                    getX() + drawX + (spriteWidth - BitmapAssets.monterSkillFrames[2][0].getWidth()) / 2,
                    getY() + drawY + (spriteHeight - BitmapAssets.monterSkillFrames[2][0].getHeight() / 2),
                    mPaint);
        }
        canvas.restore();
        
        
     // draw monster, mirrored when facing left while attacking or dying
        canvas.save();
        // The flip scales x by -1 about the sprite's center, so the mirrored image stays in place.
        // Walk animations are not flipped.
        if (facing == 0 && (attacking || dead)) {
            canvas.scale(-1, 1, getX() + spriteWidth / 2 + drawX, getY() + spriteHeight / 2 + drawY);
        }
        // Converts the animation frame into an index into frames.
        int i = ((int[]) animations.get(animIndex))[animFrame];
        canvas.drawBitmap(frames[i], getX() + drawX, getY() + drawY, mPaint);
        // Clears the flash filter and fade alpha so they do not carry over to the HP bar and icons
        // drawn next.
        mPaint.reset();
        canvas.restore();

        // bounding box in screen coordinates, corrected for the zoom around the pinch center
        int ibX = (int) getX() + (int) drawX;
        int ibY = (int) getY() + (int) drawY;
        // Corrects for a zoom about the pinch center. With pinch center x 400 and scale 2, this
        // adds 400 * (1 - 2) / 2 = -200, so after scaling the box sits at x * 2 - 400, matching a
        // zoom about x 400.
        ibX = ibX + (int) ((float) (game.pinchCenterX * (1 - game.getScale())) / game.getScale());
        ibY = ibY + (int) ((float) (game.pinchCenterY * (1 - game.getScale())) / game.getScale());
        int ibW = spriteWidth + ibX;
        int ibH = spriteHeight + ibY;
        // Bounds are kept in screen pixels so onTouch() can test raw touch coordinates against
        // them.
        getBounds().set((int) (ibX * game.getScale()),
                (int) (ibY * game.getScale()),
                (int) (ibW * game.getScale()),
                (int) (ibH * game.getScale()));
        // HP bar, only while damaged
        if (hp < maxHp && !dead) {
            // The bar width comes from the screen-space bounds, so it follows the zoom: a 60-pixel
            // sprite at scale 1 gives a 50-pixel bar.
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.RED);
            float x = getX() + drawX + 5.0F;
            float y = getY() - 5.0F + drawY;
            float hpBarWidth = getBounds().width() - 10;
            mPaint.setAlpha(180);
            // Three passes over the same rectangle: red background, thin black outline, then the
            // green fill.
            canvas.drawRoundRect(new RectF(x, y,
                    x + hpBarWidth,
                    y + 3.5F),
                    1.0F, 1.0F, mPaint);

            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Style.STROKE);
            mPaint.setStrokeWidth(0.5F);
            mPaint.setAlpha(180);
            canvas.drawRoundRect(new RectF(x, y,
                    x + hpBarWidth,
                    y + 3.5F),
                    1.0F, 1.0F, mPaint);

            mPaint.setStyle(Style.FILL);
            mPaint.setColor(Color.GREEN);
            mPaint.setAlpha(180);
            // The green length is hp / maxHp of the bar, computed in float math: 30 of 120 hp on a
            // 50-pixel bar gives 12.5 pixels.
            canvas.drawRoundRect(new RectF(x, y,
                    x + hpBarWidth * hp / maxHp,
                    y + 3.5F),
                    1.0F, 1.0F, mPaint);
        }

        // draw effects (VFX)
        canvas.save();
        // Scaling about the icon's center above the sprite makes the popup grow in place, then
        // hold at full size until the sixth draw clears it.
        if (effectA) {
            canvas.scale(effectScale, effectScale,
                    getX() + spriteWidth / 2 + drawX,
                    getY() - BitmapAssets.missIcon.getHeight() / 2 + drawY);
            canvas.drawBitmap(BitmapAssets.missIcon,
                    getX() + (spriteWidth - BitmapAssets.missIcon.getWidth()) / 2 + drawX,
                    getY() - BitmapAssets.missIcon.getHeight() + drawY, paint);
            effectScale += 0.4f;
            if (effectScale >= 1) {
                effectScale = 1f;
            }
            effectFrame++;
            // Clearing both flags ends whichever popup is showing.
            if (effectFrame == 6) {
                setEffectA(false);
                setEffectB(false);
            }
        } else if (effectB) {
            canvas.scale(effectScale, effectScale,
                    getX() + spriteWidth / 2 + drawX,
                    getY() - BitmapAssets.blowIcon.getHeight() / 2 + drawY);
            canvas.drawBitmap(BitmapAssets.blowIcon,
                    getX() + (spriteWidth - BitmapAssets.blowIcon.getWidth()) / 2 + drawX,
                    getY() - BitmapAssets.blowIcon.getHeight() + drawY, paint);
            effectScale += 0.4f;
            if (effectScale >= 1) {
                effectScale = 1f;
            }
            effectFrame++;
            if (effectFrame == 6) {
                setEffectA(false);
                setEffectB(false);
            }
        }
        canvas.restore();

        // draw attached icons (buff, armor)
        canvas.save();
        // The buff icon is centered on the sprite and animated by buffFrame, which advanceFrame()
        // cycles.
        if (buffed) {
            canvas.drawBitmap(
                    BitmapAssets.monterSkillFrames[0][buffFrame],
                    getX() + drawX + (spriteWidth - BitmapAssets.monterSkillFrames[0][buffFrame].getWidth()) / 2,
                    getY() + drawY + (spriteHeight - BitmapAssets.monterSkillFrames[0][buffFrame].getHeight()) / 2,
                    mPaint);
        }
        // The armored icon is centered horizontally and aligned to the sprite's bottom edge.
        if (armored) {
            canvas.drawBitmap(
                    BitmapAssets.monterSkillFrames[3][0],
                    getX() + drawX + (spriteWidth - BitmapAssets.monterSkillFrames[3][0].getWidth()) / 2,
                    getY() + drawY + (spriteHeight - BitmapAssets.monterSkillFrames[3][0].getHeight()),
                    mPaint);
        }
        canvas.restore();
    }
    /**
     * Draws the status bar for the selected enemy: a background bar with name, current hp, damage
     * range and one defense value. It does nothing unless onTouch() selected this enemy. The
     * passed paint is reset at the end, so any settings the caller left on it are cleared.
     */
    public final void drawInfoBar(Canvas canvas, Paint paint) {
        if (selected) {
            // x starts right of the skill frame bitmap; y places the bar 8 pixels above the bottom
            // of a 480-pixel-high layout.
            Point statusBarPos = new Point(
                    BaseController.getBitmapWidth(BitmapAssets.psSkillFrame),
                    480.0F
                            - BaseController.getBitmapHeight(BitmapAssets.attrBar)
                            - 8.0F);
            canvas.drawBitmap(BitmapAssets.attrBar,
                    statusBarPos.getX(), statusBarPos.getY(), paint);
            // Icons are vertically centered on the bar.
            float spriteY = statusBarPos.getY()
                    + (BaseController.getBitmapHeight(BitmapAssets.attrBar)
                       - BaseController.getBitmapHeight(BitmapAssets.lifeIcon))
                      / 2.0F;
            canvas.drawBitmap(BitmapAssets.lifeIcon,
                    statusBarPos.getX() + 175.0F,
                    spriteY, paint);
            canvas.drawBitmap(BitmapAssets.attackValueIcon,
                    statusBarPos.getX() + 245.0F,
                    spriteY, paint);
            // Shows the magic defense icon when armor is 0, otherwise the physical one.
            canvas.drawBitmap(armor == 0
                            ? BitmapAssets.magicDefenseValueIcon
                            : BitmapAssets.physicalDefenseValueIcon,
                    statusBarPos.getX() + 340.0F,
                    spriteY, paint);
            paint.setColor(-735183);
            paint.setTextSize(20.0F);
            paint.setAntiAlias(true);
            paint.setTextAlign(Align.CENTER);
            // The text baseline sits one text size below the icon tops.
            float y = spriteY + paint.getTextSize();
            canvas.drawText(name + "",
                    statusBarPos.getX() + 80.0F,
                    y, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Align.LEFT);
            canvas.drawText(hp + "",
                    statusBarPos.getX() + 175.0F
                            + BaseController.getBitmapWidth(BitmapAssets.lifeIcon),
                    y, paint);
            canvas.drawText(minDamage + "-" + maxDamage,
                    statusBarPos.getX() + 245.0F
                            + BaseController.getBitmapWidth(BitmapAssets.attackValueIcon),
                    y, paint);
            // Shows magicArmor when it is nonzero, otherwise armor: armor 4 with magicArmor 0
            // shows 4.
            canvas.drawText((magicArmor == 0 ? armor : magicArmor) + "",
                    statusBarPos.getX() + 340.0F
                            + BaseController.getBitmapWidth(BitmapAssets.physicalDefenseValueIcon),
                    y, paint);
            paint.reset();
        }
    }

    /**
     * Handles touch interaction with the enemy sprite:
     * a release inside the bounds selects it, anywhere else deselects it.
     */
    public final void onTouch(MotionEvent event, int x, int y) {
        // Only ACTION_UP changes selection, so a release anywhere off the sprite deselects it. x
        // and y are compared with the screen-space bounds set by the last draw().
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getBounds().contains(x, y)) {
                selected = true;
            } else {
                selected = false;
            }
        }
    }


    /**
     * Deals one attack to defender if it overlaps and is not dying; otherwise the attack stops.
     * Damage is a roll from minDamage + 1 to maxDamage, minus the defender's defense: min 10, max
     * 20 and defense 3 give 8 to 17. maxDamage must exceed minDamage, since Random.nextInt needs a
     * positive bound. Type 31 passes d to a TargetChaser instead of applying it. A d of 0 or less
     * only plays the defender's explosion.
     */
    protected void hitDefender(Defender defender) {
        if (overlaps(defender.getBounds(), getBounds()) && !defender.isDying()) {
            game.activity.getSoundManager().play(7);
            int d = new Random().nextInt(maxDamage - minDamage) + 1 + minDamage - defender.getDefense();
            // When passive skill flag [1][4] is set, the same d is also taken from this enemy's
            // hp, and it dies if hp would reach zero or below.
            if (game.activity.getPassiveSkills()[1][4]) {
                if (hp - d > 0) {
                    hp -= d;
                } else {
                    die();
                }
            }
            if (typeId == 31) {
                game.getEffects().add(new TargetChaser(game, this, true, d));
            } else {
                defender.startFlash();
                if (d <= 0) {
                    defender.setPlayingExplosion(true);
                } else {
                    // defense + d equals the roll, so smoke plays only when the roll hits
                    // maxDamage.
                    if (defender.getDefense() + d == maxDamage) {
                        defender.setPlayingSmoke(true);
                    }
                    if (defender.getHealth() - d > 0) {
                        defender.setHealth(defender.getHealth() - d);
                    } else {
                        defender.startDying();
                        setAttacking(false);
                        target = null;
                    }
                }
            }
        } else {
            // A defender that has moved away or is dying ends the fight, and move() resumes
            // walking on its next call.
            setAttacking(false);
            target = null;
        }
    }
    /**
     * Restarts the timer on every call, so a new hit during a flash gives five more draws of
     * flash.
     */
    public final void setHitFlash(boolean f) {
        hitFlash = f;
        hitFlashTimer = 0;
    }

    /**
     * Lowers armor by 2 on the first call only, and the result may be negative: armor 1 becomes
     * -1.
     */
    public final void weakenArmor() {
        if (!armorBroken) {
            armor -= 2;
        }
        armorBroken = true;
    }

    /**
     * The stun lasts stunTimer ticks, which is 5 unless an earlier stun is still counting down.
     */
    public final void stun() {
        stunned = true;
    }

    public final void enableSplash() {
        hasSplash = true;
    }

    /**
     * Each call restarts the five-tick slow and replaces its per-tick damage; setSlowed(false, 0)
     * ends it.
     */
    public final void setSlowed(boolean s, int amount) {
        slowed = s;
        slowTimer = 5;
        slowAmount = amount;
    }

    /**
     * d is the number of updateTimers() calls the freeze lasts. The interval is recomputed from
     * the type data, so repeated freezes do not compound: interval 5 becomes 10, and unfreezing
     * gives 5 again.
     */
    public final void setFrozen(boolean f, int d) {
        frozen = f;
        frozenTimer = d;
        if (frozen) {
            setLifeTime(game.activity.findMonster(typeId).getFrameInterval() * 2);
        } else {
            setLifeTime(game.activity.findMonster(typeId).getFrameInterval());
        }
    }

    public final boolean isSlowed() {
        return slowed;
    }

    /**
     * Scale and frame restart only when the popup was off, so calling setEffectA(true) during a
     * popup does not restart it.
     */
    public final void setEffectA(boolean e) {
        if (!effectA) {
            effectScale = 0.2f;
            effectFrame = 0;
        }
        effectA = e;
    }

    public final boolean isEffectB() {
        return effectB;
    }

    /**
     * Same restart rule as setEffectA(), for the blowIcon popup.
     */
    public final void setEffectB(boolean e) {
        if (!effectB) {
            effectScale = 0.2f;
            effectFrame = 0;
        }
        effectB = e;
    }

    /**
     * Runs one tick of this type's special ability. Types 2, 19 and 24 fire every 15 calls and
     * buff, power or armor every living enemy within 50 pixels that lacks that effect, this one
     * included. Type 29 adds an EvolvingTurret every 10 calls, type 31 launches a TargetChaser
     * every 15, and types 32 and 33 set rally or frenzy on towers within 200 pixels every 20. Each
     * firing sets specialActive, which halts move().
     */
    @Override
    public final void triggerSpecial() {
        super.triggerSpecial();
        if (dead) {
            return;
        }
        switch (typeId) {
            case 2:
                specialTimer++;
                // The counter resets on firing, so the ability fires on calls 15, 30, 45 and so
                // on.
                if (specialTimer % 15 == 0) {
                    // The special animation restarts only when it is not already playing;
                    // otherwise it continues from its current frame.
                    if (animIndex != 6) {
                        animIndex = 6;
                        animFrame = 0;
                    }
                    specialActive = true;
                    specialTimer = 0;
                    for (Enemy m : (CopyOnWriteArrayList<Enemy>) game.getEnemies()) {
                        // For non-negative positions this is the center-to-center offset: centers
                        // 30 apart on x and 40 on y give a distance of 50, which is just in range.
                        float dx = Math.abs(m.getX() + m.spriteWidth / 2)
                                - Math.abs(getX() + spriteWidth / 2);
                        float dy = Math.abs(m.getY() + m.spriteHeight / 2)
                                - Math.abs(getY() + spriteHeight / 2);
                        if (!m.dead && !m.buffed
                                && Math.sqrt(dx * dx + dy * dy) <= 50.0) {
                            m.setBuffed(true);
                        }
                    }
                }
                break;
            case 19:
                specialTimer++;
                if (specialTimer % 15 == 0) {
                    if (animIndex != 6) {
                        animIndex = 6;
                        animFrame = 0;
                    }
                    specialActive = true;
                    specialTimer = 0;
                    for (Enemy m : (CopyOnWriteArrayList<Enemy>) game.getEnemies()) {
                        float dx = Math.abs(m.getX() + m.spriteWidth / 2)
                                - Math.abs(getX() + spriteWidth / 2);
                        float dy = Math.abs(m.getY() + m.spriteHeight / 2)
                                - Math.abs(getY() + spriteHeight / 2);
                        if (!m.dead && !m.powered
                                && Math.sqrt(dx * dx + dy * dy) <= 50.0) {
                            m.setPowered(true);
                        }
                    }
                }
                break;
            case 24:
                specialTimer++;
                if (specialTimer % 15 == 0) {
                    if (animIndex != 6) {
                        animIndex = 6;
                        animFrame = 0;
                    }
                    specialActive = true;
                    specialTimer = 0;
                    for (Enemy m : (CopyOnWriteArrayList<Enemy>) game.getEnemies()) {
                        float dx = Math.abs(m.getX() + m.spriteWidth / 2)
                                - Math.abs(getX() + spriteWidth / 2);
                        float dy = Math.abs(m.getY() + m.spriteHeight / 2)
                                - Math.abs(getY() + spriteHeight / 2);
                        if (!m.dead && !m.armored
                                && Math.sqrt(dx * dx + dy * dy) <= 50.0) {
                            m.setArmored(true);
                        }
                    }
                }
                break;
            case 29:
                specialTimer++;
                if (specialTimer % 10 == 0) {
                    if (animIndex != 6) {
                        animIndex = 6;
                        animFrame = 0;
                    }
                    specialActive = true;
                    specialTimer = 0;
                    // The turret is added to the same enemy list this enemy lives in.
                    game.getEnemies().add(new EvolvingTurret(game, this));
                }
                break;
            case 31:
                specialTimer++;
                if (specialTimer % 15 == 0) {
                    if (animIndex != 4) {
                        animIndex = 4;
                        animFrame = 0;
                    }
                    specialActive = true;
                    specialTimer = 0;
                    game.activity.getSoundManager().play(37);
                    // Created with false and 0 here; hitDefender() creates one with true and the
                    // rolled damage.
                    game.getEffects().add(new TargetChaser(game, this, false, 0));
                }
                break;
            case 32:
                specialTimer++;
                if (specialTimer % 20 == 0) {
                    if (animIndex != 4) {
                        animIndex = 4;
                        animFrame = 0;
                    }
                    specialActive = true;
                    specialTimer = 0;
                    // Tower centers come from tower position and size; the range of 200 is four
                    // times the enemy-buff range.
                    for (Tower t : (CopyOnWriteArrayList<Tower>) game.getTowers()) {
                        float dx = Math.abs(t.getPosX() + t.getWidth() / 2)
                                - Math.abs(getX() + spriteWidth / 2);
                        float dy = Math.abs(t.getPosY() + t.getHeight() / 2)
                                - Math.abs(getY() + spriteHeight / 2);
                        if (Math.sqrt(dx * dx + dy * dy) <= 200.0
                                && !t.isRallyActive()) {
                            t.setRallyActive(true);
                        }
                    }
                }
                break;
            case 33:
                specialTimer++;
                if (specialTimer % 20 == 0) {
                    if (animIndex != 4) {
                        animIndex = 4;
                        animFrame = 0;
                    }
                    specialActive = true;
                    specialTimer = 0;
                    for (Tower t : (CopyOnWriteArrayList<Tower>) game.getTowers()) {
                        float dx = Math.abs(t.getPosX() + t.getWidth() / 2)
                                - Math.abs(getX() + spriteWidth / 2);
                        float dy = Math.abs(t.getPosY() + t.getHeight() / 2)
                                - Math.abs(getY() + spriteHeight / 2);
                        if (Math.sqrt(dx * dx + dy * dy) <= 200.0
                                && !t.isFrenzyActive()) {
                            t.setFrenzyActive(true);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public final boolean isDead() {
        return dead;
    }

    /**
     * With stepProgress 0 and moveState still 1, move() does nothing, so resetMoveState() is
     * needed to start a new step.
     */
    public final void resetStepProgress() {
        stepProgress = 0f;
    }

    /**
     * The next move() plans a step from pathGrid[pathIndex] toward the following row.
     */
    public final void resetMoveState() {
        moveState = 0;
    }

    private void setBuffed(boolean b) {
        buffed = b;
        if (b) {
            buffTimer = 5;
        }
    }

    /**
     * True adds 5 to both damage bounds and false removes 5 without checking the current state, so
     * calls must alternate. triggerSpecial() sets it only on enemies that are not powered, and
     * updateTimers() clears it after five calls.
     */
    private void setPowered(boolean p) {
        powered = p;
        if (p) {
            minDamage += 5;
            maxDamage += 5;
            poweredTimer = 5;
        } else {
            minDamage -= 5;
            maxDamage -= 5;
        }
    }

    /**
     * Adds or removes 3 armor and magic armor without checking the current state, so calls must
     * alternate, as with setPowered().
     */
    private void setArmored(boolean a) {
        armored = a;
        if (a) {
            armor += 3;
            magicArmor += 3;
            armoredTimer = 5;
        } else {
            armor -= 3;
            magicArmor -= 3;
        }
    }

    /**
     * Switching to attack restarts animation 4 and turns toward the target, so target must be set
     * before calling with true. The same half width is added to both sides, so only x positions
     * are compared: a target at x 100 and this enemy at x 150 give facing 0.
     */
    public final void setAttacking(boolean bo) {
        attacking = bo;
        if (bo) {
            if (animIndex != 4) {
                animIndex = 4;
                animFrame = 0;
            }
            if (target.getX() + spriteWidth / 2 < getX() + spriteWidth / 2) {
                facing = 0;
            } else {
                facing = 1;
            }
        }
    }

    public final void setPoisoned(boolean p, int amount) {
        poisoned = p;
        poisonTimer = 5;
        poisonAmount = amount;
    }

    /**
     * Also arms the death ShockWave, which takes poisonAmount. setPoisoned() overwrites the
     * amount, and the end of a poison sets it to 0.
     */
    public final void setPoisonAmount(int p) {
        hasShockwave = true;
        poisonAmount = p;
    }

    public final void setHp(int hp) {
        this.hp = hp;
    }

    /**
     * The value must stay below pathGrid.length - 1, because move() reads the following row.
     */
    public final void setPathIndex(int p) {
        pathIndex = p;
    }

    public final int getPathIndex() {
        return pathIndex;
    }

    /**
     * Returns the stored array itself, so a caller that changes it also changes this enemy's path.
     */
    public final int[][] getPathGrid() {
        return pathGrid;
    }

    public final boolean isFrozen() {
        return frozen;
    }

    public final int getArmor() {
        return armor;
    }

    public final int getMagicArmor() {
        return magicArmor;
    }

    public final void setSplashDamage(int s) {
        splashDamage = s;
    }

    public final int getHp() {
        return hp;
    }

    public final int getWidth() {
        return spriteWidth;
    }

    public final int getHeight() {
        return spriteHeight;
    }

    /**
     * Pixel offset inside the tile: tile index * 80 plus this gives the sprite's position when it
     * rests on a tile.
     */
    public final float getOffsetX() {
        return offsetX;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    public final int getMinDamage() {
        return minDamage;
    }

    public final int getMaxDamage() {
        return maxDamage;
    }

    public final Defender getTarget() {
        return target;
    }

    public final boolean isTargetable() {
        return targetable;
    }

    /**
     * Kills the enemy once; later calls return immediately. It pays deathCoins, advances
     * achievements, sets hp to 0, stops attacking and starts the death animation (4 if flying, 5
     * otherwise). It then spawns on-death effects: a ShockWave if armed, a Flame if splash is
     * enabled, a TimedSpawner for type 8, and for type 33 a type 34 enemy that continues the same
     * step.
     */
    public final void die() {
        if (dead) {
            return;
        }
        // type 33 leaves a type 34 enemy at the same place on the path
        if (typeId == 33 && !dead) {
            // The new enemy takes over the step state so it continues mid-step, and its position
            // swaps this enemy's tile offset for its own: x 200 with offsetX 10 and a new offsetX
            // 25 gives 215.
            Enemy pterosaur = new Enemy(game, 34, pathGrid);
            pterosaur.pathIndex = pathIndex;
            pterosaur.stepTotal = stepTotal;
            pterosaur.facing = facing;
            pterosaur.setDirection(getDirection());
            pterosaur.moveState = moveState;
            pterosaur.stepProgress = stepProgress;
            pterosaur.lastX = lastX;
            pterosaur.lastY = lastY;
            pterosaur.angleStep = angleStep;
            pterosaur.setX(getX() - offsetX + pterosaur.offsetX);
            pterosaur.setY(getY() - offsetY + pterosaur.offsetY);
            game.getEnemies().add(pterosaur);
        }

        game.activity.advanceAchievement(0);
        game.activity.advanceAchievement(3);
        game.activity.advanceAchievement(9);
        game.activity.advanceAchievement(14);

        // Paid only on the first call, because a repeat call returns at the dead check.
        GameView.setGold(GameView.getGold() + deathCoins);
        dead = true;
        attacking = false;
        hp = 0;
        // Flying enemies reuse animation 4 to die; all others use 5.
        if (flying) {
            if (animIndex != 4) {
                animIndex = 4;
                animFrame = 0;
            }
        } else if (animIndex != 5) {
            animIndex = 5;
            animFrame = 0;
        }
        if (hasShockwave) {
            game.getEffects().add(new ShockWave(game, this, poisonAmount));
        }
        if (hasSplash) {
            game.getEffects().add(new Flame(game, this, splashDamage));
        }
        game.activity.getSoundManager().play(8);
        if (typeId == 8) {
            game.getEffects().add(new TimedSpawner(game, this));
        }
    }

    public final boolean isFlying() {
        return flying;
    }

    /**
     * Advances every timed effect by one tick. While alive, slow damage takes priority over
     * poison, and freeze and stun count down independently of each other. The engage reroll and
     * the buff, power and armor timers tick even after death. Damage that would leave hp at zero
     * or below calls die() instead of subtracting.
     */
    @Override
    public final void updateTimers() {
        super.updateTimers();
        if (!dead) {
            if (slowed) {
                // With hp 12 and slowAmount 5, hp goes to 7 and then 2, and the third tick calls
                // die() because 2 - 5 is not above 0.
                if (hp - slowAmount > 0) {
                    setHitFlash(true);
                    hp -= slowAmount;
                } else {
                    die();
                }
                // Five ticks after setSlowed(); then setSlowed(false, 0) clears the flag and the
                // amount.
                slowTimer--;
                if (slowTimer <= 0) {
                    setSlowed(false, 0);
                }
            } else if (poisoned) {
                if (hp - poisonAmount > 0) {
                    setHitFlash(true);
                    hp -= poisonAmount;
                } else {
                    die();
                }
                poisonTimer--;
                if (poisonTimer <= 0) {
                    setPoisoned(false, 0);
                }
            }
            if (frozen) {
                frozenTimer--;
                if (frozenTimer <= 0) {
                    setFrozen(false, 0);
                }
            }
            if (stunned) {
                stunTimer--;
                // Alternates the animation on each stunned tick: any index other than 1 becomes 1,
                // and 1 becomes 2.
                if (animIndex != ANIM_WALK) {
                    animIndex = ANIM_WALK;
                } else if (animIndex != 2) {
                    animIndex = 2;
                }
                if (stunTimer <= 0) {
                    // Resets to 5 so the next stun() lasts five ticks.
                    stunned = false;
                    stunTimer = 5;
                }
            }
        }
        frameTick++;
        if (frameTick % 5 == 0) {
            frameTick = 0;
            // engageRoll is rerolled every 5 ticks. move() uses it as a 50% chance to engage
            // a defender that is not targeting this enemy.
            engageRoll = new Random().nextInt(2);
        }
        if (buffed) {
            // Heals 20 per tick without passing maxHp: 95 of 100 becomes 100.
            if (hp + 20 <= maxHp) {
                hp += 20;
            } else {
                hp = maxHp;
            }
            buffTimer--;
            if (buffTimer <= 0) {
                setBuffed(false);
            }
        }
        if (powered) {
            poweredTimer--;
            if (poweredTimer <= 0) {
                setPowered(false);
            }
        }
        if (armored) {
            armoredTimer--;
            if (armoredTimer <= 0) {
                setArmored(false);
            }
        }
    }

    /**
     * Advances the enemy by one tick. It does nothing during a special animation or a stun, and
     * acts only every other call while frozen. Otherwise it first looks for a defender to fight;
     * if none is engaged, it plans the next step (moveState 0) or moves one tick along it
     * (moveState 1). When a step ends the sprite snaps to the next tile, and at the last tile the
     * enemy costs lives and leaves the list.
     */
    @Override
    public void move() {
        super.move();
        // Special animations and stuns pause both the fight check and walking.
        if (specialActive || stunned) {
            return;
        }
        if (frozen) {
            // Frozen enemies only move every other tick
            blinkToggle = !blinkToggle;
            if (blinkToggle) {
                return;
            }
        }
        if (!attacking && !dead) {
            // Only ground enemies stop to fight. A defender that targets this enemy is always
            // engaged; any other overlapping defender is engaged only when engageRoll is 0. If
            // several match, the last one wins.
            if (!flying) {
                for (Defender proj : (CopyOnWriteArrayList<Defender>) game.getDefenders()) {
                    if (overlaps(proj.getBounds(), getBounds()) && !proj.isDying()) {
                        if (proj.getTarget() == this || engageRoll == 0) {
                            target = proj;
                            setAttacking(true);
                        }
                    }
                }
            }
            // A target missing from the defender list also ends the attack; setAttacking(false)
            // does not touch target, so a null target is allowed here.
            if (target == null || game.getDefenders().indexOf(target) == -1) {
                setAttacking(false);
            }
            if (!attacking && !dead) {
                // directions: 0 down, 1 left, 2 right, 3 up,
                // 4 up-left, 5 down-left, 6 up-right, 7 down-right
                switch (moveState) {
                    // calculate direction and step size
                    case 0:
                        // Compares the next path tile with the current one: the column delta picks
                        // left or right, the row delta picks down or up, and both nonzero pick a
                        // diagonal. Only straight horizontal steps update facing.
                        if (pathGrid[pathIndex + 1][0] - pathGrid[pathIndex][0] < 0
                                && pathGrid[pathIndex + 1][1] - pathGrid[pathIndex][1] < 0) {
                            setDirection(4);
                        } else if (pathGrid[pathIndex + 1][0] - pathGrid[pathIndex][0] < 0
                                && pathGrid[pathIndex + 1][1] - pathGrid[pathIndex][1] > 0) {
                            setDirection(5);
                        } else if (pathGrid[pathIndex + 1][0] - pathGrid[pathIndex][0] > 0
                                && pathGrid[pathIndex + 1][1] - pathGrid[pathIndex][1] < 0) {
                            setDirection(6);
                        } else if (pathGrid[pathIndex + 1][0] - pathGrid[pathIndex][0] > 0
                                && pathGrid[pathIndex + 1][1] - pathGrid[pathIndex][1] > 0) {
                            setDirection(7);
                        } else if (pathGrid[pathIndex + 1][0] - pathGrid[pathIndex][0] > 0) {
                            facing = 1;
                            setDirection(2);
                        } else if (pathGrid[pathIndex + 1][0] - pathGrid[pathIndex][0] < 0) {
                            facing = 0;
                            setDirection(1);
                        } else if (pathGrid[pathIndex + 1][1] - pathGrid[pathIndex][1] > 0) {
                            setDirection(0);
                        } else if (pathGrid[pathIndex + 1][1] - pathGrid[pathIndex][1] < 0) {
                            setDirection(3);
                        }
                        // Straight example: speed 2 gives 80 / 2 = 40 ticks. Speed 3 gives 26.67,
                        // so 27 ticks move 81 pixels, and the snap at step end puts the sprite on
                        // the tile.
                        if (getDirection() < 4) {
                            // straight step: one 80 pixel tile at the current speed
                            stepProgress = 80.0F / speed;
                            stepTotal = stepProgress;
                        } else {
                            // diagonal step: quarter circle split into equal angle steps
                            stepProgress = (int) (133.33333F / speed);
                            if (stepProgress <= 0) {
                                stepProgress = 70;
                            }
                            angleStep = 90.0f / stepProgress;
                            stepTotal = stepProgress;
                        }
                        moveState = 1;
                        break;
                    // execute movement
                    case 1:
                        // Holds the arc center for diagonal steps.
                        float o[] = new float[2];
                        // With stepProgress at 0 or below nothing moves; see resetStepProgress().
                        if (stepProgress > 0) {
                            // diagonal steps follow an arc around a tile corner,
                            // picked by whether the side tile is free
                            switch (getDirection()) {
                                // Straight steps move speed pixels per tick and use the walk
                                // animation whose index equals the direction.
                                case 2:
                                    setX(getX() + speed);
                                    if (animIndex != 2) {
                                        animIndex = 2;
                                        lastDir = animIndex;
                                    }
                                    break;
                                case 1:
                                    setX(getX() - speed);
                                    if (animIndex != 1) {
                                        animIndex = 1;
                                        lastDir = animIndex;
                                    }
                                    break;
                                case 0:
                                    setY(getY() + speed);
                                    if (animIndex != 0) {
                                        animIndex = 0;
                                        lastDir = animIndex;
                                    }
                                    break;
                                case 3:
                                    setY(getY() - speed);
                                    if (animIndex != 3) {
                                        animIndex = 3;
                                        lastDir = animIndex;
                                    }
                                    break;
                                case 4:
                                    // game.grid is indexed [row][column], and this checks the tile
                                    // left of the current one. A 0 there centers the arc on the
                                    // current column and next row; otherwise on the next column
                                    // and current row. Either way the arc runs from the current
                                    // tile to the next. Current tile (3, 5) with zero offsets:
                                    // center (240, 320); angle 90 gives (240, 400) and angle 180
                                    // gives (160, 320).
                                    if (game.grid[pathGrid[pathIndex][1]][pathGrid[pathIndex][0] - 1] == 0) {
                                        o[0] = pathGrid[pathIndex][0] * 80 + offsetX;
                                        o[1] = pathGrid[pathIndex + 1][1] * 80 + offsetY;
                                        setX((float) (orbitRadius
                                                * Math.cos(
                                                        Math.toRadians(90 + (stepTotal - stepProgress) * angleStep))
                                                + o[0]));
                                        setY((float) (orbitRadius
                                                * Math.sin(
                                                        Math.toRadians(90 + (stepTotal - stepProgress) * angleStep))
                                                + o[1]));
                                        // The first half of the arc keeps the previous walk
                                        // animation; the second half switches to the one for the
                                        // final heading, and lastDir keeps it for the next step.
                                        if (stepProgress <= stepTotal / 2) {
                                            if (animIndex != 3) {
                                                animIndex = 3;
                                                lastDir = animIndex;
                                            }
                                        } else {
                                            if (animIndex != lastDir) {
                                                animIndex = lastDir;
                                            }
                                        }
                                    } else {
                                        o[0] = pathGrid[pathIndex + 1][0] * 80 + offsetX;
                                        o[1] = pathGrid[pathIndex][1] * 80 + offsetY;
                                        setX((float) (orbitRadius
                                                * Math.cos(
                                                        Math.toRadians(0 - (stepTotal - stepProgress) * angleStep))
                                                + o[0]));
                                        setY((float) (orbitRadius
                                                * Math.sin(
                                                        Math.toRadians(0 - (stepTotal - stepProgress) * angleStep))
                                                + o[1]));
                                        if (stepProgress <= stepTotal / 2) {
                                            if (animIndex != 1) {
                                                animIndex = 1;
                                                lastDir = animIndex;
                                            }
                                        } else {
                                            if (animIndex != lastDir) {
                                                animIndex = lastDir;
                                            }
                                        }
                                    }
                                    break;
                                case 5:
                                    // Down-left arcs run from 270 down to 180 around the current
                                    // column, or from 0 up to 90 around the next column, each
                                    // ending one tile left and one tile down.
                                    if (game.grid[pathGrid[pathIndex][1]][pathGrid[pathIndex][0] - 1] == 0) {
                                        o[0] = pathGrid[pathIndex][0] * 80 + offsetX;
                                        o[1] = pathGrid[pathIndex + 1][1] * 80 + offsetY;
                                        setX((float) (orbitRadius
                                                * Math.cos(
                                                        Math.toRadians(270 - (stepTotal - stepProgress) * angleStep))
                                                + o[0]));
                                        setY((float) (orbitRadius
                                                * Math.sin(
                                                        Math.toRadians(270 - (stepTotal - stepProgress) * angleStep))
                                                + o[1]));
                                        if (stepProgress <= stepTotal / 2) {
                                            if (animIndex != 0) {
                                                animIndex = 0;
                                                lastDir = animIndex;
                                            }
                                        } else {
                                            if (animIndex != lastDir) {
                                                animIndex = lastDir;
                                            }
                                        }
                                    } else {
                                        o[0] = pathGrid[pathIndex + 1][0] * 80 + offsetX;
                                        o[1] = pathGrid[pathIndex][1] * 80 + offsetY;
                                        setX((float) (orbitRadius
                                                * Math.cos(
                                                        Math.toRadians(0 + (stepTotal - stepProgress) * angleStep))
                                                + o[0]));
                                        setY((float) (orbitRadius
                                                * Math.sin(
                                                        Math.toRadians(0 + (stepTotal - stepProgress) * angleStep))
                                                + o[1]));
                                        if (stepProgress <= stepTotal / 2) {
                                            if (animIndex != 1) {
                                                animIndex = 1;
                                                lastDir = animIndex;
                                            }
                                        } else {
                                            if (animIndex != lastDir) {
                                                animIndex = lastDir;
                                            }
                                        }
                                    }
                                    break;
                                case 6:
                                    // Right-hand diagonals check the tile to the right (column +
                                    // 1). Up-right arcs run from 90 down to 0, or from 180 up to
                                    // 270.
                                    if (game.grid[pathGrid[pathIndex][1]][pathGrid[pathIndex][0] + 1] == 0) {
                                        o[0] = pathGrid[pathIndex][0] * 80 + offsetX;
                                        o[1] = pathGrid[pathIndex + 1][1] * 80 + offsetY;
                                        setX((float) (orbitRadius
                                                * Math.cos(
                                                        Math.toRadians(90 - (stepTotal - stepProgress) * angleStep))
                                                + o[0]));
                                        setY((float) (orbitRadius
                                                * Math.sin(
                                                        Math.toRadians(90 - (stepTotal - stepProgress) * angleStep))
                                                + o[1]));
                                        if (stepProgress <= stepTotal / 2) {
                                            if (animIndex != 3) {
                                                animIndex = 3;
                                                lastDir = animIndex;
                                            }
                                        } else {
                                            if (animIndex != lastDir) {
                                                animIndex = lastDir;
                                            }
                                        }
                                    } else {
                                        o[0] = pathGrid[pathIndex + 1][0] * 80 + offsetX;
                                        o[1] = pathGrid[pathIndex][1] * 80 + offsetY;
                                        setX((float) (orbitRadius
                                                * Math.cos(
                                                        Math.toRadians(180 + (stepTotal - stepProgress) * angleStep))
                                                + o[0]));
                                        setY((float) (orbitRadius
                                                * Math.sin(
                                                        Math.toRadians(180 + (stepTotal - stepProgress) * angleStep))
                                                + o[1]));
                                        if (stepProgress <= stepTotal / 2) {
                                            if (animIndex != 2) {
                                                animIndex = 2;
                                                lastDir = animIndex;
                                            }
                                        } else {
                                            if (animIndex != lastDir) {
                                                animIndex = lastDir;
                                            }
                                        }
                                    }
                                    break;
                                case 7:
                                    // Down-right arcs run from 270 up to 360 around the current
                                    // column, or from 180 down to 90 around the next column.
                                    if (game.grid[pathGrid[pathIndex][1]][pathGrid[pathIndex][0] + 1] == 0) {
                                        o[0] = pathGrid[pathIndex][0] * 80 + offsetX;
                                        o[1] = pathGrid[pathIndex + 1][1] * 80 + offsetY;
                                        setX((float) (orbitRadius
                                                * Math.cos(
                                                        Math.toRadians(270 + (stepTotal - stepProgress) * angleStep))
                                                + o[0]));
                                        setY((float) (orbitRadius
                                                * Math.sin(
                                                        Math.toRadians(270 + (stepTotal - stepProgress) * angleStep))
                                                + o[1]));
                                        if (stepProgress <= stepTotal / 2) {
                                            if (animIndex != 0) {
                                                animIndex = 0;
                                                lastDir = animIndex;
                                            }
                                        } else {
                                            if (animIndex != lastDir) {
                                                animIndex = lastDir;
                                            }
                                        }
                                    } else {
                                        o[0] = pathGrid[pathIndex + 1][0] * 80 + offsetX;
                                        o[1] = pathGrid[pathIndex][1] * 80 + offsetY;
                                        setX((float) (orbitRadius
                                                * Math.cos(
                                                        Math.toRadians(180 - (stepTotal - stepProgress) * angleStep))
                                                + o[0]));
                                        setY((float) (orbitRadius
                                                * Math.sin(
                                                        Math.toRadians(180 - (stepTotal - stepProgress) * angleStep))
                                                + o[1]));
                                        if (stepProgress <= stepTotal / 2) {
                                            if (animIndex != 2) {
                                                animIndex = 2;
                                                lastDir = animIndex;
                                            }
                                        } else {
                                            if (animIndex != lastDir) {
                                                animIndex = lastDir;
                                            }
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // One tick of the step is used; after stepTotal ticks the arc has
                            // turned exactly 90 degrees.
                            stepProgress -= 1;
                            if (stepProgress <= 0) {
                                // Snapping to the next tile's position removes any overshoot or
                                // rounding left by the step.
                                setCol(pathGrid[pathIndex + 1][0]);
                                setRow(pathGrid[pathIndex + 1][1]);
                                setX(getCol() * 80 + offsetX);
                                setY(getRow() * 80 + offsetY);
                                // Reaching the final path tile counts as a leak.
                                if (getCol() == pathGrid[pathGrid.length - 1][0]
                                        && getRow() == pathGrid[pathGrid.length - 1][1]) {
                                    // arrive at end of path - remove enemy
                                    release();
                                    if (GameView.getLives() > 0) {
                                        game.activity.getSoundManager().play(40);
                                        // Lives are clamped at 0: 3 lives with leakCost 5 give 0,
                                        // not -2.
                                        if (GameView.getLives() - leakCost < 0) {
                                            game.setLives(0);
                                        } else {
                                            game.setLives(GameView.getLives() - leakCost);
                                        }
                                    }
                                    // The enemy leaves the list without die(), so no gold,
                                    // achievements or death effects apply.
                                    game.getEnemies().remove(this);
                                } else {
                                    // The next move() plans a step from the new tile.
                                    pathIndex++;
                                    moveState = 0;
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
