/*
 * Sets exitFlag on close, so the preview's next draw frees stage bitmaps and dismisses the dialog.
 */
package com.velrovo.game;

import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
	CloseDialogListener(StageSelectDialog dialog) {
		this.dialog = dialog;
	}

	final StageSelectDialog dialog;

	public final void onClick(View v) {
		dialog.exitFlag = true;
	}
}
