/*
 * Pans the map for single-finger drags. onScroll moves the owning MapScene's offsetX and offsetY
 * with the finger, then clamps each offset using the scene's zoom, pinch pivot and background
 * size; MapScene uses the same bounds after a pinch. Every other callback does nothing and returns
 * false.
 */
package com.velrovo.game;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.control.util.GameConfig;

/**
 * 地图的手势控制监听器，用于控制地图的显示区域
 * 
 */
public final class MapGestureListener implements GestureDetector.OnGestureListener {

	final MapScene owner;
	
	/**
	 * 构造函数
	 * 
	 * @param owner
	 */
	public MapGestureListener(MapScene owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent,
			float velocityX, float velocityY) {
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
	}

	@Override
	public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent,
			float distanceX, float distanceY) {
		// Android gives scroll distance as previous minus current position, so subtracting it
		// moves the background along with the finger.
		owner.offsetX -= distanceX;
		owner.offsetY -= distanceY;

		// Scaling the canvas about the pivot maps x to zoom*x + pivot*(1-zoom). The upper bound
		// keeps the left edge at or before screen 0, and the lower bound keeps the right edge at
		// or past screenWidth. At zoom 1, a 1000-wide background on an 800-wide screen allows
		// offsets from -200 to 0.
		if (owner.offsetX > -(owner.pivotX * (1 - owner.getZoom()) / owner.getZoom())) {
			owner.offsetX = -(owner.pivotX * (1 - owner.getZoom()) / owner.getZoom());
		} else if (owner.offsetX < -(BitmapAssets.stageBackground.getWidth() * owner.zoom
				- GameConfig.screenWidth)
				/ owner.zoom - owner.pivotX * (1 - owner.getZoom()) / owner.getZoom()) {
			owner.offsetX = -(BitmapAssets.stageBackground.getWidth() * owner.zoom - GameConfig.screenWidth)
					/ owner.zoom - owner.pivotX * (1 - owner.getZoom()) / owner.getZoom();
		}

		if (owner.offsetY > -(owner.pivotY * (1 - owner.getZoom()) / owner.getZoom())) {
			owner.offsetY = -(owner.pivotY * (1 - owner.getZoom()) / owner.getZoom());
		} else if (owner.offsetY < -(BitmapAssets.stageBackground.getHeight() * owner.zoom
				- GameConfig.screenHeight)
				/ owner.zoom - owner.pivotY * (1 - owner.getZoom()) / owner.getZoom()) {
			owner.offsetY = -(BitmapAssets.stageBackground.getHeight() * owner.zoom - GameConfig.screenHeight)
					/ owner.zoom - owner.pivotY * (1 - owner.getZoom()) / owner.getZoom();
		}
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent event) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		return false;
	}
}
