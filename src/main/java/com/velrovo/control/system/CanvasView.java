package com.velrovo.control.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.velrovo.control.util.GameConfig;

/**
 * A view drawn frame by frame. From when it is shown until stopRendering(), a frame thread asks
 * every getFrameDelay() ms for a frame, which is drawn on the UI thread by drawCanvas into the
 * frame bitmap, on a canvas scaled from the 800x480 design space by WS_Activity.scale. The view
 * shows the last frame.
 */
public abstract class CanvasView extends View {

	protected Paint paint = new Paint();

	private volatile Thread renderThread;
	private volatile boolean framePending;
	private Bitmap frame;
	private Canvas frameCanvas;

	private final Runnable drawFrame = new Runnable() {
		@Override
		public void run() {
			framePending = false;
			// A frame asked for before stopRendering is not drawn: the view may be releasing its bitmaps.
			synchronized (this) {
				if (renderThread != null)
					drawFrame();
			}
		}
	};

	public CanvasView(Context context) {
		super(context);
	}

	protected abstract void drawCanvas(Canvas canvas);

	public int getFrameDelay() {
		return GameConfig.frameDelay;
	}

	protected final void startRendering() {
		if (renderThread == null) {
			renderThread = new Thread("==CanvasThread") {
				@Override
				public void run() {
					while (renderThread == this) {
						if (!framePending) {
							framePending = true;
							post(drawFrame);
						}
						try {
							Thread.sleep(getFrameDelay());
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};
			renderThread.start();
		}
	}

	/**
	 * Waits for a frame that is being drawn, so that the caller may then release what it draws.
	 */
	public final void stopRendering() {
		synchronized (drawFrame) {
			renderThread = null;
		}
	}

	private void drawFrame() {
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		if (frame == null || frame.getWidth() != getWidth() || frame.getHeight() != getHeight()) {
			frame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			frameCanvas = new Canvas(frame);
		}
		frame.eraseColor(Color.TRANSPARENT);
		frameCanvas.save();
		frameCanvas.scale(WS_Activity.scale, WS_Activity.scale);
		drawCanvas(frameCanvas);
		frameCanvas.restore();
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startRendering();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopRendering();
	}

	/**
	 * Shows the last frame; the first one is drawn here.
	 */
	@Override
	public void draw(Canvas canvas) {
		if (frame == null) {
			drawFrame();
		}
		if (frame != null) {
			canvas.drawBitmap(frame, 0, 0, null);
		}
	}
}
