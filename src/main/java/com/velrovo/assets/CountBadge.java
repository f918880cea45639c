/*
 * Button that overlays a count in a small box at its bottom-right corner and plays a click sound
 * on press. The box is drawn only when the button is unlocked, the count is nonzero and setHidden
 * has not hidden it. A disabled or pressed state tints the box with disabledColorMatrix or
 * pressedMatrix.
 */
package com.velrovo.assets;

import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.dranorex.activity.boycottactivity.TribeTDActivity;
import com.velrovo.control.widget.GameButton;

/*
 * 右下角显示数量的按钮
 */
public final class CountBadge extends GameButton {

	public CountBadge(TribeTDActivity activity)
    {
        hidden = false;
        count = 0;
        this.activity = activity;
    }
	
	@Override
	public final void draw(Canvas canvas, Paint paint)
    {
        super.draw(canvas, paint);
        if(isLocked())
            return;
        if(count == 0)
            return;
        if(hidden)
            return;
        if(!isEnabled())
        {
        	paint.setColorFilter(new ColorMatrixColorFilter(disabledColorMatrix));
        } else
        if(isPressed())
        	paint.setColorFilter(new ColorMatrixColorFilter(pressedMatrix));
        // The box is flush with the right edge of the button bitmap, and its top sits four fifths
        // of its height above the bitmap's bottom: a 40-pixel box starts 32 pixels up.
        float boxX = (getX() + getBitmap().getWidth()) - (float)BitmapAssets.psSkillStarBox.getWidth();
        float boxY = (getY() + getBitmap().getHeight()) - (float)((BitmapAssets.psSkillStarBox.getHeight() / 5) * 4);
        canvas.drawBitmap(BitmapAssets.psSkillStarBox, boxX, boxY, paint);
        paint.setColor(-735183);
        paint.setTextSize(14F);
        paint.setAntiAlias(true);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeWidth(1.0F);
        paint.setTextAlign(android.graphics.Paint.Align.CENTER);
        // The count is centred 20 pixels into the box, with a baseline that centres the text
        // height in the box, then lifted 2 pixels.
        canvas.drawText((new StringBuilder(String.valueOf(count))).toString(), boxX + 20F, ((boxY + paint.getTextSize()) + (float)(BitmapAssets.psSkillStarBox.getHeight() - paint.getTextSize()) / 2.0F) - 2.0F, paint);
        // reset clears the filter and text settings so the shared paint does not carry them into
        // later draws.
        paint.reset();
    }

	@Override
	public final void onTouch(MotionEvent event, int x, int y)
    {
        if(isLocked())
            return;
        super.onTouch(event, x, y);
        if(event.getAction() == 0 && isEnabled() && isVisible() && getBounds().contains(x, y))
        {
        		activity.getSoundManager().play(0);
        }
    }

    /**
     * A count of 0 hides the box in draw, just as setHidden(true) does.
     */
    public final void setCount(int i)
    {
        count = i;
    }

    public final void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public final boolean isHidden()
    {
        return hidden;
    }

    public final int getCount()
    {
        return count;
    }
	

	
    TribeTDActivity activity;
	private boolean hidden;
    private int count;

	
}
