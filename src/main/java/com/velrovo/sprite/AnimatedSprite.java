package com.velrovo.sprite;

import android.graphics.Rect;

import java.util.ArrayList;

public abstract class AnimatedSprite {

    protected int frameCounter;
    protected int frameIndex;
    /**
     * Frame sequences of the sprite
     */
    protected ArrayList frames;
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

    public AnimatedSprite() {
        frames = new ArrayList();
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

                yOverlap = b.bottom - b.top;
            } else {

                yOverlap = b.bottom - a.top;
            }
        } else {

            if (a.bottom > b.bottom) {

                yOverlap = a.bottom - b.top;
            } else {

                yOverlap = a.bottom - a.top;
            }
        }

        return (xOverlap <= (a.width() + b.width()) * 0.80f
                && yOverlap <= (a.height() + b.height()) * 0.80f);
    }

    public void nextFrame() {
        // frames must hold int[] entries and frameIndex must be in range, or the cast or the get
        // throws.
        int[] currentFrame = (int[]) frames.get(frameIndex);

        // Wraps within the current sequence. A zero-length sequence makes % throw
        // ArithmeticException.
        frameCounter = (frameCounter + 1) % currentFrame.length;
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
            frames.add(a);
        }
    }

    /**
     * Returns to the first sequence and its first frame.
     */
    public final void reset() {
        frameIndex = 0;
        frameCounter = 0;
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

    public final void setHp(int i) {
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

    public final int getFrameIndex() {
        return this.frameIndex;
    }

    public final int getHp() {
        return this.hp;
    }
}
