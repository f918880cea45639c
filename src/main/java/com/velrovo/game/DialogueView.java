package com.velrovo.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranorex.activity.boycottactivity.R;
import com.dranorex.activity.boycottactivity.TribeTDActivity;
import com.velrovo.assets.LevelInfo;
import com.velrovo.assets.PopupHolder;
import com.velrovo.control.system.WS_ImageButton;

import java.util.List;

/**
 * 教程视窗
 */
public final class DialogueView extends PopupHolder
{
	/**
	 * Endless bob on the next button. It moves from 2 units up to 1 unit down and back, taking 350
	 * ms each way.
	 */
	TranslateAnimation bobAnimation;
	TribeTDActivity activity;

	/**
	 * Shows the first line of dialogue dialogueId at once. lines must be non-empty, because index 0
	 * is read without a check.
	 */
	public DialogueView(TribeTDActivity activity, int dialogueId)
	{
		super(activity, (byte) 0);
		this.activity = activity;
		this.dialogueId = dialogueId;
		lineIndex = 0;
		// The lines come back as a raw List. Each entry is cast to LevelInfo wherever it is read,
		// here and in DialogueClickListener.
		lines = activity.getDialogue(dialogueId);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View contentView = inflater.inflate(R.layout.dialogue_layout, null);
		this.setContentView(contentView);
		dialogueLayout = (LinearLayout) contentView
				.findViewById(R.id.dialogueLayout);
		actorLeft = (ImageView) contentView.findViewById(R.id.dialogueAcotr_0);
		actorRight = (ImageView) contentView
				.findViewById(R.id.dialogueActor_1);
		System.out.println("getActorID : "
				+ ((LevelInfo) lines.get(lineIndex)).getActor());
		// Actor 0 marks the left speaker. Any other value shows the right one.
		if (((LevelInfo) lines.get(lineIndex)).getActor() == 0)
		{
			actorLeft.setVisibility(View.VISIBLE);
			actorRight.setVisibility(View.INVISIBLE);
		} else
		{
			actorLeft.setVisibility(View.INVISIBLE);
			actorRight.setVisibility(View.VISIBLE);
		}
		messageView = (TextView) contentView.findViewById(R.id.dialogueMessage);
		messageView.setTextColor(0xFFE6D8BB);
		messageView.setTextSize(14f);

		// The message is the title, a full-width colon, a newline and the description. The
		// listener formats later lines the same way.
		String string = new StringBuilder(
				String.valueOf(((LevelInfo) lines.get(lineIndex)).getTitle()))
				.append("：\n")
				.append(((LevelInfo) lines.get(lineIndex)).getDescription())
				.toString();
		messageView.setText(string);
		nextButton = (WS_ImageButton) contentView
				.findViewById(R.id.dialogueButton);
		nextButton.applyTypeface(activity.getTypeface());
		nextButton.setOnClickListener(new DialogueClickListener(this));
		// The animation starts in the constructor and repeats in reverse with no end.
		bobAnimation = new TranslateAnimation(0, 0, -2f, 1f);
		bobAnimation.setDuration(350);
		bobAnimation.setRepeatCount(Animation.INFINITE);
		bobAnimation.setRepeatMode(Animation.REVERSE);
		nextButton.startAnimation(bobAnimation);
		// Fades the dialogue panel in from fully transparent over one second.
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(1000);
		dialogueLayout.setAnimation(animation);
		((ScrollView) contentView.findViewById(R.id.scrollView1))
				.setScrollbarFadingEnabled(true);
	}

	LinearLayout dialogueLayout = null;
	ImageView actorLeft, actorRight;
	TextView messageView;
	WS_ImageButton nextButton;
	private int dialogueId = 0;
	/**
	 * Index of the line on screen. DialogueClickListener raises it by one per click until it
	 * reaches the last index.
	 */
	int lineIndex = 0;
	List lines = null;
}
