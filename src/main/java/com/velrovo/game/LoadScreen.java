package com.velrovo.game;

import com.dranorex.activity.boycottactivity.TribeTDActivity;

/**
 * Loader between two screens (message 7). SoundSetupThread releases the assets of fromScreen and
 * loads those of toScreen in the background; at 100 the message toScreen is sent to the UI thread.
 */
public final class LoadScreen {
	final TribeTDActivity activity;
	final int fromScreen;
	final int toScreen;

	public LoadScreen(TribeTDActivity activity, int fromScreen, int toScreen) {
		this.activity = activity;
		this.fromScreen = fromScreen;
		this.toScreen = toScreen;
	}

	public final void start() {
		new SoundSetupThread(this, activity).start();
	}

	/** Called from the worker thread. */
	final void sendProgress(int progress) {
		if (progress == 100) {
			activity.uiHandler.sendEmptyMessage(toScreen);
		}
	}
}
