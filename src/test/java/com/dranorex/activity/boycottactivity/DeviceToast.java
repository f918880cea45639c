package com.dranorex.activity.boycottactivity;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part (set in robolectric.properties): a device running an app that targets SDK 29 gives a text
 * toast its default view (a LinearLayout with the text), which the achievement toast adds its icon to;
 * Robolectric's ShadowToast gives none.
 */
@Implements(Toast.class)
public class DeviceToast extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		toast.setView(ToastPresenter.getTextToastView(context, text));
		return toast;
	}
}
