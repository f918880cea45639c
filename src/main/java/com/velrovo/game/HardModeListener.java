/*
 * Hard-mode button handler for the stage dialog. It sets difficulty 1, changes the title and
 * start-button art, shows the reward panel, then builds the rule text from the stage's row-1 wave
 * count and hard level cap. Only the difficulty value is stored here; StartStageListener later
 * passes it to the activity.
 */
package com.velrovo.game;

import android.view.View;
import android.widget.LinearLayout;

import com.dranorex.activity.boycottactivity.R;
import com.dranorex.activity.boycottactivity.TribeTDActivity;
import com.velrovo.assets.GameTables;

final class HardModeListener implements View.OnClickListener {
	HardModeListener(StageSelectDialog dialog, TribeTDActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	final StageSelectDialog dialog;

	private final TribeTDActivity activity;

	public final void onClick(View v) {

		// difficultyTitles is indexed by this value, so the array needs at least two entries.
		dialog.difficulty = 1;
		dialog.titleView.setText(dialog.difficultyTitles[dialog.difficulty]);
		dialog.rewardPanel.setVisibility(LinearLayout.VISIBLE);
		dialog.startButton.setBackgroundResource(R.drawable.stage_hard_start_button);
		String str = dialog.hardMessage + "\n\n";
		str += activity.getResources().getString(R.string.dare_rule) + "\n";
		// Counts waves from row 1 of waves. The rank value is shown as the table value plus
		// one, so hardLevelCaps 2 displays 3.
		str += activity.getResources().getString(R.string.dare_rule_00, GameTables.waves[1][dialog.getStageIndex()].length) + "\n";
		str += activity.getResources().getString(R.string.dare_rule_1, 1) + "\n";
		str += activity.getResources().getString(R.string.dare_rule_2, GameTables.hardLevelCaps[dialog.getStageIndex()] + 1) + "\n";

		dialog.messageView.setText(str);

	}
}
