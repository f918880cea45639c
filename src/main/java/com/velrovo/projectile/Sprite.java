/*
 * Serves as the base class for tower projectiles and effects. It holds position, animation frames,
 * per-step velocity, remaining steps and rotation angle, and ties each projectile to the game's
 * effects list. The constructor picks frames by the owner's type and level, and update cycles them
 * while the owner tower is still listed. draw renders the rotated frame and refreshes the hit
 * bounds, and remove takes the sprite out of the effects list.
 */
package com.velrovo.projectile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.sprite.AnimatedSprite;
import com.velrovo.enemy.Enemy;
import com.velrovo.tower.Tower;
import com.velrovo.game.GameView;

public abstract class Sprite extends AnimatedSprite {
	protected Tower owner;
	protected Enemy target;
	protected float posX, posY;
	protected Bitmap[] frames = null;
	protected int frameCount = 0, width = 0, height = 0;
	protected float velX = 0, velY = 0;
	protected int steps = 10;
	protected float angle = 0;
	protected int frameIndex = 0;
	public GameView game;

	public Sprite(GameView game, Tower owner, Enemy target) {
		this.game = game;
		this.owner = owner;
		this.target = target;
		setLifeTime(120);
		if (owner != null) {
			frames = BitmapAssets.towerBullets[owner.getType()][owner
					.getLevel()];
			// frameCount counts the non-null entries, and the animation cycles over the indices
			// below it, so usable frames must come first. With no owner it stays 0, and subclasses
			// must supply frames themselves.
			for (int i = 0; i < frames.length; i++) {
				if (frames[i] != null) {
					frameCount++;
				}
			}
			width = frames[0].getWidth();
			height = frames[0].getHeight();
		}
	}

	// This next section is for linear movement math
	public static float angleTo(float x1, float y1, float x2, float y2) {
		float adj = 0;
		// Degrees run from -180 to 180, with 0 pointing right. Since screen y grows downward,
		// (0,0) to (0,10) gives 90.
		return (float) (Math.atan2(y2 - y1, x2 - x1) * 180 / Math.PI) + adj; // adj
																				// added
																				// for
																				// sprite
																				// rotation
	}

	// all sprites use the same animation code
	@Override
	public void update() {

		if (game.getTowers().indexOf(owner) == -1) {
			remove();
		} else {

			frameIndex = (frameIndex + 1) % frameCount;
		}
	}

	@Override
	public void move() {
		super.move();
	}

	@Override
	public final void setX(float x) {
		posX = x;
	}

	@Override
	public final void setY(float y) {
		posY = y;
	}

	@Override
	public final float getX() {
		return posX;
	}

	@Override
	public final float getY() {
		return posY;
	}

	protected final void remove() {
		release();
		// Several paths can call remove more than once; the index check skips the list removal
		// once the sprite is gone.
		if (game.getEffects().indexOf(this) != -1) {
			game.getEffects().remove(this);
		}
	}

	public void draw(Canvas canvas, float x, float y, Paint paint) {
		canvas.save();
		canvas.rotate(angle, posX + width / 2 + x, posY + height / 2 + y);
		canvas.drawBitmap(frames[frameIndex], posX + x, posY + y, paint);
		canvas.restore();
		int lx = 0, ly = 0, wt = 0, ht = 0;
		// lx is scaled by getScale below, so this term contributes pinchCenterX*(1-s) after scaling.
		// For example, s=0.5 and pinchCenterX=100 gives 100 here and 50 in the bounds.
		lx = ((int) posX + (int) x + (int) (game.pinchCenterX * (1 - game.getScale()) / game
				.getScale()));
		ly = ((int) posY + (int) y + (int) (game.pinchCenterY * (1 - game.getScale()) / game
				.getScale()));
		// wt and ht are the right and bottom edges, taken from the unrotated frame size.
		wt = lx + width;
		ht = ly + height;
		getBounds().set((int) (lx * game.getScale()),
				(int) (ly * game.getScale()), (int) (wt * game.getScale()),
				(int) (ht * game.getScale()));// update the projectile
												// bounds in scaled coordinates
	}

	public final Bitmap[] getFrames() {
		return frames;
	}

	public final int getFrameCount() {
		return frameCount;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

}
