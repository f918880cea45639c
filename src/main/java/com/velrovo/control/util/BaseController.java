package com.velrovo.control.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers. Bitmaps are loaded at their own pixel size, and the scenes draw them on a
 * canvas scaled from the 800x480 design space, so a bitmap's size in design units is its pixel
 * size.
 */
public class BaseController {

	/**
	 * Decodes a drawable without density scaling.
	 */
	public static Bitmap loadBitmap(Resources resources, int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return BitmapFactory.decodeResource(resources, id, options);
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static void recycleFrames(Bitmap[] frames) {
		if (frames != null) {
			for (int i = 0; i < frames.length; i++) {
				recycleBitmap(frames[i]);
				frames[i] = null;
			}
		}
	}

	public static void recycleGrids(Bitmap[][] grids) {
		if (grids != null) {
			for (Bitmap[] frames : grids) {
				recycleFrames(frames);
			}
		}
	}

	/**
	 * Width of a bitmap in 800x480 design units.
	 */
	public static float getBitmapWidth(Bitmap bitmap) {
		return bitmap.getWidth();
	}

	/**
	 * Height of a bitmap in 800x480 design units.
	 */
	public static float getBitmapHeight(Bitmap bitmap) {
		return bitmap.getHeight();
	}
}
