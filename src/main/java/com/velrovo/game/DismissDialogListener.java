/*
 * Clicking simply closes the dialog. The stored GameView is not touched by the click.
 */
package com.velrovo.game;

import android.content.DialogInterface;

/**
 * 游戏界面监听器
 */
final class DismissDialogListener implements DialogInterface.OnClickListener
{
	final GameView game;

	DismissDialogListener(GameView view)
	{
		game = view;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
