/*
 * Start-button handler. It leaves the menu screen, hands the chosen difficulty to the activity,
 * switches screens, then sets exitFlag so the preview's next draw frees bitmaps and dismisses the
 * dialog.
 */
package com.velrovo.game;

import android.os.Message;
import android.view.View;

import com.dranorex.activity.boycottactivity.TribeTDActivity;

final class StartStageListener implements View.OnClickListener {
	StartStageListener(StageSelectDialog dialog, TribeTDActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	final StageSelectDialog dialog;

	private final TribeTDActivity activity;

	public final void onClick(View v) {
		activity.menuScreen.leaveGame();
		Message msg = new Message();
		msg.arg1 = dialog.stageIndex;
		msg.what = 8;

		activity.setDifficulty(dialog.difficulty);
		activity.switchScreen(3, 8);
		dialog.exitFlag = true;
	}
}
