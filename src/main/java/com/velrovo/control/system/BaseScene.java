package com.velrovo.control.system;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.velrovo.control.util.GameConfig;

/**
 * A full-screen scene. While it is shown, a frame thread fades it in (alpha 0 to 255), calls
 * update() and asks for a redraw every getFrameDelay() ms. The frame is drawn in onDraw, which
 * calls drawScene, on a canvas scaled from the 800x480 design space by WS_Activity.screenScale.
 */
public abstract class BaseScene extends View {

	/**
	 * Fade-in: 0 when the scene starts, 255 once it is fully shown.
	 */
	protected int alpha = 0;

	protected Paint paint = new Paint();

	private volatile Thread frameThread;
	private volatile boolean paused;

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

	protected final void initScene() {
		setUp();
	}

	protected void onInit() {
	}

	/**
	 * Runs once a frame on the frame thread.
	 */
	protected void update() {
	}

	protected void drawScene(Canvas canvas) {
	}

	public int getFrameDelay() {
		return GameConfig.frameDelay;
	}

	/**
	 * Starts the frame thread, or lets it go on after pause(), then calls onResume.
	 */
	public void resume() {
		paused = false;
		if (frameThread == null) {
			frameThread = new Thread("==SceneThread") {
				@Override
				public void run() {
					while (frameThread == this) {
						if (!paused) {
							if (alpha < 255) {
								alpha = Math.min(255, alpha + 15);
							}
							update();
							postInvalidate();
						}
						try {
							Thread.sleep(getFrameDelay());
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};
			frameThread.start();
		}
		onResume();
	}

	/**
	 * Holds the frames until resume(), then calls onPause.
	 */
	public void pause() {
		paused = true;
		onPause();
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * Ends the frame thread.
	 */
	public final void stopScene() {
		frameThread = null;
	}

	public void leaveGame() {
		stopScene();
	}

	public final void stop() {
		leaveGame();
	}

	public void destroy() {
		stopScene();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		resume();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopScene();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.scale(WS_Activity.screenScale, WS_Activity.screenScale);
		super.draw(canvas);
		canvas.restore();
		if (alpha < 255) {
			canvas.drawColor(Color.argb(255 - alpha, 0, 0, 0));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawScene(canvas);
	}
}
