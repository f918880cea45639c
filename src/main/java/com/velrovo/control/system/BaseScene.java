package com.velrovo.control.system;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * A full-screen scene, drawn frame by frame while it is shown (see CanvasView). Each frame
 * steps the fade-in (alpha 0 to 255), calls update() and draws the scene with onDraw, which
 * calls drawScene, in the 800x480 design space.
 */
public abstract class BaseScene extends CanvasView {

	/**
	 * Fade-in: 0 when the scene starts, 255 once it is fully shown.
	 */
	protected int alpha = 0;

	public BaseScene(Context context) {
		super(context);
	}

	/**
	 * Starts the fade-in again and calls onInit.
	 */
	protected final void setUp() {
		alpha = 0;
		onInit();
	}

	protected void onInit() {
	}

	protected void update() {
	}

	protected void drawScene(Canvas canvas) {
	}

	/**
	 * Starts the frames, or goes on with them after pause(), then calls onResume.
	 */
	public void resume() {
		startRendering();
		onResume();
	}

	/**
	 * Holds the last frame until resume(), then calls onPause.
	 */
	public void pause() {
		stopRendering();
		onPause();
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void leaveGame() {
		stopRendering();
	}

	public void destroy() {
		stopRendering();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		resume();
	}

	/**
	 * The window has its focus back, as when a dialog over the scene closes: onResume.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus)
			onResume();
	}

	@Override
	protected final void drawCanvas(Canvas canvas) {
		if (alpha < 255) {
			alpha = Math.min(255, alpha + 15);
		}
		update();
		onDraw(canvas);
		if (alpha < 255) {
			canvas.drawColor(Color.argb(255 - alpha, 0, 0, 0));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawScene(canvas);
	}
}
