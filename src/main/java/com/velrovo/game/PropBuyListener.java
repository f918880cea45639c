/*
 * Buy handler for one store row: records the row in StoreView, starts purchase row + 1 (row 0
 * gives 1), then resets the game scene's selected prop to 0.
 */
package com.velrovo.game;

import android.view.View;

final class PropBuyListener implements View.OnClickListener {
	final PropAdapter adapter;

	/**
	 * 构造函数
	 */
	PropBuyListener(PropAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * 被点击道具的位置
	 */
	private final int position;

	@Override
	public final void onClick(View v) {
		adapter.outer.setSelectedProp(this.position);

		adapter.outer.activity
				.startPurchase(adapter.outer.selectedProp + 1);
		adapter.outer.activity.gameScene.setSelectedProp(0);
	}
}
