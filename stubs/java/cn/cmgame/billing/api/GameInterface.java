/*
 * Stand-in for the billing SDK's GameInterface (cn.cmgame.billing.api), which can't be had here.
 * Only the members the game calls. It bills nothing: doBilling answers "not paid" (result 3) on the UI
 * thread, unless a test's own call to setTestResult has set another answer.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;

public final class GameInterface {

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();
		void onCancelExit();
	}

	/** The result that doBilling hands to the callback: 3, not paid. */
	private static int result = 3;

	private GameInterface() {
	}

	/** For tests only: the result that the next purchases answer. */
	public static void setTestResult(int resultCode) {
		result = resultCode;
	}

	public static void initializeApp(Activity activity) {
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void doBilling(Activity activity, boolean useSms, boolean repeated, final String billingIndex,
			String orderId, final IPayCallback callback) {
		final int answer = result;
		activity.runOnUiThread(() -> callback.onResult(answer, billingIndex, null));
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("退出游戏？")
				.setPositiveButton("确定", (d, w) -> callback.onConfirmExit())
				.setNegativeButton("取消", (d, w) -> callback.onCancelExit()).show();
	}
}
