package com.velrovo.game;

import android.view.animation.Animation;

/**
 * 游戏界面动画监听器
 */
final class WinAnimationListener implements Animation.AnimationListener
{
	final WinDialog dialog;

	WinAnimationListener(WinDialog winDialog)
	{
		this.dialog = winDialog;
	}

	/**
	 * Called when the scale-in animation of the window image ends.
	 */
	public final void onAnimationEnd(Animation arg0)
	{
		for (int i = 0; i < dialog.activity.getStars().length; i++)
		{
			dialog.activity.getStars();
		}
	}

	public final void onAnimationRepeat(Animation arg0)
	{

	}

	public final void onAnimationStart(Animation arg0)
	{

	}

}
