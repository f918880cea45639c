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
 * 暂停界面 (message 11): the stage's workers are paused while it shows. Continue resumes the
 * stage; exit leaves it for the map.
 */
public final class PauseDialog extends BaseDialog implements View.OnClickListener
{
	GameView game;
	AbsoluteLayout root;
	WS_ImageButton resumeButton;

	public PauseDialog(GameView game)
	{
		super(game.activity);
		this.game = game;
		// changeState(GS_PAUSED) only sends message 11, so the workers are paused here.
		game.pause();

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
		title.setText("游戏暂停");
		title.setLayoutParams(scaled(364, 274, left, 20));
		root.addView(title);

		resumeButton = new WS_ImageButton(game.activity);
		resumeButton.setBackgroundResource(R.drawable.continue_button);
		resumeButton.setLayoutParams(scaled(-2, -2, left + 82, 130));
		resumeButton.setSoundPlayer(game.activity.getSoundManager());
		resumeButton.setOnClickListener(this);
		root.addView(resumeButton);
		WS_ImageButton quitButton = new WS_ImageButton(game.activity);
		quitButton.setBackgroundResource(R.drawable.back_problem_button);
		quitButton.setLayoutParams(scaled(-2, -2, left + 82, 200));
		quitButton.setSoundPlayer(game.activity.getSoundManager());
		quitButton.setOnClickListener(this);
		root.addView(quitButton);
	}

	/** Design units (800x480) to screen; a negative size (wrap content) stays as it is. */
	static AbsoluteLayout.LayoutParams scaled(int width, int height, int x, int y)
	{
		return new AbsoluteLayout.LayoutParams(width < 0 ? width : (int) (width * WS_Activity.scale),
				height < 0 ? height : (int) (height * WS_Activity.scale),
				(int) (x * WS_Activity.scale), (int) (y * WS_Activity.scale));
	}

	public final void onClick(View v)
	{
		if (v == resumeButton)
			game.changeState(GameView.GS_PLAYING);
		else
		{
			// Leaving stops the stage; SoundSetupThread's case 11 releases its bitmaps.
			game.destroy();
			game.activity.switchScreen(11, 3);
		}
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
