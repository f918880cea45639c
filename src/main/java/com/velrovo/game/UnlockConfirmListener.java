/*
 * Confirm handler for MapScene's stage-unlock dialog: starts purchase 0 through the scene's
 * activity, then dismisses the dialog.
 */
package com.velrovo.game;

import android.content.DialogInterface;

final class UnlockConfirmListener implements
		DialogInterface.OnClickListener {
	UnlockConfirmListener(final MapScene scene) {
		owner = scene;
	}

	@Override
	public final void onClick(
			final DialogInterface dialog, int which) {
		owner.activity.startPurchase(0);
		dialog.dismiss();
	}

	final MapScene owner;
}
