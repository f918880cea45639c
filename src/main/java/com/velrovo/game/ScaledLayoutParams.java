package com.velrovo.game;

import android.widget.AbsoluteLayout;

import com.velrovo.control.system.WS_Activity;

/**
 * Multiplies size and position by WS_Activity.scale and truncates. For example, width 338 at scale
 * 1.5 becomes 507. A negative size (wrap or match content) stays as it is.
 */
final class ScaledLayoutParams extends AbsoluteLayout.LayoutParams {
	public ScaledLayoutParams(float w, float h, float x, float y) {
		super(w < 0 ? (int) w : ((int) (w * WS_Activity.scale)), h < 0 ? (int) h : ((int) (h * WS_Activity.scale)), ((int) (x * WS_Activity.scale)), ((int) (y * WS_Activity.scale)));
	}
}
