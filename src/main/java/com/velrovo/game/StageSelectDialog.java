/*
 * Stage-select dialog. The constructor loads the stage map, tells the activity which stage is
 * chosen, and builds the whole view tree on an AbsoluteLayout whose positions ScaledLayoutParams
 * multiplies by the screen scale. It shows the stage name, progress stars, a map preview, the
 * difficulty title, a reward panel and a description, plus normal, hard, hell, start and close
 * buttons. The mode listeners write difficulty and rewrite titleView, messageView, rewardPanel and
 * startButton, while StartStageListener reads stageIndex and difficulty. Closing is deferred:
 * close, back and start only set exitFlag, and MapPreviewView's draw then recycles bitmaps and
 * dismisses.
 */
package com.velrovo.game;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranorex.activity.boycottactivity.R;
import com.dranorex.activity.boycottactivity.TribeTDActivity;
import com.velrovo.assets.BaseDialog;
import com.velrovo.assets.BitmapAssets;
import com.velrovo.control.util.GameConfig;
import com.velrovo.control.system.WS_Activity;
import com.velrovo.control.system.WS_ImageButton;

public final class StageSelectDialog extends BaseDialog {
	TribeTDActivity activity;
	/**
	 * Indexes stageNames, stageMessages, getStars(), getClearedModes() and the GameTables rows; it
	 * is set once in the constructor.
	 */
	int stageIndex = 0;
	/**
	 * Set by close, back or start. MapPreviewView checks it on each draw and, once it is true,
	 * recycles stage bitmaps and dismisses.
	 */
	boolean exitFlag = false;
	AbsoluteLayout rootLayout = null;
	/**
	 * Three progress stars, then the hard and hell clear icons.
	 */
	ImageView[] stars = new ImageView[5];
	String[] stageNames, stageMessages, difficultyTitles;
	TextView titleView, messageView;
	MapPreviewView mapView;
	LinearLayout rewardPanel;
	WS_ImageButton startButton;
	/**
	 * Indexes difficultyTitles and is the value StartStageListener passes to setDifficulty.
	 */
	int difficulty = 0;// 0,1,2
	String hardMessage, hellMessage;

