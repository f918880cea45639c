package com.velrovo.game;

import android.view.animation.Animation;

final class TipCloseAnimationListener implements Animation.AnimationListener {
	
	final TipCloseListener listener;
	
	TipCloseAnimationListener( TipCloseListener listener ) {
		this.listener =listener;
	}
	
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// GS_PLAYING is set only after the slide-out ends, and the dialog is dismissed after that.
		this.listener.dialog.game.changeState(GameView.GS_PLAYING);
		this.listener.dialog.dismiss();
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}
	
	@Override
	public void onAnimationStart(Animation animation) {}
}
