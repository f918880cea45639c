/*
 * Closes a tip dialog by sliding its root 393 px up over one second. fillAfter keeps the root
 * there until TipCloseAnimationListener ends the dialog.
 */
package com.velrovo.game;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class TipCloseListener implements View.OnClickListener {
	
	final TipDialog dialog;
	
	TipCloseListener(TipDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -393);
		ta.setDuration(1000);
		ta.setFillAfter(true);
		this.dialog.root.startAnimation(ta);
		ta.setAnimationListener(new TipCloseAnimationListener(this));
	}
	
}