	/**
	 * The stage map is loaded here, before the view tree exists, so stageMap is ready for the
	 * preview's first draw; onCreate only installs rootLayout.
	 */
	protected StageSelectDialog(final TribeTDActivity activity, int stageIndex) {
		super(activity);
		this.activity = activity;
		this.stageIndex = stageIndex;
		BitmapAssets.loadStageMap(activity.getResources(), stageIndex);
		activity.setStage(stageIndex);
		rootLayout = new AbsoluteLayout(activity);

		LinearLayout shadeLayout = new LinearLayout(activity);
		// A full-screen, unscaled layer added first so it sits under every other child.
		shadeLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GameConfig.screenWidth, GameConfig.screenHeight, 0, 0));
		rootLayout.addView(shadeLayout);

		float panelWidth = 600;
		float panelHeight = 400;
		// Centres the 600-wide panel in 800 units. With widthScale 1.5, 600 / 1.5 = 400, (800 -
		// 400) / 2 = 200, and times 1.5 that gives 300. The int cast truncates before the integer
		// halving.
		float left = (int) (800 - panelWidth / WS_Activity.widthScale) / 2 * WS_Activity.widthScale;
		ImageView back = new ImageView(activity);
		back.setImageResource(R.drawable.ps_skill_bg);
		back.setLayoutParams(new ScaledLayoutParams(panelWidth, panelHeight, left, 40));
		rootLayout.addView(back);

		// These arrays are indexed by stageIndex and difficulty with no bounds check, so each must
		// cover every stage or mode.
		stageNames = activity.getResources().getStringArray(R.array.stage_name);
		stageMessages = activity.getResources().getStringArray(R.array.stage_message);
		difficultyTitles = activity.getResources().getStringArray(R.array.diff_title);
		hardMessage = activity.getResources().getString(R.string.hard_message);
		hellMessage = activity.getResources().getString(R.string.hell_message);

		// >>>>>>>>>stage title

		ImageView title = new ImageView(activity);
		title.setImageResource(R.drawable.stage_title_box);
		// -2 is WRAP_CONTENT, which ScaledLayoutParams passes through unscaled. The name label
		// below reuses this box's width and x so its text centres over the box.
		title.setLayoutParams(new ScaledLayoutParams(338, -2, left + 131, 10));
		rootLayout.addView(title);

		TextView name = new TextView(activity);
		name.setTextColor(0xff483517);
		name.setTextSize(24);
		name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		name.setText(stageNames[stageIndex]);
		name.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		name.setLayoutParams(new ScaledLayoutParams(338, -2, left + 131, 25));
		rootLayout.addView(name);

		// >>>>>>>>>>stage star
		for (int i = 0; i < stars.length; i++) {
			stars[i] = new ImageView(activity);
			// Slots 0-2 fill one star per upgrade level. Slots 3 and 4 show hard and hell clear
			// state from getClearedModes()[stageIndex][1] and [2].
			if (i < 3) {
				// A value of 2 fills slots 0 and 1 and leaves slot 2 empty.
				if (i < activity.getStars()[stageIndex]) {
					stars[i].setBackgroundResource(R.drawable.stage_star);
				} else {
					stars[i].setBackgroundResource(R.drawable.stage_unstar);
				}
			} else if (i == 3) {
				if (activity.getClearedModes()[stageIndex][1]) {
					stars[i].setBackgroundResource(R.drawable.hard_pass_icon);
				} else {
					stars[i].setBackgroundResource(R.drawable.hard_nopass_icon);
				}
			} else if (i == 4) {
				if (activity.getClearedModes()[stageIndex][2]) {
					stars[i].setBackgroundResource(R.drawable.hell_pass_icon);
				} else {
					stars[i].setBackgroundResource(R.drawable.hell_nopass_icon);
				}
			}
			stars[i].setLayoutParams(new ScaledLayoutParams(-2, -2, left + 40 + i * 30, 105));
			rootLayout.addView(stars[i]);
		}

		// >>>>>>>>>>map preview

		LinearLayout mapLayout = new LinearLayout(activity);
		// This 200 by 200 box matches the 200 in MapPreviewView's zoom, which fits the map's width
		// to it.
		AbsoluteLayout.LayoutParams mapLayoutParams = new ScaledLayoutParams(200, 200, left + 40, 140);
		mapLayout.setLayoutParams(mapLayoutParams);
		mapView = new MapPreviewView(this);
		mapLayout.addView(mapView);
		rootLayout.addView(mapLayout);

		// >>>>>>>>>>stage difficulty

		titleView = new TextView(activity);
		titleView.setTextColor(0xff000000);
		titleView.setLayoutParams(new ScaledLayoutParams(-2, -2, left + 250, 105));
		titleView.setTextSize(16);
		titleView.setText(difficultyTitles[difficulty]);
		rootLayout.addView(titleView);

		// >>>>>>>>>>difficulty reward

		rewardPanel = new LinearLayout(activity);
		rewardPanel.setOrientation(LinearLayout.HORIZONTAL);
		rewardPanel.setLayoutParams(new ScaledLayoutParams(-2, -2, left + 500, 108));
		// Hidden while in normal mode; the hard and hell listeners show it and the normal listener
		// hides it again. INVISIBLE keeps its space in the layout.
		rewardPanel.setVisibility(LinearLayout.INVISIBLE);
		rewardPanel.setGravity(Gravity.BOTTOM);

		TextView rewardName = new TextView(activity);
		rewardName.setText(activity.getResources().getString(R.string.reward));
		rewardName.setTextColor(0xff000000);
		rewardName.setTextSize(12);
		rewardPanel.addView(rewardName);

		ImageView rewardImage = new ImageView(activity);
		rewardImage.setBackgroundResource(R.drawable.stage_star);
		rewardPanel.addView(rewardImage);

		rootLayout.addView(rewardPanel);

		// >>>>>>>>>>>>>>>>>>>stage detail

		ScrollView messagePanel = new ScrollView(activity);
		messagePanel.setLayoutParams(new ScaledLayoutParams(325, 200, left + 250, 140));

		messageView = new TextView(activity);
		messageView.setTextColor(0xff000000);
		messageView.setTextSize(14);
		// Starts with the normal description to match difficulty 0; the mode listeners replace
		// this text.
		messageView.setText(stageMessages[stageIndex]);

		messagePanel.addView(messageView);
		rootLayout.addView(messagePanel);

		// >>>>>>>>>>>>>>>>>>>>>>button<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

		WS_ImageButton stageNormalButton = new WS_ImageButton(activity);
		// The mode buttons sit 20 units higher (340 against 360) when a network is connected; the
		// start button stays at 360.
		stageNormalButton.setLayoutParams(new ScaledLayoutParams(-2, -2, left + 40, activity.isNetworkConnected() ? 340 : 360));
		stageNormalButton.setBackgroundResource(R.drawable.normal_button);
		stageNormalButton.setSoundPlayer(activity.getSoundManager());
		rootLayout.addView(stageNormalButton);
		stageNormalButton.setOnClickListener(new NormalModeListener(this));

		WS_ImageButton stageHardButton = new WS_ImageButton(activity);
		stageHardButton.setLayoutParams(new ScaledLayoutParams(-2, -2, left + 100, activity.isNetworkConnected() ? 340 : 360));
		rootLayout.addView(stageHardButton);
		// Hard and hell unlock only at three stars. Below that, the locked art gets no listener or
		// sound, so clicks do nothing.
		if (activity.getStars()[stageIndex] < 3) {
			stageHardButton.setBackgroundResource(R.drawable.stage_diflock);
		} else {
			stageHardButton.setBackgroundResource(R.drawable.hard_button);
			stageHardButton.setSoundPlayer(activity.getSoundManager());
			stageHardButton.setOnClickListener(new HardModeListener(this, activity));
		}

		WS_ImageButton stageHellButton = new WS_ImageButton(activity);
		stageHellButton.setLayoutParams(new ScaledLayoutParams(-2, -2, left + 160, activity.isNetworkConnected() ? 340 : 360));
		rootLayout.addView(stageHellButton);
		if (activity.getStars()[stageIndex] < 3) {
			stageHellButton.setBackgroundResource(R.drawable.stage_diflock);
		} else {
			stageHellButton.setBackgroundResource(R.drawable.hell_button);
			stageHellButton.setSoundPlayer(activity.getSoundManager());
			stageHellButton.setOnClickListener(new HellModeListener(this, activity));
		}

		startButton = new WS_ImageButton(activity);
		startButton.setLayoutParams(new ScaledLayoutParams(-2, -2, left + 455, 360));
		startButton.setBackgroundResource(R.drawable.stage_narmal_start_button);
		rootLayout.addView(startButton);
		startButton.setSoundPlayer(activity.getSoundManager());

		// Uses whatever difficulty a mode button last set, or 0 if none was pressed.
		startButton.setOnClickListener(new StartStageListener(this, activity));

		WS_ImageButton closeButton = new WS_ImageButton(activity);
		closeButton.setBackgroundResource(R.drawable.stage_info_close_button);
		closeButton.setLayoutParams(new ScaledLayoutParams(-2, -2, left + 540, 60));
		rootLayout.addView(closeButton);
		closeButton.setSoundPlayer(activity.getSoundManager());

		closeButton.setOnClickListener(new CloseDialogListener(this));
	}

	public final int getStageIndex() {
		return stageIndex;
	}

	/**
	 * Only attaches the tree that the constructor already built.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(rootLayout);
	}

	/**
	 * Back does not dismiss directly. It sets exitFlag and returns false without calling super,
	 * leaving dismissal to the preview's next draw.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitFlag = true;
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
