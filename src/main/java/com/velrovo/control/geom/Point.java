/*
 * Holds a mutable float position; getIntX and getIntY truncate toward zero, so 3.9 gives 3 and
 * -0.5 gives 0.
 */
package com.velrovo.control.geom;

/**
 * A position in design units.
 */
public class Point {

	private float x;
	private float y;

	public Point() {
	}

	public Point(float x, float y) {
		set(x, y);
	}

	public final void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public final float getX() {
		return x;
	}

	public final float getY() {
		return y;
	}

	public final int getIntX() {
		return (int) x;
	}

	public final int getIntY() {
		return (int) y;
	}
}
