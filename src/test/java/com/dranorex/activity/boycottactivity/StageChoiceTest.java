/*
 * Checks the stage dialog's difficulty rules through taps. With stage 0 at two stars, the hard and
 * hell buttons leave the first title shown. With stage 1 at three stars both are taken, hard with
 * its warning text, and then Start opens the stage. Progress is set on the activity before the map
 * is entered, so the badges carry those stars. The helpers walk the dialog's window, finding
 * buttons by layout order and texts by prefix.
 */
package com.dranorex.activity.boycottactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.velrovo.control.system.WS_ImageButton;
import com.velrovo.game.GameView;
import com.velrovo.game.StageSelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: StageSelectDialog's difficulties (hard and hell need three stars) and Start opening the stage. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageChoiceTest {

	/** The dialog's buttons: normal, hard, hell, start, close. */
	static List<View> buttons(StageSelectDialog dialog) {
		List<View> buttons = new ArrayList<>();
		Player.views(dialog.getWindow().getDecorView(), WS_ImageButton.class, buttons);
		return buttons;
	}

	static boolean shows(StageSelectDialog dialog, String text) {
		List<View> texts = new ArrayList<>();
		// startsWith rather than equals lets a title match a label that carries more text after
		// it.
		Player.views(dialog.getWindow().getDecorView(), TextView.class, texts);
		return texts.stream().anyMatch(t -> ((TextView) t).getText().toString().startsWith(text));
	}

	@After
	public void close() {
		Player.closeAll();
	}

	@Test
	public void hardAndHellNeedThreeStarsAndStartOpensTheStageChosen() {
		Player p = new Player();
		p.activity.setStoryProgress(2);
		p.activity.setShownProgress(2);
		p.activity.getStars()[0] = 2;
		p.activity.getStars()[1] = 3;
		String[] titles = p.activity.getResources().getStringArray(R.array.diff_title);
		p.toMap();
		p.readStory();

		p.tapStage(0); // two stars: hard and hell refused
		StageSelectDialog two = (StageSelectDialog) ShadowDialog.getLatestDialog();
		// Both refused taps must leave titles[0] showing; the titles[2] check shows hell was not
		// taken either.
		p.tap(buttons(two).get(1)).tap(buttons(two).get(2));
		assertTrue(shows(two, titles[0]));
		assertFalse(shows(two, titles[2]));
		p.tap(buttons(two).get(4)).run(200);
		assertFalse(two.isShowing());

		p.tapStage(1); // three stars
		StageSelectDialog three = (StageSelectDialog) ShadowDialog.getLatestDialog();
		p.tap(buttons(three).get(1));
		assertTrue(shows(three, titles[1]));
		assertTrue(shows(three, p.activity.getString(R.string.hard_message)));
		p.tap(buttons(three).get(2));
		assertTrue(shows(three, titles[2]));
		p.tap(buttons(three).get(3)); // start: LoadScreen 3 -> 8, then message 8
		assertTrue(p.runUntil(() -> p.activity.dialogView instanceof GameView, 20000));
		assertFalse(three.isShowing());
		// Level 1 is the second badge tapped, and mode 2 is hell, the last difficulty chosen
		// before Start.
		assertEquals(1, p.activity.overlayView.getLevel());
		assertEquals(2, p.activity.overlayView.getMode());
		// toScreen 8 shows the stage was reached through the load screen.
		assertEquals(8, (int) Player.field(p.activity.loadScreen, "toScreen"));
	}
}
