package com.velrovo.game;

import android.view.View;

import com.dranorex.activity.boycottactivity.R;
import com.dranorex.activity.boycottactivity.TribeTDActivity;

/**
 * First screen (message 0). Shows the menu background and starts the first load: screen 0 to
 * screen 1, so SoundSetupThread loads the sounds, music players and common bitmaps before the
 * main menu.
 */
public final class SplashView extends View {
	public SplashView(TribeTDActivity activity) {
		super(activity);
		setBackgroundResource(R.drawable.wv_bg);
		activity.switchScreen(0, 1);
	}
}
