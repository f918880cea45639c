package com.velrovo.game;

import android.view.View;

/**
 * 游戏界面监听器
 */
final class DismissClickListener implements View.OnClickListener
{
	final PsSkillDialog dialog;

	DismissClickListener(PsSkillDialog skillDialog)
	{
		dialog = skillDialog;
	}

	/**
	 * Closes the skill dialog and changes nothing else.
	 */
	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
