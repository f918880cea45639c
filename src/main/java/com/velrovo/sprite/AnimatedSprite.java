package com.velrovo.sprite;

import android.graphics.Rect;

import com.velrovo.control.geom.Point;

import java.util.ArrayList;
import java.util.List;

public abstract class AnimatedSprite {

    /**
     * Frame in the current sequence
     */
    protected int animFrame;
    /**
     * Current sequence
     */
    protected int animIndex;
    /**
     * Frame sequences of the sprite
     */
    protected List<int[]> animations;
    /**
     * X and Y coordinate of sprite
     */
    protected float x, y;
    private int layer;
    private int zOrder;
    private float speed;
    private int lifeTime;
    private int state = 0;
    private Rect bounds;
    protected int hp = 0;
    protected TowerListener frameThread = null;
    private int col;
    private int row;
    private int direction;
    private int waitTicks;

    public AnimatedSprite() {
        animations = new ArrayList<int[]>();
        bounds = new Rect();
        // The frame thread is created here but not started.
        frameThread = new TowerListener(this);

    }

    /*
     * Treats two rects as overlapping when their combined extent on each axis
     * is at most 80% of the sum of their sizes.
     */
    public static boolean overlaps(Rect a, Rect b) {
        int xOverlap;
        int yOverlap;

        // Example: a spans 0..10 and b spans 5..15. The combined extent is 15 and the limit is
        // (10+10)*0.8 = 16, so the x test passes. Rects far apart have a large extent and fail.
        if (a.left < b.left) {

            if (a.right > b.right) {

                xOverlap = a.right - a.left;
            } else {

                xOverlap = b.right - a.left;
            }
        } else {

            if (a.right > b.right) {

                xOverlap = a.right - b.left;
            } else {

                xOverlap = b.right - b.left;
            }
        }

        if (a.top < b.top) {

            if (a.bottom > b.bottom) {

                yOverlap = a.bottom - a.top;
            } else {

                yOverlap = b.bottom - a.top;
            }
        } else {

            if (a.bottom > b.bottom) {

                yOverlap = a.bottom - b.top;
            } else {

                yOverlap = b.bottom - b.top;
            }
        }

        return (xOverlap <= (a.width() + b.width()) * 0.80f
                && yOverlap <= (a.height() + b.height()) * 0.80f);
    }

    public void nextFrame() {
        // animIndex must be in range of animations, or the get throws.
        int[] currentFrame = animations.get(animIndex);

        // Wraps within the current sequence. A zero-length sequence makes % throw
        // ArithmeticException.
        animFrame = (animFrame + 1) % currentFrame.length;
    }

    public void setX(float f) {
        this.x = f;
    }

    public void setLayer(int i) {
        this.layer = i;
    }

    public final void setFrames(int[][] array) {
        for (int[] a : array) {
            // Appends to the existing sequences; earlier ones are kept.
            animations.add(a);
        }
    }

    /**
     * Returns to the first sequence and its first frame.
     */
    public final void reset() {
        animIndex = 0;
        animFrame = 0;
    }

    public void setY(float f) {
        this.y = f;
    }

    public void setZOrder(int i) {
        this.zOrder = i;
    }

    public void onStart() {
    }

    public final void setSpeed(float f) {
        this.speed = f;
    }

    public final void setLifeTime(int i) {
        this.lifeTime = i;
    }

    public void onDie() {
    }

    public final void setState(int i) {
        this.state = i;
    }

    public void onMove() {
    }

    public void setHp(int i) {
        this.hp = i;
    }

    public void onHit() {
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public int getLayer() {
        return this.layer;
    }

    public int getZOrder() {
        return this.zOrder;
    }

    public final int getLifeTime() {
        return this.lifeTime;
    }

    public final int getState() {
        return this.state;
    }

    public Rect getBounds() {
        return this.bounds;
    }

    public final int getAnimIndex() {
        return this.animIndex;
    }

    public int getHp() {
        return this.hp;
    }

    /**
     * Ms a frame lasts: the frame thread's step, 150, as TowerFrameThread steps the towers.
     */
    public final int getFrameDelay() {
        return frameThread.delay;
    }

    /**
     * Centre of the bounds, in the screen pixels that draw sets them in.
     */
    public Point getCenter() {
        return new Point(getBounds().exactCenterX(), getBounds().exactCenterY());
    }

    /**
     * True when the two points are less than 40 pixels apart.
     */
    public static boolean isNear(Point a, Point b) {
        float dx = a.getX() - b.getX();
        float dy = a.getY() - b.getY();
        return dx * dx + dy * dy < 40 * 40;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int i) {
        this.col = i;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int i) {
        this.row = i;
    }

    /**
     * Where the sprite sits inside its 80 px tile; none unless a subclass places it.
     */
    public float getOffsetX() {
        return 0;
    }

    public float getOffsetY() {
        return 0;
    }

    public final int getDirection() {
        return direction;
    }

    public final void setDirection(int i) {
        this.direction = i;
    }

    /**
     * Frames the sprite still holds its first attack frame for.
     */
    public final int getWaitTicks() {
        return waitTicks;
    }

    public final void setWaitTicks(int i) {
        this.waitTicks = i;
    }

    public Rect getTouchBounds() {
        return getBounds();
    }

    /**
     * Steps the frames; the frame threads call it. Enemy steps its own here, Defender and the
     * skill effects theirs in update.
     */
    public void advanceFrame() {
        update();
    }

    public void update() {
    }

    public void move() {
    }

    /**
     * Called once a second: the timers.
     */
    public void updateStatus() {
        tick();
        updateTimers();
        tickCooldown();
    }

    /**
     * Called once a second after updateStatus: the timed actions.
     */
    public void check() {
        triggerSpecial();
        onLanded();
    }

    public void tick() {
    }

    public void updateTimers() {
    }

    public void tickCooldown() {
    }

    public void triggerSpecial() {
    }

    public void onLanded() {
    }

    /**
     * Called by release.
     */
    public void onRetreat() {
    }

    /**
     * Ends the frame thread and calls onRetreat.
     */
    public void release() {
        frameThread.running = false;
        frameThread.paused = false;
        onRetreat();
    }
}
