/*
 * Builds the stage-clear dialog and records the win. The constructor works out 0 to 3 stars from
 * the remaining lives. It lays out, on an AbsoluteLayout in scaled design units, a banner chosen
 * by difficulty, the star icons and animated continue and retry buttons. It then updates stars,
 * story progress and cleared flags, saves, and advances star-total achievements. onCreate only
 * installs the prebuilt layout.
 */
package com.velrovo.game;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranorex.activity.boycottactivity.R;
import com.dranorex.activity.boycottactivity.TribeTDActivity;
import com.velrovo.assets.BaseDialog;
import com.velrovo.assets.GameTables;
import com.velrovo.assets.SaveManager;
import com.velrovo.control.util.GameConfig;
import com.velrovo.control.system.WS_Activity;
import com.velrovo.control.system.WS_ImageButton;

/**
 * 通关界面
 */
public final class WinDialog extends BaseDialog
{
	GameView game;
	/**
	 * Stars earned by this win, from 0 to 3. It also sets how many star icons are drawn and where
	 * they sit.
	 */
	private int starCount = 0;

	public WinDialog(GameView game)
	{
		super(game.activity);
		this.game = game;
		activity = game.activity;

		AbsoluteLayout.LayoutParams params;
		// Stars are earned only when getDifficulty() is 0. The thresholds in starLives[level] are
		// checked from [0] down to [2], so lives below all three give 0 stars.
		if (activity.getDifficulty() == 0)
		{
			// If starLives[level] held {15, 10, 5}, 12 lives would fail the first test and pass
			// the second, giving 2 stars.
			if (GameView.getLives() >= GameTables.starLives[game
					.getLevel()][0])
			{
				starCount = 3;
			} else if (GameView.getLives() >= GameTables.starLives[game
					.getLevel()][1])
			{
				starCount = 2;
			} else if (GameView.getLives() >= GameTables.starLives[game
					.getLevel()][2])
			{
				starCount = 1;
			}
		} else
			starCount = 0;

		// The whole tree is built here but attached only in onCreate, so root must be complete
		// before the dialog is shown.
		root = new AbsoluteLayout(activity);
		LinearLayout ll = new LinearLayout(activity);
		params = new AbsoluteLayout.LayoutParams(GameConfig.screenWidth,
				GameConfig.screenHeight, 0, 0);
		ll.setLayoutParams(params);
		root.addView(ll);

		// Equals (800 * widthScale - 364) / 2, so widthScale 1 gives 218, centring the 364-wide
		// panel. WinLayoutParams then multiplies it by WS_Activity.scale.
		float mainLeft = (800 - 364 / WS_Activity.widthScale) / 2 * WS_Activity.widthScale;// 窗体图片左边界坐标

		final WS_ImageButton reGameButton = new WS_ImageButton(activity);
		reGameButton.setBackgroundResource(R.drawable.win_again_button);
		// Retry sits at y 300. After 3.5 s it slides down from 84 scaled units above over 500 ms
		// while fading in over 100 ms.
		params = new WinLayoutParams(this, -2, -2, (int) mainLeft + 108, 300);
		reGameButton.setLayoutParams(params);
		reGameButton.applyTypeface(activity.getTypeface());
		reGameButton.setOnClickListener(new WinDialogRetryListener(this));
		root.addView(reGameButton);
		TranslateAnimation translate1 = new TranslateAnimation(0, 0,
				-84 * WS_Activity.scale, 0);
		translate1.setStartOffset(3500);
		translate1.setDuration(500);
		AlphaAnimation alphaAnimation1 = new AlphaAnimation(0, 1);
		alphaAnimation1.setStartOffset(3500);
		alphaAnimation1.setDuration(100);
		AnimationSet group1 = new AnimationSet(activity, null);
		group1.addAnimation(translate1);
		group1.addAnimation(alphaAnimation1);
		reGameButton.setAnimation(group1);

		final WS_ImageButton nextButton = new WS_ImageButton(activity);
		nextButton.setBackgroundResource(R.drawable.win_contiune_button);
		// Continue sits above retry at y 216 and appears first, sliding 180 scaled units down from
		// 2.5 s over one second.
		params = new WinLayoutParams(this, -2, -2, (int) mainLeft + 108, 216);
		nextButton.setLayoutParams(params);
		nextButton.applyTypeface(activity.getTypeface());
		nextButton.setOnClickListener(new WinDialogContinueListener(this));
		root.addView(nextButton);
		TranslateAnimation translate2 = new TranslateAnimation(0, 0,
				-180 * WS_Activity.scale, 0);
		translate2.setStartOffset(2500);
		translate2.setDuration(1000);
		AlphaAnimation alphaAnimation2 = new AlphaAnimation(0, 1);
		alphaAnimation2.setDuration(100);
		alphaAnimation2.setStartOffset(2500);
		AnimationSet group2 = new AnimationSet(activity, null);
		group2.addAnimation(translate2);
		group2.addAnimation(alphaAnimation2);
		nextButton.setAnimation(group2);

		ImageView display = new ImageView(activity);
		// Difficulty 0, 1 and 2 pick the normal, hard and hell banner. Any other value leaves the
		// image empty.
		switch (activity.getDifficulty())
		{
		case 0:
			display.setImageResource(R.drawable.win_bg);
			break;
		case 1:
			display.setImageResource(R.drawable.hard_win_bg);
			break;
		case 2:
			display.setImageResource(R.drawable.hell_win_bg);
			break;
		default:
			break;
		}

		params = new WinLayoutParams(this, 364, 274,
				(int) mainLeft, 20);
		display.setLayoutParams(params);
		root.addView(display);
		// The banner grows from 20% to full size around its own centre over one second.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1.0f, 0.2f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(1000);
		display.setAnimation(scaleAnimation);
		scaleAnimation.setAnimationListener(new WinAnimationListener(this));

		for (int i = 0; i < starCount; i++)
		{// 显示根据通关情况显示的星星图标
			ImageView star = new ImageView(activity);
			star.setBackgroundResource(R.drawable.win_star);
			if (starCount == 3 && i == 1)
			{
				// Stars share 100 units in slots of 100/starCount, which is integer division (33
				// for three). With widthScale 1 the middle of three lands at mainLeft + 130 + 33 +
				// (33 - 36)/2 = mainLeft + 161.5, 10 units lower than the others.
				params = new WinLayoutParams(this, -2, -2, (int) (mainLeft + 130
						+ 100 / starCount * i + (100 / starCount - 36
						/ WS_Activity.widthScale)
						/ 2), 210);
			} else
			{
				params = new WinLayoutParams(this, -2, -2, (int) (mainLeft + 130
						+ 100 / starCount * i + (100 / starCount - 36
						/ WS_Activity.widthScale)
						/ 2), 200);
			}
			star.setLayoutParams(params);
			root.addView(star);

			ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f,
					1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim.setDuration(1000);
			scaleAnim.setStartOffset(1000);
			// Stars scale up between 1 s and 2 s, then slide into place over 500 ms. The first
			// starts one slot to the right, the last one slot to the left, and the middle of three
			// starts 10 units higher.
			float xFrom = 0;
			if (starCount != 1)
			{
				if (i == 0)
					xFrom = 100 / starCount * WS_Activity.scale;
				else if (i == starCount - 1)
					xFrom = -100 / starCount * WS_Activity.scale;
			}
			float yFrom = 0;
			if (starCount == 3 && i == 1)
			{
				yFrom = -10 * WS_Activity.scale;
			}
			TranslateAnimation transAnim = new TranslateAnimation(xFrom, 0,
					yFrom, 0);
			transAnim.setStartOffset(2000);
			transAnim.setDuration(500);
			AnimationSet translatedStar = new AnimationSet(activity, null);
			translatedStar.addAnimation(scaleAnim);
			translatedStar.addAnimation(transAnim);
			star.setAnimation(translatedStar);
		}
		if (activity.getDifficulty() == 0)
		{
			// Keeps the best normal-difficulty result, so a 2-star replay after a 3-star record
			// leaves 3.
			if (activity.getStars()[activity.getStage()] < starCount)
				activity.getStars()[activity.getStage()] = starCount;// 标记获得的星星
			// Story progress rises only when the cleared stage equals it and it is below 11. It
			// therefore never passes 11, and replaying an older stage leaves it alone.
			if (activity.getStoryProgress() < 11)
			{
				if (activity.getStage() == activity.getStoryProgress())
					activity.setStoryProgress(activity.getStoryProgress() + 1);
			}
			if (!activity.getClearedModes()[activity.getStage()][0])
				activity.getClearedModes()[activity.getStage()][0] = true;
		} else if (activity.getDifficulty() == 1)
		{
			// The first win on a wave with getDifficulty() 1 or 2 adds one upgrade level. Later wins
			// leave it alone because the flag is already set.
			if (!activity.getClearedModes()[activity.getStage()][1])
			{
				// This bonus can push a stage's entry above 3, and the star-total achievements
				// below count that too.
				activity.getClearedModes()[activity.getStage()][1] = true;
				activity.getStars()[activity.getStage()]++;// 奖励升级
			}
		} else if (activity.getDifficulty() == 2)
		{
			if (!activity.getClearedModes()[activity.getStage()][2])
			{
				activity.getClearedModes()[activity.getStage()][2] = true;
				activity.getStars()[activity.getStage()]++;// 进一步奖励升级
			}
		}
		// Saves before the achievement pass, so the stored game already holds this win's stars and
		// flags.
		SaveManager.saveGame(activity);
		// The running total is checked after each stage. Once it reaches 15, 30 or 45, achievement
		// 6, 7 or 12 is advanced again for every later stage as well.
		int count = 0;
		for (int i = 0; i < activity.getStars().length; i++)
		{
			count += activity.getStars()[i];
			if (count >= 15)
				activity.advanceAchievement(6);
			if (count >= 30)
				activity.advanceAchievement(7);
			if (count >= 45)
				activity.advanceAchievement(12);
		}
	}

	AbsoluteLayout root = null;
	TribeTDActivity activity;

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(root);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key returns without calling super, so the base dialog's back handling never
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
