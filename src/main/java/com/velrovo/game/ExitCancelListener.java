/*
 * Handles the No button of the back-key exit dialog by closing the dialog and leaving the menu
 * running.
 */
package com.velrovo.game;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
	final MainMenuView view;
	
	ExitCancelListener( MainMenuView view ) {
		this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
