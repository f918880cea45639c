package com.velrovo.control.system;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The game's image button: plays the click sound (slot 0) of the sound manager it is given each
 * time it is clicked.
 */
public class WS_ImageButton extends ImageButton {

	private SoundManager clickSound;

	public WS_ImageButton(Context context) {
		super(context);
	}

	public WS_ImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setSoundPlayer(SoundManager soundManager) {
		clickSound = soundManager;
	}

	@Override
	public boolean performClick() {
		if (clickSound != null) {
			clickSound.play(0);
		}
		return super.performClick();
	}

	/**
	 * An image button draws no text, so the typeface has nothing to change.
	 */
	public final void applyTypeface(Typeface typeface) {
	}
}
