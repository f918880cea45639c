package com.velrovo.control.system;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.velrovo.control.util.GameConfig;

/**
 * A view redrawn every GameConfig.frameDelay ms from when it is shown until stopRendering();
 * onDraw calls drawCanvas on a canvas scaled from the 800x480 design space by
 * WS_Activity.scale.
 */
public abstract class CanvasView extends View {

	protected Paint paint = new Paint();

	private volatile Thread renderThread;

	public CanvasView(Context context) {
		super(context);
	}

	protected abstract void drawCanvas(Canvas canvas);

	public final void stopRendering() {
		renderThread = null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		renderThread = new Thread("==CanvasThread") {
			@Override
			public void run() {
				while (renderThread == this) {
					postInvalidate();
					try {
						Thread.sleep(GameConfig.frameDelay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		renderThread.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopRendering();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.scale(WS_Activity.scale, WS_Activity.scale);
		drawCanvas(canvas);
		canvas.restore();
	}
}
