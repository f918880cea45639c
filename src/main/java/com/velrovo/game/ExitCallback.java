/*
 * Handles the billing library's exit prompt: cancelling does nothing, and confirming runs garbage
 * collection and ends the process.
 */
package com.velrovo.game;

import cn.cmgame.billing.api.GameInterface;

final class ExitCallback implements GameInterface.GameExitCallback {
	final MainMenuView view;
	
	ExitCallback( MainMenuView mv ) {
		this.view =mv;
	}
	
	@Override
	public void onCancelExit() {
	}
	
	@Override
	public void onConfirmExit() {
		System.gc();
		System.exit(0);
	}
}
