package com.velrovo.control.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * A control drawn on a scene's canvas: position, touch bounds and the enabled, locked, pressed
 * and visible states. A press starts with ACTION_DOWN inside the bounds of an enabled, unlocked
 * control that has been drawn, and ends with ACTION_UP; it is held while the finger stays inside.
 */
public class BaseView {

	/**
	 * Colour matrices the control is drawn through: as it is, and greyed and dimmed.
	 */
	protected float[] enabledColorMatrix = {
			1, 0, 0, 0, 0,
			0, 1, 0, 0, 0,
			0, 0, 1, 0, 0,
			0, 0, 0, 1, 0 };
	protected float[] disabledColorMatrix = {
			0.15f, 0.3f, 0.05f, 0, 0,
			0.15f, 0.3f, 0.05f, 0, 0,
			0.15f, 0.3f, 0.05f, 0, 0,
			0, 0, 0, 1, 0 };

	protected boolean enabled = true;
	protected boolean locked;
	protected boolean pressed;
	protected boolean held;
	protected boolean drawn;
	protected int x;
	protected int y;
	private Rect bounds = new Rect();

	public BaseView() {
	}

	public void setBounds(Rect bounds) {
		this.bounds = bounds;
	}

	public final Rect getBounds() {
		return bounds;
	}

	/**
	 * Set when the control is drawn; only a drawn control takes a press.
	 */
	public final void setDrawn(boolean drawn) {
		this.drawn = drawn;
	}

	public final boolean isVisible() {
		return drawn;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	/**
	 * A locked control is never enabled, whatever setEnabled last said, and a control that is not
	 * drawn takes no press.
	 */
	public final boolean isEnabled() {
		return enabled && !locked && drawn;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isLocked() {
		return locked;
	}

	public final boolean isPressed() {
		return pressed;
	}

	public void drawOverlay(Canvas canvas, Paint paint) {
	}

	public void onTouch(MotionEvent event, int x, int y) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = enabled && !locked && drawn && bounds.contains(x, y);
			held = pressed;
			break;
		case MotionEvent.ACTION_MOVE:
			held = pressed && bounds.contains(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			held = false;
			break;
		default:
			break;
		}
	}
}
