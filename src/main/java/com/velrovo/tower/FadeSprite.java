/*
 * A fading image drawn over a tower, fixed at the position the tower had when it was created,
 * which removes itself from the tower's frenzyEffects once faint.
 */
package com.velrovo.tower;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.assets.BitmapAssets;

/**
 * 炮塔的淡出效果类
 */
final class FadeSprite {

    /**
     * 当前透明度，每次绘制后递减
     */
    private int alpha;

    /**
     * 绘制位置
     */
    private float offsetX;
    private float offsetY;

    /**
     * 所属炮塔
     */
	final  Tower owner;
	
	FadeSprite(Tower owner) {
		this.owner=owner;
        alpha=255;
        // Centered horizontally on the tower, with the image's bottom on the tower's bottom edge.
        offsetX=owner.getPosX()+(owner.width-BitmapAssets.monterSkillFrames[6][1].getWidth())/2;
        offsetY=owner.getPosY()+(owner.height-BitmapAssets.monterSkillFrames[6][1].getHeight());
    }

    /**
     * 绘制
     *
     * @param canvas 画布
     * @param x      x偏移
     * @param y      y偏移
     */
    final void draw(Canvas canvas, float x, float y) {
        canvas.save();
        Paint p = new Paint();
        p.setAlpha(alpha);
        canvas.drawBitmap(BitmapAssets.monterSkillFrames[6][1], offsetX + x, offsetY + y, p);
        // Alpha falls by 25 per draw, so 255, 230, …, 105 are drawn; after the seventh draw alpha
        // is 80 and the sprite removes itself.
        alpha -= 25;
        if (alpha <= 100) {
            owner.frenzyEffects.remove(this);
        }
        canvas.restore();
    }
}
