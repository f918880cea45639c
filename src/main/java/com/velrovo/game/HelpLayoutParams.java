package com.velrovo.game;

import android.widget.AbsoluteLayout;

import com.velrovo.control.system.WS_Activity;

/**
 * Places a help view, at its own size (wrap content), at x, y in design units. Each coordinate is
 * multiplied by WS_Activity.scale and truncated to int.
 */
final class HelpLayoutParams extends AbsoluteLayout.LayoutParams {
	
	final HelpDialog dialog;
	
	public HelpLayoutParams(HelpDialog dialog,float x, float y) {
		super(-2, -2, (int) (WS_Activity.scale * x), (int) (WS_Activity.scale * y));
		this.dialog =dialog;
	}
}
