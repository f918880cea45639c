package com.velrovo.game;

import android.widget.AbsoluteLayout;

import com.velrovo.control.system.WS_Activity;

/**
 * 游戏屏幕坐标转换类
 */
final class WinLayoutParams extends AbsoluteLayout.LayoutParams
{
	final WinDialog dialog;

	/**
	 * Every argument but a negative size (wrap or match content) is multiplied by
	 * WS_Activity.scale and truncated. For example, x 108 at scale 1.5 becomes 162.
	 */
	public WinLayoutParams(WinDialog winDialog, int width, int height,
			int x, int y)
	{
		super(width < 0 ? width : (int) (width * WS_Activity.scale), height < 0 ? height : (int) (height * WS_Activity.scale),
				(int) (x * WS_Activity.scale), (int) (y * WS_Activity.scale));
		this.dialog = winDialog;
	}
}
