/*
 * Closes the help dialog when its skip button is clicked, on any page.
 */
package com.velrovo.game;

import android.view.View;

final class HelpDismissListener implements View.OnClickListener {
	
	final HelpDialog dialog;
	
	HelpDismissListener( HelpDialog dialog ) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
