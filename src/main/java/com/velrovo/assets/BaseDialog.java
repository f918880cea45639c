/*
 * A base AlertDialog with the transparentDialog theme, no title bar and window flag 0x00000400 set
 * at construction.
 */
package com.velrovo.assets;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;

import com.dranorex.activity.boycottactivity.R;

public class BaseDialog extends AlertDialog {
	public BaseDialog(Context context) {
		// The title feature is requested here in the constructor because Android only accepts
		// requestWindowFeature before the dialog's content is set.
		super(context, R.style.transparentDialog);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(0x00000400, 0x00000400);
	}
}
