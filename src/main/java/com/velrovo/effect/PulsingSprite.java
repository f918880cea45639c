/*
 * A magic-circle marker drawn centred on a point that breathes in size on each draw. age counts
 * life down from 5 and removes the sprite from the engine's explosion list when it reaches 0,
 * after five calls.
 */
package com.velrovo.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.game.GameView;

public final class PulsingSprite {

	private GameView engine;

	private Bitmap bitmap;
	private float offsetX;
	private float offsetY;
	private int frameIndex;
	private float life;
	
	private float scale = 0.0F;
	private int scaleDirection = 0;

	public PulsingSprite(GameView engine, float x, float y) {
		this.engine = engine;
		frameIndex = 0;
		bitmap = BitmapAssets.magicCircles[frameIndex];
		life = 5.0F;
		offsetX = x - bitmap.getWidth() / 2;
		offsetY = y - bitmap.getHeight() / 2;
	}
	
	public void age() {
		life -= 1;
		if (life <= 0) engine.getExplosions().remove(this);
	}

	public void draw(Canvas canvas, float x, float y, Paint paint) {
		canvas.save();
		// 缩放在0.8与1.0之间往返
		if (scaleDirection == 0) {
			scale -= 0.02;
			if (scale < 0.8f) {
				scale = 0.8f;
				scaleDirection = 1;
			}
		} else {
			scale += 0.02;
			if (scale > 1.0f) {
				scale = 1.0f;
				scaleDirection = 0;
			}
		}

		// Scales around the bitmap centre in screen coordinates, so the circle shrinks in place.
		canvas.scale(scale, scale, offsetX + bitmap.getWidth() / 2 + x,
				offsetY + bitmap.getHeight() / 2 + y);
		
		canvas.drawBitmap(bitmap, offsetX + x, offsetY + y, paint);
		
		canvas.restore();
	}
}
