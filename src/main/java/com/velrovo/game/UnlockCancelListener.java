/*
 * Cancel handler for MapScene's stage-unlock dialog; it only dismisses the dialog.
 */
package com.velrovo.game;

import android.content.DialogInterface;

final class UnlockCancelListener implements
		DialogInterface.OnClickListener {
	UnlockCancelListener(final MapScene scene) {
		owner = scene;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}

	final MapScene owner;
}
