/*
 * Handles the Yes button of the back-key exit dialog: it pauses music, recycles shared bitmaps,
 * releases and shuts down activity state, stops music, then ends the process.
 */
package com.velrovo.game;

import android.content.DialogInterface;

import com.velrovo.assets.BitmapAssets;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MainMenuView view;
	
	ExitConfirmListener( MainMenuView view ) {
		this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.view.pauseMusic();
		BitmapAssets.recycleCommon();
		this.view.activity.releaseResources();
		this.view.activity.shutdown();
		this.view.activity.stopMusic();
		System.gc();
		System.exit(0);
	}
}
