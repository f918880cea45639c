package com.velrovo.game;

import android.widget.AbsoluteLayout;

import com.velrovo.control.system.WS_Activity;

final class TipLayoutParams extends AbsoluteLayout.LayoutParams {
	
	final TipDialog dialog;
	
	/**
	 * Width, height, x and y are in design units. Each is multiplied by WS_Activity.scale and
	 * truncated to int, except a negative size (wrap or match content), which stays as it is.
	 */
	public TipLayoutParams( TipDialog tipDialog,float width, float height, float x, float y) {
		super(width < 0 ? (int) width : (int) (WS_Activity.scale * width), height < 0 ? (int) height : (int) (WS_Activity.scale * height), (int) (WS_Activity.scale * x), (int) (WS_Activity.scale * y));
		this.dialog = tipDialog;
	}
}
