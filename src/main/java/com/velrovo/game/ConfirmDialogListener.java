/*
 * Confirming the dialog spends one clear credit, saves the stage unlocks, calls setCooldown(true,
 * 10) on skill button 3, starts a SpawnBubbleThread and closes the dialog.
 */
package com.velrovo.game;

import android.content.DialogInterface;

import com.velrovo.assets.SaveManager;

/**
 * 游戏界面监听器
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener
{
	final GameView game;

	ConfirmDialogListener(GameView view)
	{
		game = view;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		game.activity.setClearCredits(game.activity.getClearCredits() - 1);
		SaveManager.saveStageUnlocks(game.activity);
		game.skillButtons[3].setCooldown(true, 10);
		(new SpawnBubbleThread(this)).start();
		dialog.dismiss();
	}
}
