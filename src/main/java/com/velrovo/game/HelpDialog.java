/*
 * Shows a three-page help overlay built in code: a title, a message image, and skip, continue and
 * start buttons on an absolute layout. The step field selects the page. HelpNextListener
 * increments it and calls updateLayout, which swaps the message image and repositions every view.
 * HelpDismissListener and HelpStartListener close the dialog. Positions are in design units that
 * HelpLayoutParams scales.
 */
package com.velrovo.game;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranorex.activity.boycottactivity.R;
import com.dranorex.activity.boycottactivity.TribeTDActivity;
import com.velrovo.assets.BaseDialog;
import com.velrovo.control.util.GameConfig;
import com.velrovo.control.system.WS_Activity;
import com.velrovo.control.system.WS_ImageButton;

public final class HelpDialog extends BaseDialog {
	GameView game;
	TribeTDActivity activity;
	AbsoluteLayout root = null;
	ImageView messageImage = null;
	ImageView titleImage = null;

	WS_ImageButton skipButton = null;
	WS_ImageButton continueButton = null;
	WS_ImageButton startButton = null;
	float offsetX;
	float offsetY;

	/**
	 * Current page, from 0 to 2. The continue button is hidden on page 2, so clicks cannot move it
	 * further.
	 */
	int step = 0;

	private final float[] grayMatrix = new float[] {
		0.3080f, 0.6090f, 0.0820f, 0, 0, 
		0.3080f, 0.6090f, 0.0820f, 0, 0, 
		0.3080f, 0.6090f, 0.0820f, 0, 0, 
		0, 0, 0, 1, 0 };

	public HelpDialog(GameView game) {
		super(game.activity);
		this.game = game;
		this.activity = game.activity;
		root = new AbsoluteLayout(activity);

		// A full-screen empty layout is added first, so the root spans the whole screen behind the
		// help views.
		LinearLayout layout = new LinearLayout(activity);
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(GameConfig.screenWidth, GameConfig.screenHeight, 0, 0);
		layout.setLayoutParams(lp);
		root.addView(layout);

		titleImage = new ImageView(activity);
		titleImage.setBackgroundResource(R.drawable.help_title);
		root.addView(titleImage);

		skipButton = new WS_ImageButton(activity);
		skipButton.setBackgroundResource(R.drawable.help_skip_button);
		skipButton.setSoundPlayer(activity.getSoundManager());
		skipButton.setOnClickListener(new HelpDismissListener(this));
		root.addView(skipButton);

		continueButton = new WS_ImageButton(activity);
		continueButton.setBackgroundResource(R.drawable.help_contiune_button);
		continueButton.setSoundPlayer(activity.getSoundManager());
		continueButton.setOnClickListener(new HelpNextListener(this));
		root.addView(continueButton);

		startButton = new WS_ImageButton(activity);
		startButton.setBackgroundResource(R.drawable.help_start_button);
		startButton.setSoundPlayer(activity.getSoundManager());
		startButton.setOnClickListener(new HelpStartListener(this));
		root.addView(startButton);

		messageImage = new ImageView(activity);
		root.addView(messageImage);

		// This must run after every view above exists, because it sets layout params on each of
		// them.
		updateLayout();

		// Grows the whole overlay from 20% to full size about its centre over one second, starting
		// from the first frame the root is drawn.
		ScaleAnimation ta = new ScaleAnimation(0.2f, 1, 0.2f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ta.setDuration(1000);
		root.setAnimation(ta);
	}

	/**
	 * Centres a 640x400 message on an 800x480 design screen. With widthRatio 1, offsetX is (800 -
	 * 640) / 2 = 80 and offsetY is (480 - 400) / 2 = 40. The title then sits at (269, -5), skip at
	 * (235, 410), continue at (397, 410) and start at (315, 415), each scaled afterwards.
	 */
	final void updateLayout() {
		float mw = 0;
		float mh = 0;
		switch (step) {
		case 0:
			messageImage.setBackgroundResource(R.drawable.help_msg_0);
			mw = 640;
			mh = 400;
			break;
		case 1:
			messageImage.setBackgroundResource(R.drawable.help_msg_1);
			mw = 640;
			mh = 400;
			break;
		case 2:
			messageImage.setBackgroundResource(R.drawable.help_msg_2);
			mw = 640;
			mh = 400;
			break;
		}

		offsetX = (800 - mw / WS_Activity.widthRatio) / 2 * WS_Activity.widthRatio;
		offsetY = (480 - mh) / 2;
		messageImage.setLayoutParams(new HelpLayoutParams(this, offsetX, offsetY));
		titleImage.setLayoutParams(new HelpLayoutParams(this, (offsetX + ((mw - 262) / 2)), offsetY - 45));
		skipButton.setLayoutParams(new HelpLayoutParams(this, offsetX + (mw / 2) - 165, offsetY + mh - 30));
		continueButton.setLayoutParams(new HelpLayoutParams(this, offsetX + (mw / 2) - 3, offsetY + mh - 30));
		startButton.setLayoutParams(new HelpLayoutParams(this, offsetX + ((mw - 170) / 2), offsetY + mh - 25));

		// Pages 0 and 1 show skip and continue; page 2 shows only start.
		if (step < 2) {
			startButton.setVisibility(View.INVISIBLE);
		} else {
			startButton.setVisibility(View.VISIBLE);
			skipButton.setVisibility(View.INVISIBLE);
			continueButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view tree is built in the constructor and attached only here.
		setContentView(root);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
