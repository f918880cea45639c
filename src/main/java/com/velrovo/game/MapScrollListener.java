/*
 * Pans the game map when the user drags and ignores every other gesture. onScroll shifts
 * GameView's offsetX and offsetY by the drag distance. It then clamps each offset between limits
 * that depend on the pinch centre, the zoom and the map size. The vertical range also allows for
 * the bottom bar.
 */
package com.velrovo.game;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.control.util.GameConfig;
import com.velrovo.control.system.WS_Activity;

public final class MapScrollListener implements GestureDetector.OnGestureListener
{
	GameView game;

	public MapScrollListener(GameView view)
	{
		game = view;
	}

	public final boolean onDown(MotionEvent event)
	{
		return false;
	}

	public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX,
			float velocityY)
	{
		return false;
	}

	public final void onLongPress(MotionEvent event)
	{
	}

	/**
	 * distanceX and distanceY are the distances moved since the last event (old minus new), so
	 * subtracting them makes the map follow the finger.
	 */
	public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX,
			float distanceY)
	{
		game.offsetX -= distanceX;
		game.offsetY -= distanceY;
		// The upper limit is the offset at which screen x 0 maps to map x 0. For example,
		// pinchCenterX 400 at scale 2 gives -(400 * (1 - 2) / 2) = 200.
		if (game.offsetX > -(game.pinchCenterX * (1F - game.getScale()) / game.getScale()))
		{
			game.offsetX = -(game.pinchCenterX * (1F - game.getScale()) / game.getScale());
		} else if (game.offsetX < -(game.getCols() * 80 * game.scale - GameConfig.screenWidth)
				/ game.scale - game.pinchCenterX * (1F - game.getScale())
				/ game.getScale())
		{
			// The lower limit shifts left further by (cols*80*scale - screenWidth)/scale, which is
			// the map width beyond the screen. That width uses the scale field, not getScale().
			game.offsetX = -(game.getCols() * 80 * game.scale - GameConfig.screenWidth)
					/ game.scale - game.pinchCenterX * (1F - game.getScale())
					/ game.getScale();
		}
		// Vertical limits mirror the horizontal ones, using pinchCenterY and getRows(). The lower
		// limit also subtracts the bottom bar height times WS_Activity.scale.
		if (game.offsetY > -(game.pinchCenterY * (1F - game.getScale()) / game.getScale()))
		{
			game.offsetY = -(game.pinchCenterY * (1F - game.getScale()) / game.getScale());
		} else if (game.offsetY < -WS_Activity.scale
				* BitmapAssets.gameBottomBar.getHeight()
				- (game.getRows() * 80 * game.scale - GameConfig.screenHeight)
						/ game.scale - game.pinchCenterY * (1F - game.getScale())
						/ game.getScale())
		{
			game.offsetY = -WS_Activity.scale
					* BitmapAssets.gameBottomBar.getHeight()
					- (game.getRows() * 80 * game.scale - GameConfig.screenHeight)
							/ game.scale - game.pinchCenterY
							* (1F - game.getScale()) / game.getScale();
		}
		return false;
	}

	public final void onShowPress(MotionEvent event)
	{
	}

	public final boolean onSingleTapUp(MotionEvent event)
	{
		return false;
	}
}
