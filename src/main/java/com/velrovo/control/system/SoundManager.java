package com.velrovo.control.system;

import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * The game's sound effects: one SoundPool whose sounds are loaded into numbered slots (0 click,
 * 2 new wave, 3 money, 8 monster dead, 11 build ...). Nothing plays while the activity's sound
 * switch is off.
 */
public final class SoundManager {

	private final WS_Activity activity;
	private SoundPool pool;
	private final int[] soundIds = new int[64];

	SoundManager(WS_Activity activity) {
		this.activity = activity;
	}

	public void init() {
		pool = new SoundPool.Builder().setMaxStreams(8)
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME).build())
				.build();
	}

	public void loadSound(int slot, int rawId) {
		soundIds[slot] = pool.load(activity, rawId, 1);
	}

	public void play(int slot) {
		if (activity.isSoundEnabled() && pool != null && soundIds[slot] != 0) {
			pool.play(soundIds[slot], 1f, 1f, 1, 0, 1f);
		}
	}

	/**
	 * Pauses every sound that is playing.
	 */
	public void pause() {
		if (pool != null) {
			pool.autoPause();
		}
	}

	public void release() {
		if (pool != null) {
			pool.release();
			pool = null;
		}
	}
}
