/*
 * Handles No in the new-game dialog by closing the dialog, leaving the current game untouched.
 */
package com.velrovo.game;

import android.content.DialogInterface;

final class NewGameCancelListener implements DialogInterface.OnClickListener {
	final MainMenuView view;
	
	NewGameCancelListener( MainMenuView view ) {
		this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
