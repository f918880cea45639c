/*
 * A click switches the activity's screen with arguments 8 and 3, then closes the win dialog.
 */
package com.velrovo.game;

import android.view.View;

/**
 * 游戏界面监听器
 */
final class WinDialogContinueListener implements View.OnClickListener
{
	final WinDialog dialog;

	WinDialogContinueListener(WinDialog winDialog)
	{
		dialog = winDialog;
	}

	public final void onClick(View v)
	{
		dialog.activity.switchScreen(8, 3);
		dialog.dismiss();
	}
}
