/*
 * Normal-mode handler that resets difficulty to 0. It puts back the stage's own description in
 * place of the hard or hell rules, hides the reward panel and restores the normal start-button
 * art.
 */
package com.velrovo.game;

import android.view.View;
import android.widget.LinearLayout;

import com.dranorex.activity.boycottactivity.R;

final class NormalModeListener implements View.OnClickListener {
	NormalModeListener(StageSelectDialog dialog) {
		this.dialog = dialog;
	}
	final StageSelectDialog dialog;

	public final void onClick(View v) {

		dialog.difficulty = 0;
		dialog.titleView.setText(dialog.difficultyTitles[dialog.difficulty]);
		dialog.messageView.setText(dialog.stageMessages[dialog.stageIndex]);
		dialog.rewardPanel.setVisibility(LinearLayout.INVISIBLE);
		dialog.startButton.setBackgroundResource(R.drawable.stage_narmal_start_button);

	}
}
