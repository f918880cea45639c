package com.dranorex.activity.boycottactivity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.velrovo.assets.StarBadge;
import com.velrovo.control.system.WS_ImageButton;
import com.velrovo.game.GameView;
import com.velrovo.game.MainMenuView;
import com.velrovo.game.MapScene;
import com.velrovo.game.StageSelectDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;

/**
 * Plays the game under Robolectric as a player would: starts it from its launcher intent, lets its threads
 * run while the main looper is idled, taps screen points (800x480) and draws what the screen shows.
 */
public class Player {

	public static final int WIDTH = 800, HEIGHT = 480;

	public final ActivityController<TribeTDActivity> controller;
	public final TribeTDActivity activity;

	/** The games started in this test, for closeAll. */
	private static final List<Player> started = new ArrayList<>();

	public Player() {
		started.add(this);
		// The host's part: a device knows the length of its media, so MediaPlayer.create can prepare it. Ten
		// minutes: Robolectric's looping players double their pending events at each loop, flooding the looper.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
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
			draw(display); // the display draws its frame, as a device does (dialog animations, MapPreviewView)
			focus();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < realEnd || SystemClock.uptimeMillis() < end);
		return this;
	}

	/** As a device's window manager: the top focusable window has the focus (it comes back when a dialog closes). */
	static void focus() {
		View top = null;
		for (View w : windows())
			if ((((WindowManager.LayoutParams) w.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0)
				top = w;
		for (View w : windows())
			if (w.hasWindowFocus() != (w == top))
				((ShadowViewRootImpl) Shadow.extract(w.getViewRootImpl())).callWindowFocusChanged(w == top);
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

	/**
	 * Opens a stage as a player does: Continue on the main menu (unless on the map), the stage's badge on the map (after any
	 * story dialogue), the difficulty and Start in StageSelectDialog; returns the stage (message 8) once shown.
	 */
	public GameView openStage(int stage, int difficulty) {
		runUntil(() -> activity.dialogView instanceof MainMenuView || activity.dialogView instanceof MapScene, 20000);
		if (activity.dialogView instanceof MainMenuView)
			tap(activity.findViewById(R.id.continueButton));
		runUntil(() -> activity.dialogView instanceof MapScene, 20000);
		runUntil(() -> (int) field(activity.menuScreen, "alpha") == 255, 10000); // faded in: any story shows
		run(200);
		runUntil(() -> {
			if (ShadowDialog.getLatestDialog() instanceof StageSelectDialog && ShadowDialog.getLatestDialog().isShowing())
				return true;
			View next = windows().get(windows().size() - 1).findViewById(R.id.dialogueButton);
			if (next != null)
				tap(next);
			else {
				Rect badge = ((StarBadge[]) field(activity.menuScreen, "towerButtons"))[stage].getBounds();
				tap(badge.centerX(), badge.centerY());
			}
			return false;
		}, 20000);
		List<View> buttons = new ArrayList<>();
		views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WS_ImageButton.class, buttons);
		tap(buttons.get(difficulty)).tap(buttons.get(3)); // normal, hard, hell, start, close
		runUntil(() -> activity.dialogView instanceof GameView, 30000);
		return activity.overlayView;
	}

	/** Continue on the main menu; returns once the map (message 3) has faded in, any story dialogue showing. */
	public MapScene toMap() {
		runUntil(() -> activity.dialogView instanceof MainMenuView, 20000);
		tap(activity.findViewById(R.id.continueButton));
		runUntil(() -> activity.dialogView instanceof MapScene && (int) field(activity.menuScreen, "alpha") == 255, 20000);
		run(200);
		return activity.menuScreen;
	}

	/** Taps the story dialogue's button until the dialogue has closed. */
	public Player readStory() {
		View next;
		for (int i = 0; i < 20 && (next = windows().get(windows().size() - 1).findViewById(R.id.dialogueButton)) != null; i++)
			tap(next);
		return this;
	}

	/** A tap on the map's badge of a stage. */
	public Player tapStage(int stage) {
		Rect badge = ((StarBadge[]) field(activity.menuScreen, "towerButtons"))[stage].getBounds();
		return tap(badge.centerX(), badge.centerY());
	}

	/** The views of a type under root, in layout order. */
	public static void views(View root, Class<?> type, List<View> found) {
		if (type.isInstance(root))
			found.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				views(((ViewGroup) root).getChildAt(i), type, found);
	}

	/** A field of the game's own that it keeps to its package. */
	public static Object field(Object owner, String name) {
		try {
			Class<?> type = owner.getClass();
			while (!java.util.Arrays.stream(type.getDeclaredFields()).anyMatch(f -> f.getName().equals(name)))
				type = type.getSuperclass();
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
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

	/** Ends the activity, its windows and so its scenes' frame threads (statics are shared by the next test). */
	public void close() {
		if (activity.overlayView != null)
			activity.overlayView.destroy();
		if (!activity.isDestroyed())
			controller.pause().stop().destroy();
	}

	/** Closes every game started in this test: call it after each test. */
	public static void closeAll() {
		for (Player p : started)
			p.close();
		started.clear();
	}

	/** A tap at the centre of a view on the activity's window. */
	public Player tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return tap(at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
	}

	/** A tap at the centre of a game control's bounds (screen points). */
	public Player tap(Rect bounds) {
		return tap(bounds.centerX(), bounds.centerY());
	}

	/** A finger put down at one screen point and lifted at another, on the top window. */
	public Player drag(float x1, float y1, float x2, float y2) {
		View window = windows().get(windows().size() - 1);
		touch(window, MotionEvent.ACTION_DOWN, x1, y1);
		run(60);
		touch(window, MotionEvent.ACTION_MOVE, x2, y2);
		run(60);
		touch(window, MotionEvent.ACTION_UP, x2, y2);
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
		return draw(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888));
	}

	private final Bitmap display = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

	static Bitmap draw(Bitmap bitmap) {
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
