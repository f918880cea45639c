/*
 * Shows the billing result as a short toast; on result code 1 the activity first grants its
 * pending purchase.
 */
package com.dranorex.activity.boycottactivity;

import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

final class PayCallback implements GameInterface.IPayCallback {

	final TribeTDActivity activity;
	
	PayCallback( TribeTDActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(int resultCode, String billingIndex,Object obj) {
		// Any result code other than 1 or 2 keeps this cancel message.
		String result = "购买取消！";
		switch (resultCode) {
		case 1:
			//计费成功，更新数据
			result = "购买成功！";
			activity.grantPurchase();
			break;
		case 2:
			result = "购买失败！";
		}
		Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
	}
}
