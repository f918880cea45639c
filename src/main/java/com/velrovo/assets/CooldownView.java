/*
 * Button that darkens itself and draws a pie-shaped shade that shrinks with the remaining
 * cooldown. setCooldown starts a countdown in milliseconds, and each draw call subtracts a fixed
 * 60 from it, so the countdown advances per frame rather than by the clock. When remaining reaches
 * zero, running clears and isCoolingDown reports false.
 */
package com.velrovo.assets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.dranorex.activity.boycottactivity.TribeTDActivity;
import com.velrovo.control.widget.GameButton;

/*
 * 带冷却倒计时遮罩的按钮
 */
public final class CooldownView extends GameButton {

	/**
	 * The timer starts stopped with total 0, so nothing is shaded until setCooldown is called.
	 */
	public CooldownView(TribeTDActivity activity)
    {
        running = false;
        remaining = 0;
        total = 0;
        this.activity = activity;
    }

	@Override
	public final void draw(Canvas canvas, Paint paint)
    {
        super.draw(canvas, paint);
        if(running)
        {
        	// Example: setCooldown(true, 3) gives 3000, which runs out after 50 draw calls.
        	remaining -= 60;
            if(remaining <= 0)
            {
            	remaining = 0;
                running = false;
            }
            Paint shade = new Paint();
            shade.setColor(-16777216);
            // A light shade covers the whole button first; the stronger shade drawn below is
            // clipped to the remaining fraction.
            shade.setAlpha(50);
            float rx = getBounds().left + getBounds().width() / 2;
            float ry = getBounds().top + getBounds().height() / 2;
            canvas.drawRoundRect(new RectF(getBounds()), rx, ry, shade);
            shade.setAlpha(100);
            canvas.save();
            RectF rectf = new RectF(getBounds());
            // 剩余时间对应的扇形终止角度，从正上方开始
            float endAngle = 360F * remaining / total - 90F;
            float centerX = rectf.left + rectf.width() / 2.0F;
            float centerY = rectf.top + rectf.height() / 2.0F;
            float radius = rectf.width() / 2.0F;
            // The path is a triangle from the centre to the top point and the end point, plus the
            // arc between them; together they form the clipping wedge.
            Path path = new Path();
            path.moveTo(centerX, centerY);
            path.lineTo((float)((double)centerX + Math.cos(-Math.PI / 2) * (double)radius), (float)((double)centerY + Math.sin(-Math.PI / 2) * (double)radius));
            path.lineTo((float)((double)centerX + Math.cos(endAngle * Math.PI / 180D) * (double)radius), (float)((double)centerY + Math.sin(endAngle * Math.PI / 180D) * (double)radius));
            path.close();
            rectf.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            // The sweep is endAngle + 90, which is 360 × remaining / total degrees clockwise from
            // the top.
            path.addArc(rectf, -90F, endAngle - -90F);
            canvas.clipPath(path);
            canvas.drawRoundRect(new RectF(getBounds()), rx, ry, shade);
            canvas.restore();
        }
    }

	@Override
	public final void onTouch(MotionEvent event, int x, int y)
    {
        if(isLocked())
            return;
        super.onTouch(event, x, y);
        // Action 0 is ACTION_DOWN; the click sound plays only for a press inside the visible,
        // enabled bounds, after the base class has handled the event.
        if(event.getAction() == 0 && isEnabled() && isVisible() && getBounds().contains(x, y))
        {
    		activity.getSoundManager().play(0);
        }
    }

    public final void setCooldown(boolean running, int seconds)
    {
        this.running = running;
        // Seconds are stored as milliseconds, and total keeps the starting value as the
        // denominator for the wedge angle.
        remaining = seconds * 1000;
        total = remaining;
    }

    public final boolean isCoolingDown()
    {
        return running;
    }
    
    private boolean running;
    private int remaining;
    private int total;
    TribeTDActivity activity;
}
