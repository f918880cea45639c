package com.dranorex.activity.boycottactivity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the game under Robolectric as a player would: starts it from its launcher intent, lets its threads
 * run while the main looper is idled, taps screen points (800x480) and draws what the screen shows.
 */
public class Player {

	public static final int WIDTH = 800, HEIGHT = 480;

	public final ActivityController<TribeTDActivity> controller;
	public final TribeTDActivity activity;

	public Player() {
		// The host's part: a device knows the length of its media, so MediaPlayer.create can prepare it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.dranorex.activity.boycottactivity", TribeTDActivity.class.getName());
		controller = Robolectric.buildActivity(TribeTDActivity.class, launch).setup();
		activity = controller.get();
	}

	/** Runs the main looper for ms of real time while the game's own threads run. */
	public Player run(long ms) {
		long end = SystemClock.uptimeMillis() + ms;
		long realEnd = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < realEnd || SystemClock.uptimeMillis() < end);
		return this;
	}

	/** Runs until the condition holds, for at most ms; true if it held. */
	public boolean runUntil(java.util.function.BooleanSupplier condition, long ms) {
		long realEnd = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > realEnd)
				return false;
			run(40);
		}
		return true;
	}

	/** The windows on the screen, bottom first: the activity's, then dialogs and popups. */
	@SuppressWarnings("unchecked")
	public static List<View> windows() {
		try {
			Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
			Object global = globalClass.getMethod("getInstance").invoke(null);
			Field views = globalClass.getDeclaredField("mViews");
			views.setAccessible(true);
			List<View> shown = new ArrayList<>();
			for (View v : (List<View>) views.get(global))
				if (v.isShown() && v.getWidth() > 0)
					shown.add(v);
			return shown;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Where a window stands on the screen: full-screen ones at 0,0, smaller ones centred. */
	static int[] origin(View window) {
		return new int[] { Math.max(0, (WIDTH - window.getWidth()) / 2), Math.max(0, (HEIGHT - window.getHeight()) / 2) };
	}

	/** A tap at a screen point, given to the top window that holds it. */
	public Player tap(float x, float y) {
		List<View> windows = windows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View w = windows.get(i);
			int[] o = origin(w);
			if (i == 0 || (x >= o[0] && y >= o[1] && x < o[0] + w.getWidth() && y < o[1] + w.getHeight())) {
				touch(w, MotionEvent.ACTION_DOWN, x - o[0], y - o[1]);
				run(60);
				touch(w, MotionEvent.ACTION_UP, x - o[0], y - o[1]);
				break;
			}
		}
		return run(200);
	}

	static void touch(View window, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		window.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Draws the screen, windows and any dialog or popup over it, into a Bitmap. */
	public static Bitmap screen() {
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (View w : windows()) {
			int[] o = origin(w);
			canvas.save();
			canvas.translate(o[0], o[1]);
			w.draw(canvas);
			canvas.restore();
		}
		return bitmap;
	}

	/** Writes the screen to target/screens/name.png. */
	public static File shot(String name) {
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return file;
	}
}
