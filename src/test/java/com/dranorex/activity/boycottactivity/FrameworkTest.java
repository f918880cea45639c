/*
 * Checks the framework's CountBadge control directly and the map scene on the shown screen. Each
 * test starts from a new Player that has reached the main menu, and the Player is closed
 * afterwards. The badge test draws the badge into a small bitmap and gives synthetic touches to
 * onTouch, then checks that pressing follows the touch position, the first draw, setEnabled and
 * lock. The scene test compares screen pixels with the loaded bitmaps at the points where MapScene
 * draws them.
 */
package com.dranorex.activity.boycottactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.velrovo.assets.BitmapAssets;
import com.velrovo.assets.CountBadge;
import com.velrovo.control.geom.Point;
import com.velrovo.control.util.Style;
import com.velrovo.game.MainMenuView;
import com.velrovo.game.MapScene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Issue 5: the framework's controls and scenes, drawn and touched. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameworkTest {

	Player player;
	TribeTDActivity activity;

	/**
	 * The main menu only appears once the splash screen's load sends its message, so this wait of
	 * up to 5000 ms leaves no load running when a test starts.
	 */
	@Before
	public void toMainMenu() {
		player = new Player();
		activity = player.activity;
		assertTrue(player.runUntil(() -> activity.dialogView instanceof MainMenuView, 5000));
	}

	@After
	public void close() {
		player.close();
	}

	/**
	 * Each call draws onto a new transparent 100x100 bitmap and reads one pixel. Any pixel the
	 * badge does not cover reads Color.TRANSPARENT.
	 */
	static int drawnAt(CountBadge badge, int x, int y) {
		Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		badge.draw(new Canvas(out), new Paint());
		return out.getPixel(x, y);
	}

	/**
	 * The event has down and event times of 0 and is handed over with the same coordinates. It is
	 * recycled afterwards because obtain takes it from the shared pool.
	 */
	static void touch(CountBadge badge, int action, int x, int y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		badge.onTouch(e, x, y);
		e.recycle();
	}

	@Test
	public void buttonDrawsItsStatesAndTakesOnlyAllowedPresses() {
		Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		CountBadge badge = new CountBadge(activity);
		badge.setBitmap(red, Style.COLOR_STYLE);
		badge.setPosition(new Point(10, 10));
		badge.setCount(2);
		// This press comes before any draw and lands on the badge's centre, yet the badge stays
		// unpressed.
		touch(badge, MotionEvent.ACTION_DOWN, 20, 20);
		assertFalse("not drawn yet", badge.isPressed());

		// A 40x40 bitmap placed at (10,10) covers 10 to 49 on both axes. So (12,12) is red, while
		// (5,5) and the later touch at (70,70) fall outside it.
		assertEquals(Color.RED, drawnAt(badge, 12, 12));
		assertEquals(Color.TRANSPARENT, drawnAt(badge, 5, 5));
		touch(badge, MotionEvent.ACTION_DOWN, 70, 70);
		assertFalse("outside", badge.isPressed());
		touch(badge, MotionEvent.ACTION_DOWN, 20, 20);
		assertTrue(badge.isPressed());
		// Pressed drawing darkens the colour: the red channel drops from 255 to 153, which is 60
		// percent.
		assertEquals(Color.rgb(153, 0, 0), drawnAt(badge, 12, 12)); // darkened
		touch(badge, MotionEvent.ACTION_UP, 20, 20);
		assertFalse(badge.isPressed());

		badge.setEnabled(false);
		// Disabled drawing should be grey. Equal red and green channels show the colour is gone
		// without fixing the exact shade.
		int grey = drawnAt(badge, 12, 12);
		assertEquals(Color.red(grey), Color.green(grey));
		touch(badge, MotionEvent.ACTION_DOWN, 20, 20);
		assertFalse("disabled", badge.isPressed());
		badge.setEnabled(true);
		// The badge is enabled again before lock(), so only the lock can explain the refused
		// press.
		badge.lock();
		touch(badge, MotionEvent.ACTION_DOWN, 20, 20);
		assertFalse("locked", badge.isPressed());
	}

	@Test
	public void sceneFramesShowOnTheScreen() {
		activity.clearFirstLaunch();
		// The 1500 ms run gives the load from the menu to the map time to finish before the scene
		// is checked.
		player.tap(activity.findViewById(R.id.continueButton)).run(1500);
		assertTrue(activity.dialogView instanceof MapScene);
		Bitmap screen = Player.screen();
		Bitmap music = BitmapAssets.soundBgIcons[0];
		// The switch sits 40 px in from the right edge of the 800-wide screen and 20 px from the
		// top. Every 7th column from 2 on is sampled along the icon's middle row.
		int x = 800 - music.getWidth() - 40, y = 20; // where MapScene places its music switch
		for (int dx = 2; dx < music.getWidth(); dx += 7)
			assertEquals(music.getPixel(dx, music.getHeight() / 2), screen.getPixel(x + dx, y + music.getHeight() / 2));
		// The background's pixel at (400,300) must equal the screen's pixel at the same point, as
		// it does when the background is drawn at the origin without scaling.
		assertEquals(BitmapAssets.stageBackground.getPixel(400, 300), screen.getPixel(400, 300));
	}
}
