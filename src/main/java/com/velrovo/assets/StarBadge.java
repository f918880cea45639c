/*
 * Button that shows either a lock bitmap or its own bitmap with a price box and up to three
 * rotated star marks. Affordability is checked against GameView.getGold() in setPrice and again on
 * every draw, so the enabled state follows the current gold with no other call. Stars appear only
 * after fillStars sets the star count to three. setEarnedStars records how many are earned and,
 * once that equals the star count, drops the price to 0 so the price box disappears.
 */
package com.velrovo.assets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.dranorex.activity.boycottactivity.TribeTDActivity;
import com.velrovo.control.widget.GameButton;
import com.velrovo.game.GameView;

/*
 * 显示价格和星级的按钮，锁定时只画锁
 */
public final class StarBadge extends GameButton {
	
	public StarBadge(TribeTDActivity activity)
    {
        price = 0;
        starCount = 0;
        earnedStars = 0;
        this.activity = activity;
    }
	
	public StarBadge(TribeTDActivity activity, int x, int y)
    {
        super(x, y);
        price = 0;
        starCount = 0;
        earnedStars = 0;
        this.activity = activity;
    }
	
	@Override
	public final void draw(Canvas canvas, Paint paint)
    {
		// A locked badge draws only the lock, and onTouch ignores it, so it neither shows its
		// bitmap nor reacts to presses.
		if(isLocked())
        {
            canvas.drawBitmap(BitmapAssets.lock, getX(), getY(), paint);
            return;
        }
		
		super.draw(canvas, paint);
		
		// A price of 0 means no price box. The enabled state is checked against current
		// gold on every frame.
		if(price != 0)
        {
			if(GameView.getGold() >= price)
				setEnabled(true);
			else
            {
                setEnabled(false);
                // reset clears any press once the badge can no longer be afforded.
                reset();
                paint.setColorFilter(new ColorMatrixColorFilter(disabledColorMatrix));
            }
            if(isPressed())
                paint.setColorFilter(new ColorMatrixColorFilter(pressedMatrix));
            // The box is centred horizontally on the bitmap and aligned to its bottom edge.
            float boxX = getX() + (getBitmap().getWidth() - BitmapAssets.priceBox.getWidth()) / 2;
            float boxY = getY() + getBitmap().getHeight() - BitmapAssets.priceBox.getHeight();
            canvas.drawBitmap(BitmapAssets.priceBox, boxX, boxY, paint);
            paint.setColor(-735183);
            paint.setTextSize(14F);
            paint.setAntiAlias(true);
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            paint.setStrokeWidth(1.0F);
            paint.setTextAlign(android.graphics.Paint.Align.CENTER);
            // The price is drawn at the box's horizontal centre, with a baseline half the spare
            // height below the box top plus the text size, so the digits sit vertically centred.
            canvas.drawText(String.valueOf(price), boxX + BitmapAssets.priceBox.getWidth() / 2, boxY + paint.getTextSize() + (BitmapAssets.priceBox.getHeight() - paint.getTextSize()) / 2.0F, paint);
            paint.reset();
        }
		
		// The gold check is repeated here; with price 0, any gold of 0 or more enables the badge.
		if(starCount > 0)
        {
			if(GameView.getGold() >= price)
				setEnabled(true);
			else
            {
				setEnabled(false);
				reset();
				paint.setColorFilter(new ColorMatrixColorFilter(disabledColorMatrix));
            }
            if(isPressed())
                paint.setColorFilter(new ColorMatrixColorFilter(pressedMatrix));
            // Star i is rotated by 45 × i − 90 degrees about the bitmap centre, giving −45, 0 and
            // 45 for three stars, and each is drawn from the bitmap's top centre, so the stars fan
            // across the top.
            for(int i = 1; i <= starCount; i++)
            {
                canvas.save();
                canvas.rotate((i * 45) - 90, getX() + getBitmap().getWidth() / 2, getY() + getBitmap().getHeight() / 2);
                Bitmap bitmap;
                // Stars numbered up to earnedStars use skillToggles[1], the rest skillToggles[0].
                if(earnedStars >= i)
                	bitmap = BitmapAssets.skillToggles[1];
                else
                	bitmap = BitmapAssets.skillToggles[0];
                canvas.drawBitmap(bitmap, getX() + getBitmap().getWidth() / 2, getY(), paint);
                canvas.restore();
            }

            paint.reset();
            return;
        }
    }

    @Override
	public final void onTouch(MotionEvent event, int x, int y)
    {
        if(isLocked())
        {
            return;
        } else
        {
            // Here the sound plays before super.onTouch handles the event, the reverse of
            // CountBadge and CooldownView.
            if(event.getAction() == 0)
            {
                if(isEnabled() && isVisible() && getBounds().contains(x, y))
                {
                	activity.getSoundManager().play(0);
                }
            }
            super.onTouch(event, x, y);
            return;
        }
    }

    public final void setPrice(int price)
    {
        this.price = price;
        // The enabled state is set at once, so it is correct before the next draw repeats the
        // check.
        if(GameView.getGold() < price)
            setEnabled(false);
        else
            setEnabled(true);
    }

    public final void setEarnedStars(int i)
    {
        earnedStars = i;
        // Example: after fillStars, setEarnedStars(3) sets price 0 and removes the price box;
        // before fillStars, setEarnedStars(0) matches the initial star count of 0 and does the
        // same.
        if(i == starCount)
            setPrice(0);
    }

    public final int getPrice()
    {
        return price;
    }

    public final int getStarCount()
    {
        return starCount;
    }

    public final void fillStars()
    {
        // starCount is otherwise 0, so draw shows no stars until this runs.
        starCount = 3;
    }

    public final int getEarnedStars()
    {
        return earnedStars;
    }
    
    TribeTDActivity activity;
	private int price;
    private int starCount;
    private int earnedStars;

	
}
