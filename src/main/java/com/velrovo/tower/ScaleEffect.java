package com.velrovo.tower;

import android.graphics.Canvas;

import com.velrovo.assets.BitmapAssets;

/**
 * Scales its bitmap up from 0 by 0.2 per draw while rising 10 px, about the bitmap centre. It
 * removes itself from rallyEffects once the scale reaches 1, after about five draws.
 */
final class ScaleEffect {
	final Tower tower;
	private float scale = 0.0f;
	private float drawX;
	private float drawY;

	ScaleEffect(final Tower tower) {
		this.tower = tower;
		// 初始化大小为0
		scale = 0.0f;
		// 将bitmap居中
		drawX = tower.getPosX()
				+ (tower.width - BitmapAssets.monterSkillFrames[5][1]
						.getWidth()) / 2;
		drawY = tower.getPosY()
				+ (tower.height
						- BitmapAssets.monterSkillFrames[5][1].getHeight()) / 2;
	}

	final void draw(Canvas canvas, float x, float y) {
		// 缩放画布
		canvas.save();
		scale += 0.2f;
		drawY -= 10.0f;
		canvas.scale(
				scale,
				scale,
				drawX + BitmapAssets.monterSkillFrames[5][1].getWidth() / 2
						+ x,
				drawY + BitmapAssets.monterSkillFrames[5][1].getHeight() / 2
						+ y);
		canvas.drawBitmap(BitmapAssets.monterSkillFrames[5][1], drawX + x,
				drawY + y, null);
		if (scale >= 1.0f) {
			this.tower.rallyEffects.remove(this);
		}
		// The restore pairs with save, so the scaling does not affect later drawing.
		canvas.restore();
	}
}
