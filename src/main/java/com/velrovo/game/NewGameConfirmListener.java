/*
 * Handles Yes in the new-game dialog: it resets the game, pauses menu music and posts message 3,
 * the same message continue sends.
 */
package com.velrovo.game;

import android.content.DialogInterface;

final class NewGameConfirmListener implements DialogInterface.OnClickListener {
	final MainMenuView view;
	
	NewGameConfirmListener( MainMenuView view ) {
		this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.view.activity.resetGame();
		this.view.pauseMusic();
		this.view.activity.uiHandler.sendEmptyMessage(3);
	}
}
