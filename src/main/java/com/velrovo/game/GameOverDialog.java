package com.velrovo.game;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.activity.boycottactivity.R;
import com.velrovo.assets.BaseDialog;
import com.velrovo.control.util.GameConfig;
import com.velrovo.control.system.WS_Activity;
import com.velrovo.control.system.WS_ImageButton;

/**
 * 失败界面 (message 10): the stage is already stopped by changeState(GS_GAMEOVER). Retry replays
 * the stage; exit goes back to the map.
 */
public final class GameOverDialog extends BaseDialog implements View.OnClickListener
{
	GameView game;
	AbsoluteLayout root;
	WS_ImageButton retryButton;

	public GameOverDialog(GameView game)
	{
		super(game.activity);
		this.game = game;

		// Same 364-wide window as WinDialog, centred on the 800-wide layout.
		int left = (int) ((800 - 364 / WS_Activity.widthScale) / 2 * WS_Activity.widthScale);
		root = new AbsoluteLayout(game.activity);
		LinearLayout ll = new LinearLayout(game.activity);
		ll.setLayoutParams(new AbsoluteLayout.LayoutParams(GameConfig.screenWidth,
				GameConfig.screenHeight, 0, 0));
		root.addView(ll);
		// The window: a dark box with the title at its top.
		TextView title = new TextView(game.activity);
		title.setBackgroundColor(Color.argb(220, 20, 30, 60));
		title.setTextColor(Color.WHITE);
		title.setTextSize(24);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setPadding(0, (int) (30 * WS_Activity.scale), 0, 0);
		title.setText("防守失败");
		title.setLayoutParams(PauseDialog.scaled(364, 274, left, 20));
		root.addView(title);

		WS_ImageButton mapButton = new WS_ImageButton(game.activity);
		mapButton.setBackgroundResource(R.drawable.back_problem_button);
		mapButton.setLayoutParams(PauseDialog.scaled(-2, -2, left + 82, 200));
		mapButton.setSoundPlayer(game.activity.getSoundManager());
		mapButton.setOnClickListener(this);
		root.addView(mapButton);
		retryButton = new WS_ImageButton(game.activity);
		retryButton.setBackgroundResource(R.drawable.win_again_button);
		retryButton.setLayoutParams(PauseDialog.scaled(-2, -2, left + 107, 130));
		retryButton.setSoundPlayer(game.activity.getSoundManager());
		retryButton.setOnClickListener(this);
		root.addView(retryButton);
	}

	public final void onClick(View v)
	{
		// The codes are WinDialog's: retry loads the stage again, the other
		// button releases it for the map.
		if (v == retryButton)
			game.activity.switchScreen(9, 8);
		else
			game.activity.switchScreen(8, 3);
		dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(root);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// As in WinDialog, back does not close the dialog: only its two buttons leave it.
		return keyCode == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
	}
}
