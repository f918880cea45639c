package com.velrovo.control.system;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.velrovo.control.util.GameConfig;

/**
 * Base activity: the screen size and the scale from the 800x480 design space, the sound effects,
 * the menu and battle music and the music and sound switches.
 */
public class WS_Activity extends Activity {

	/**
	 * Design units to screen pixels, the same both ways: min(width / 800, height / 480).
	 */
	public static float scale = 1f;

	/**
	 * The same scale, as the scenes divide touches by it.
	 */
	public static float screenScale = 1f;

	/**
	 * The screen width in design units over 800. Dialogs centre an image of width w at
	 * (800 - w / widthScale) / 2 * widthScale, the centre of the whole screen width.
	 */
	public static float widthScale = 1f;

	public static float widthRatio = 1f;

	/**
	 * The zoom that a tower's option box eases towards.
	 */
	public static float baseScale = 1f;

	/**
	 * screenScale over scale: 1 while the scenes and the layouts share one scale.
	 */
	public static float screenScaleRatio = 1f;

	private final SoundManager soundManager = new SoundManager(this);
	private MediaPlayer menuMusicPlayer;
	private MediaPlayer battleMusicPlayer;
	private boolean musicEnabled = true;
	private boolean soundEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		GameConfig.screenWidth = metrics.widthPixels;
		GameConfig.screenHeight = metrics.heightPixels;
		scale = Math.min(GameConfig.screenWidth / 800f, GameConfig.screenHeight / 480f);
		screenScale = scale;
		baseScale = scale;
		widthScale = GameConfig.screenWidth / (800f * scale);
		widthRatio = widthScale;
		screenScaleRatio = screenScale / scale;
	}

	public final SoundManager getSoundManager() {
		return soundManager;
	}

	public final Typeface getTypeface() {
		return Typeface.DEFAULT;
	}

	public final boolean isMusicEnabled() {
		return musicEnabled;
	}

	/**
	 * Turning music off pauses the menu and battle music.
	 */
	public final void setMusicEnabled(boolean on) {
		musicEnabled = on;
		if (!on) {
			pauseSound();
		}
	}

	public final boolean isSoundEnabled() {
		return soundEnabled;
	}

	public final void setSoundEnabled(boolean on) {
		soundEnabled = on;
	}

	public final void setMenuMusicPlayer(MediaPlayer player) {
		menuMusicPlayer = player;
	}

	public final MediaPlayer getMenuMusicPlayer() {
		return menuMusicPlayer;
	}

	public final void setBattleMusicPlayer(MediaPlayer player) {
		battleMusicPlayer = player;
	}

	public final MediaPlayer getBattleMusicPlayer() {
		return battleMusicPlayer;
	}

	/**
	 * Plays the battle music if music is on.
	 */
	public final void playBgm() {
		if (musicEnabled && battleMusicPlayer != null && !battleMusicPlayer.isPlaying()) {
			battleMusicPlayer.start();
		}
	}

	/**
	 * Pauses the battle music; playBgm carries on from there.
	 */
	public final void stopBgm() {
		if (battleMusicPlayer != null && battleMusicPlayer.isPlaying()) {
			battleMusicPlayer.pause();
		}
	}

	/**
	 * Pauses the menu and battle music.
	 */
	public final void pauseSound() {
		if (menuMusicPlayer != null && menuMusicPlayer.isPlaying()) {
			menuMusicPlayer.pause();
		}
		stopBgm();
	}

	/**
	 * Pauses the sound effects.
	 */
	public final void pauseEffects() {
		soundManager.pause();
	}
}
