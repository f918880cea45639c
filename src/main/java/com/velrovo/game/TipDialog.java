/*
 * Shows a paged info card, one page per entry of the game's tower info list, with an icon, a title
 * and scrolling body text. The constructor lays out page 0 and positions the buttons for the page
 * count. TipNextListener advances pageIndex and refreshes the same views. TipCloseListener slides
 * the card away before the game is set to playing. All positions are in design units that
 * TipLayoutParams scales.
 */
package com.velrovo.game;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranorex.activity.boycottactivity.R;
import com.dranorex.activity.boycottactivity.TribeTDActivity;
import com.velrovo.assets.BaseDialog;
import com.velrovo.control.util.GameConfig;
import com.velrovo.control.system.WS_Activity;
import com.velrovo.control.system.WS_ImageButton;

public final class TipDialog extends BaseDialog {


	GameView game;
	TribeTDActivity activity;
	AbsoluteLayout root = null;
	float originX = 0;
	float originY = 0;

	/**
	 * pageCount is fixed at construction, and pageIndex runs from 0 to pageCount - 1.
	 */
	int pageCount = 0;
	int pageIndex = 0;

	TextView titleText;
	TextView bodyText;
	WS_ImageButton closeButton;
	ImageView iconImage;

	public TipDialog(GameView game) {
		super(game.activity);
		this.game = game;
		this.activity = game.activity;
		// The list needs at least one entry, because page 0 is read below.
		pageCount = game.getTowerInfos().size();
		
		root = new AbsoluteLayout(activity);

		LinearLayout layout = new LinearLayout(activity);
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(GameConfig.screenWidth, GameConfig.screenHeight, 0, 0);
		layout.setLayoutParams(lp);
		root.addView(layout);
		

		// Centres the 533-wide card on an 800-wide design screen. With widthRatio 1, 800 - 533 is
		// 267, and integer halving gives 133.
		originX = (((int) ((800 - 533 / WS_Activity.widthRatio)) / 2) * WS_Activity.widthRatio);
		originY = 0;
		
		ImageView tipImage = new ImageView(activity);
		tipImage.setImageResource(R.drawable.tip_bg);
		lp = new TipLayoutParams(this, 533, 393, originX, originY);
		tipImage.setLayoutParams(lp);
		root.addView(tipImage);

		iconImage = new ImageView(activity);
		iconImage.setImageResource(game.getTowerInfos().get(pageIndex).getColor());
		lp = new TipLayoutParams(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, originX + 25, originY + 80);
		iconImage.setLayoutParams(lp);
		root.addView(iconImage);

		titleText = new TextView(activity);
		titleText.setTextColor(Color.BLACK);
		titleText.setTextSize(16);
		titleText.setText(game.getTowerInfos().get(pageIndex).getText());
		lp = new TipLayoutParams(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, originX + 125,originY + 105);
		titleText.setLayoutParams(lp);
		root.addView(titleText);

		// The body text sits in a 480x145 scroll box, so longer text scrolls instead of growing
		// the card.
		ScrollView sv = new ScrollView(activity);
		lp = new TipLayoutParams(this, 480, 145, originX + 35, originY + 165);
		sv.setLayoutParams(lp);

		bodyText = new TextView(activity);
		bodyText.setTextColor(Color.BLACK);
		bodyText.setTextSize(12);
		bodyText.setText(game.getTowerInfos().get(pageIndex).getStyledText());
		sv.addView(bodyText);
		root.addView(sv);

		WS_ImageButton nextButton = null;
		// The next button exists only when there are two or more pages. With widthRatio 1 it sits
		// at originX + 100 + 76 / 2 = originX + 138.
		if (pageCount > 1) {
			nextButton = new WS_ImageButton(activity);
			lp = new TipLayoutParams(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, originX + 100 + (				((int) (166 - 90 / WS_Activity.widthRatio)) / 2),				originY + 330);
			nextButton.setLayoutParams(lp);
			nextButton.setBackgroundResource(R.drawable.skip_button);
			root.addView(nextButton);
			nextButton.setSoundPlayer(activity.getSoundManager());

			nextButton.setOnClickListener(new TipNextListener(this));

		}

		closeButton = new WS_ImageButton(activity);
		// With one page, close is centred at originX + 443 / 2 = originX + 221. Otherwise it sits
		// 166 to the right of next, at originX + 304, and TipNextListener moves it to the centred
		// spot on the last page.
		if (pageIndex == pageCount - 1) {
			lp = new TipLayoutParams(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, originX + (((int) (533 - 90 / WS_Activity.widthRatio)) / 2),					originY + 330);
		} else {
			lp = new TipLayoutParams(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, originX + 100 + (((int) (166 - 90 / WS_Activity.widthRatio)) / 2) + 166,					originY + 330);
		}
		closeButton.setLayoutParams(lp);
		closeButton.setBackgroundResource(R.drawable.psskill_close_button);
		root.addView(closeButton);
		closeButton.setSoundPlayer(activity.getSoundManager());
		closeButton.setOnClickListener(new TipCloseListener(this));

		// Slides the card down from 393 px above, the card's design height, over one second from
		// its first drawn frame.
		TranslateAnimation ta = new TranslateAnimation(0, 0, -393, 0);
		ta.setDuration(1000);
		root.setAnimation(ta);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(root);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without calling the base handler, so the key cannot cancel the
		// dialog; it closes only through the close button.
		return keyCode == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
	}
}
