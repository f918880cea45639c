package com.velrovo.game;

import android.view.View;
import android.widget.LinearLayout;

import com.dranorex.activity.boycottactivity.R;
import com.dranorex.activity.boycottactivity.TribeTDActivity;
import com.velrovo.assets.GameTables;

final class HellModeListener implements View.OnClickListener {
	HellModeListener(StageSelectDialog dialog, TribeTDActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	final StageSelectDialog dialog;

	private final TribeTDActivity activity;

	/**
	 * Switches to hell (difficulty 2). It works like hard mode but reads row 2 of waves and
	 * hellLevelCaps, and it lists the disallowed towers.
	 */
	public final void onClick(View v) {

		dialog.difficulty = 2;
		dialog.titleView.setText(dialog.difficultyTitles[dialog.difficulty]);
		dialog.rewardPanel.setVisibility(LinearLayout.VISIBLE);
		dialog.startButton.setBackgroundResource(R.drawable.stage_hell_start_button);
		String str = dialog.hellMessage + "\n\n";
		str += activity.getResources().getString(R.string.dare_rule) + "\n";
		str += activity.getResources().getString(R.string.dare_rule_01, GameTables.waves[2][dialog.getStageIndex()].length) + "\n";
		str += activity.getResources().getString(R.string.dare_rule_1, 1) + "\n";
		str += activity.getResources().getString(R.string.dare_rule_2, GameTables.hellLevelCaps[dialog.getStageIndex()] + 1) + "\n";
		str += activity.getResources().getString(R.string.dare_rule_3);

		// There is one text per hellAllowedTowers slot, so a hellAllowedTowers row longer than four would
		// index past txts. Each false slot appends its text followed by a full-width semicolon.
		int[] txts = { R.string.no_arrow_tower, R.string.no_soldier_tower, R.string.no_magic_tower, R.string.no_gun_tower };
		for (int i = 0; i < GameTables.hellAllowedTowers[dialog.getStageIndex()].length; i++) {
			if (!GameTables.hellAllowedTowers[dialog.getStageIndex()][i]) {
				str += activity.getResources().getString(txts[i]) + "；";
			}
		}

		dialog.messageView.setText(str);

	}
}
