/*
 * Store panel. It inflates store_layout into itself, fills the skill-point and clear-credit texts
 * from the activity, and gives the prop grid a PropAdapter. It closes by sending uiHandler message
 * 3 from the return button or Back. The texts are filled only in the constructor and in
 * refreshTexts, so callers must call refreshTexts after those counts change.
 */
package com.velrovo.game;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.activity.boycottactivity.R;
import com.dranorex.activity.boycottactivity.TribeTDActivity;

/**
 * 商店视图，继承自LinearLayout
 */
public final class StoreView extends LinearLayout implements View.OnClickListener {
	/**
	 * 商店中道具的GridView组件
	 */
	GridView propGrid;

	/**
	 * 商店面板中的返回按钮
	 */
	ImageButton returnButton;
	/**
	 * 剩余技能点数的文字
	 */
	TextView skillPointText;

	TextView clearSkillText;

	/**
	 * Store row last bought from, written by PropBuyListener, which passes it plus one to
	 * startPurchase.
	 */
	int selectedProp = 0;

	TribeTDActivity activity;

	/**
	 * 构造函数
	 */
	public StoreView(final TribeTDActivity main) {
		super(main);
		this.activity = main;

		// 设置视图
		this.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

		// 添加主题视图
		LayoutInflater inflater = (LayoutInflater) main
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.store_layout, null);
		addView(layout);

		// 找到关闭按钮控件
		returnButton = (ImageButton) this.findViewById(R.id.returnButton);
		// 找到剩余技能点数文本控件
		skillPointText = (TextView) this.findViewById(R.id.skillpoint_text);
		// The current skill point count is formatted into the skillpoint_text string.
		skillPointText.setText(getResources().getString(
				R.string.skillpoint_text, main.getSkillPoints()));
		// 找到获得清空升级技能点机会文字控件
		clearSkillText = (TextView) this.findViewById(R.id.clearskill_text);
		clearSkillText.setText(getResources().getString(R.string.clear_text,
				main.getClearCredits()));

		// 找到道具GridView组件
		this.propGrid = (GridView) this.findViewById(R.id.game_props_view);
		this.propGrid.setAdapter(new PropAdapter(this));
		// 为返回按钮添加监听事件
		returnButton.setOnClickListener(this);
	}

	/**
	 * Reloads both counts from the activity; the texts set in the constructor do not update on
	 * their own.
	 */
	public final void refreshTexts() {
		skillPointText.setText(getResources().getString(
				R.string.skillpoint_text, activity.getSkillPoints()));
		clearSkillText.setText(getResources().getString(R.string.clear_text,
				activity.getClearCredits()));
	}

	public final void setSelectedProp(int i) {
		selectedProp = i;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnButton:
			// 发送消息3，并重置选中的道具
			this.activity.uiHandler.sendEmptyMessage(3);
			// The return button also clears the game scene's selected prop; Back does not.
			activity.gameScene.setSelectedProp(0);
			break;
		}
	}

	/**
	 * Back closes the store with message 3 only when getShownProgress() equals getStoryProgress(), the same
	 * condition MapScene uses.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& activity.getShownProgress() == activity.getStoryProgress()) {
			activity.uiHandler.sendEmptyMessage(3);
		}
		return super.onKeyDown(keyCode, event);
	}

}
