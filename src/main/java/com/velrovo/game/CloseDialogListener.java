package com.velrovo.game;

import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
	CloseDialogListener(StageSelectDialog dialog_) {
		dialog = dialog_;
	}

	final StageSelectDialog dialog;

	/**
	 * Only raises exitFlag. MapPreviewView dismisses the dialog on its next draw.
	 */
	public final void onClick(View arg0) {
		dialog.exitFlag = true;
	}
}
