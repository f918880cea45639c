/*
 * Advances the help dialog one page when continue is clicked, then lays it out again for that
 * page.
 */
package com.velrovo.game;

import android.view.View;

final class HelpNextListener implements View.OnClickListener {

	final HelpDialog dialog;
	
	HelpNextListener( HelpDialog dialog ) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.step++;
		this.dialog.updateLayout();
	}
}
