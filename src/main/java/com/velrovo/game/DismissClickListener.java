package com.velrovo.game;

import android.view.View;

/**
 * 游戏界面监听器
 */
final class DismissClickListener implements View.OnClickListener
{
	final AchievementDialog dialog;

	DismissClickListener(AchievementDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Closes the achievement dialog and changes nothing else.
	 */
	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
