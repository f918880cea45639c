/*
 * Receives the callbacks of the win banner's scale-in animation that WinDialog sets up. Only the
 * end callback has a body, which loops once per entry of the activity's star array.
 */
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

	public final void onAnimationEnd(Animation animation)
	{
		for (int i = 0; i < dialog.activity.getStars().length; i++)
		{
			dialog.activity.getStars();
		}
	}

	public final void onAnimationRepeat(Animation animation)
	{

	}

	public final void onAnimationStart(Animation animation)
	{

	}

}
