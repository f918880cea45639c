package com.velrovo.control.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.velrovo.control.geom.Point;
import com.velrovo.control.util.Style;

/**
 * A bitmap button at a position in design units. Its bounds cover the bitmap. It is drawn
 * greyed while disabled or locked and darkened while pressed.
 */
public class GameButton extends BaseView {

	protected float[] pressedMatrix = {
			0.6f, 0, 0, 0, 0,
			0, 0.6f, 0, 0, 0,
			0, 0, 0.6f, 0, 0,
			0, 0, 0, 1, 0 };

	private Bitmap bitmap;

	public GameButton() {
	}

	public GameButton(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void draw(Canvas canvas, Paint paint) {
		setDrawn(true);
		ColorFilter filter = paint.getColorFilter();
		if (!enabled || locked) {
			paint.setColorFilter(new ColorMatrixColorFilter(disabledColorMatrix));
		} else if (pressed) {
			paint.setColorFilter(new ColorMatrixColorFilter(pressedMatrix));
		}
		canvas.drawBitmap(bitmap, x, y, paint);
		paint.setColorFilter(filter);
	}

	/**
	 * The end of a touch hides the button until it is drawn again, so a button that its scene no
	 * longer draws takes no more presses.
	 */
	@Override
	public void onTouch(MotionEvent event, int x, int y) {
		super.onTouch(event, x, y);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			setDrawn(false);
		}
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final void setBitmap(Bitmap bitmap, Style style) {
		this.bitmap = bitmap;
		updateBounds();
	}

	public final void setPosition(Point point) {
		x = point.getIntX();
		y = point.getIntY();
		updateBounds();
	}

	@Override
	public final void setX(int x) {
		super.setX(x);
		updateBounds();
	}

	@Override
	public final void setY(int y) {
		super.setY(y);
		updateBounds();
	}

	private void updateBounds() {
		if (bitmap != null) {
			getBounds().set(x, y, x + bitmap.getWidth(), y + bitmap.getHeight());
		}
	}

	public final void setVisible(boolean visible) {
		setDrawn(visible);
	}

	public final void lock() {
		locked = true;
		reset();
	}

	/**
	 * Locks the button and takes it out of reach until it is drawn again.
	 */
	public final void disable() {
		lock();
		setVisible(false);
	}

	/**
	 * Shows the button pressed until the next touch.
	 */
	public final void select() {
		pressed = true;
	}

	public final boolean isHeld() {
		return held;
	}

	public final void setHeld(boolean held) {
		this.held = held;
	}

	/**
	 * Drops any press.
	 */
	public final void reset() {
		pressed = false;
		held = false;
	}
}
