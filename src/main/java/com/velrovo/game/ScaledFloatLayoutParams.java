package com.velrovo.game;

import android.widget.AbsoluteLayout;

import com.velrovo.control.system.WS_Activity;

/**
 * 游戏屏幕坐标转换类
 */
final class ScaledFloatLayoutParams extends AbsoluteLayout.LayoutParams
{
	final AchievementDialog dialog;

	/**
	 * Position is multiplied before truncation, so fractional design coordinates keep their
	 * precision. For example, x 10.5 at scale 2 gives 21. A negative size (wrap or match content)
	 * stays as it is.
	 */
	public ScaledFloatLayoutParams(AchievementDialog dialog, int width,
			int height, float x, float y)
	{
		super(width < 0 ? width : (int) (width * WS_Activity.scale), height < 0 ? height : (int) (height * WS_Activity.scale),
				(int) (WS_Activity.scale * x), (int) (WS_Activity.scale * y));
		this.dialog = dialog;
	}
}
