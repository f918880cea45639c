/*
 * Lays out tooltip text in a 200-pixel-wide StaticLayout using TooltipPaint, and drawTooltip draws
 * it on a translucent rounded box beside a point. The point is mapped to screen coordinates with
 * the zoom and offset to choose the box's side, so the box opens toward the middle of the screen.
 * It is then clamped to stay clear of the top and bottom edges.
 */
package com.velrovo.assets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

import com.velrovo.control.util.GameConfig;
import com.velrovo.control.system.WS_Activity;

/*
 * 显示提示文字的布局
 */
public final class TooltipLayout extends StaticLayout {

	/*
	 * text 是要显示的提示文字
	 */
	public TooltipLayout(CharSequence text) {
		super(text, new TooltipPaint(), 200, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		paint = new Paint();
	}
	
	public final void drawTooltip(Canvas canvas, float tooltipX, float tooltipY, float zoom, float offset[])
    {
		// 绘制提示文字
		
        canvas.save();
        // A null offset acts as a zero offset.
        float offsets[] = null;
        if(offset == null)
            offsets = new float[] {
            0.0F, 0.0F
            };
        else
            offsets = offset;
        // Example: x 100, offset 40, zoom 2 gives 100 + 40 × (1 − 2) / 2 = 80, then 160 after
        // scaling by zoom; this screen position chooses the side.
        float tooltipX1 = tooltipX + (offsets[0] * (1.0F - zoom)) / zoom;
        float tooltipY1 = tooltipY + (offsets[1] * (1.0F - zoom)) / zoom;
        tooltipX1 *= zoom;
        tooltipY1 *= zoom;
        float tooltipX2;
        // In the right half the box ends 25 pixels left of the point; otherwise it starts 25
        // pixels to its right.
        if(tooltipX1 > (float)(GameConfig.screenWidth / 2))
        	tooltipX2 = (tooltipX - (float)getWidth()) - 25F;
        else
            tooltipX2 = tooltipX + 25F;
        float tooltipY2;
        if(tooltipY1 > (float)(GameConfig.screenHeight / 2))
        	tooltipY2 = (tooltipY - (float)getHeight()) - 25F;
        else
            tooltipY2 = tooltipY + 25F;
        // A box opening downward that would come within 80 × scale of the bottom is moved up to
        // end there, and a box opening upward that would pass the top is pinned 10 units below it.
        if((float)getHeight() * zoom + tooltipY1 + 80F * WS_Activity.scale > (float)GameConfig.screenHeight && tooltipY1 < (float)(GameConfig.screenHeight / 2))
            tooltipY2 = ((float)GameConfig.screenHeight - (float)getHeight() * zoom) / zoom - (offsets[1] * (1.0F - zoom)) / zoom - 80F * WS_Activity.scale;
        else
        if(tooltipY1 - (float)getHeight() * zoom - 25F < 0.0F && tooltipY1 > (float)(GameConfig.screenHeight / 2))
            tooltipY2 = 0.0F - (offsets[1] * (1.0F - zoom)) / zoom + 10F;
        paint.setAntiAlias(true);
        paint.setColor(-16777216);
        paint.setAlpha(150);
        // The box is 10 larger than the text in each direction, giving 5 of padding that matches
        // the translation below.
        canvas.drawRoundRect(new RectF(tooltipX2, tooltipY2, tooltipX2 + (float)getWidth() + 10F, tooltipY2 + (float)getHeight() + 10F), 8F, 8F, paint);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setColor(-1);
        paint.setStrokeWidth(2.0F);
        paint.setAlpha(150);
        canvas.drawRoundRect(new RectF(tooltipX2, tooltipY2, tooltipX2 + (float)getWidth() + 10F, tooltipY2 + (float)getHeight() + 10F), 8F, 8F, paint);
        // draw renders the layout at the canvas origin, so this translation puts the text inside
        // the box.
        canvas.translate(tooltipX2 + 5F, tooltipY2 + 5F);
        draw(canvas);
        paint.reset();
        canvas.restore();
    }
	
	Paint paint;
	
}
