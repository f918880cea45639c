/*
 * Closes the help dialog when the start button is clicked; that button is shown only on the last
 * page.
 */
package com.velrovo.game;

import android.view.View;

final class HelpStartListener implements View.OnClickListener {
	
	final HelpDialog dialog;
	
	HelpStartListener( HelpDialog dialog ) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
