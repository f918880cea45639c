/*
 * Runnable that dismisses the holder's popup when run; PopupHolder.dismissLater posts it.
 */
package com.velrovo.assets;

final class PopupDismisser implements Runnable
{
    PopupDismisser(PopupHolder holder)
    {
        this.holder = holder;
    }

	@Override
	public final void run() {
		holder.popup.dismiss();
    }

	
    final PopupHolder holder;
}
