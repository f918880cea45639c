/*
 * Returns false for every touch, so no event is consumed and each one passes on to the view's
 * normal handling.
 */
package com.velrovo.game;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {
	
	final AchievementDialog dialog;
	
	NoOpTouchListener( AchievementDialog dialog ) {
		this.dialog = dialog;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
