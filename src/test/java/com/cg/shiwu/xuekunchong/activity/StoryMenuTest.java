/*
 * Drives the menu screen under Robolectric, reached by tapping imageView01 on the first screen the
 * app launches. The first test checks several things. The welcome sound must stop on pause and
 * return on resume. The two reading-mode buttons must flip State.isReadForme and swap their
 * drawables. Each story button must set State.currentList and State.currentSqlite before opening
 * StoryPageActivity. Back must finish the menu in silence. The second test checks that the help
 * screen closes both on a tap and on back. StoryReaderTest reuses openMenu.
 */
package com.cg.shiwu.xuekunchong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.cg.shiwu.xuekunchong.AppHost;
import com.cg.shiwu.xuekunchong.R;
import com.cg.shiwu.xuekunchong.util.BaseData;
import com.cg.shiwu.xuekunchong.util.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StoryMenuTest {

	/**
	 * Launches the app, taps imageView01 on the first screen and returns the controller
	 * AppHost.follow gives for the MainActivity that tap starts.
	 */
	static ActivityController<MainActivity> openMenu() throws Exception {
		ActivityController<? extends Activity> prompt = AppHost.launch();
		prompt.get().findViewById(R.id.imageView01).performClick();
		return AppHost.follow(prompt, MainActivity.class);
	}

	/**
	 * Sends both halves of a back press, down then up, through dispatchKeyEvent, as a real key
	 * would, so whichever event the activity acts on is exercised.
	 */
	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Resource id of the drawable an ImageView currently shows, read from Robolectric's shadow, so
	 * it can be compared with R.drawable constants.
	 */
	private static int image(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void menuPlaysWelcomeSetsReadingModeAndOpensEachStory() throws Exception {
		ActivityController<MainActivity> controller = openMenu();
		MainActivity menu = controller.get();
		assertEquals(Arrays.asList("welcome"), AppHost.playing());
		// Pausing must silence the welcome sound and resuming must start it again.
		controller.pause();
		assertEquals(Collections.emptyList(), AppHost.playing());
		controller.resume();
		assertEquals(Arrays.asList("welcome"), AppHost.playing());

		// imageView03 turns itself selected and imageView02 unselected while clearing
		// State.isReadForme; imageView02 then reverses all three.
		menu.findViewById(R.id.imageView03).performClick();
		assertFalse(State.isReadForme);
		assertEquals(R.drawable.main_read_unselect, image(menu, R.id.imageView02));
		assertEquals(R.drawable.main_selfread_select, image(menu, R.id.imageView03));
		menu.findViewById(R.id.imageView02).performClick();
		assertTrue(State.isReadForme);
		assertEquals(R.drawable.main_read_select, image(menu, R.id.imageView02));
		assertEquals(R.drawable.main_selfread_unselect, image(menu, R.id.imageView03));

		// Each row holds a story button, the page list it must put in State.currentList (checked
		// by identity, not equality) and the database file name it must put in
		// State.currentSqlite.
		Object[][] stories = {{R.id.imageView04, BaseData.pageListTong, "shiwu3.sqlite"},
				{R.id.imageView05, BaseData.pageListBao, "shiwu1.sqlite"},
				{R.id.imageView06, BaseData.pageListYou, "shiwu2.sqlite"}};
		for (Object[] story : stories) {
			menu.findViewById((Integer) story[0]).performClick();
			assertSame(story[1], State.currentList);
			assertEquals(story[2], State.currentSqlite);
			// Pausing the opened story page and resuming the menu puts the menu back in front, so
			// the next button is clicked on an active menu.
			AppHost.follow(controller, StoryPageActivity.class).pause();
			controller.resume();
		}

		// Back on the menu must finish it and leave nothing playing.
		back(menu);
		assertTrue(menu.isFinishing());
		assertEquals(Collections.emptyList(), AppHost.playing());
	}

	@Test
	public void helpClosesOnATapAndOnBack() throws Exception {
		ActivityController<MainActivity> menu = openMenu();
		menu.get().findViewById(R.id.imageView01).performClick();
		HelpActivity help = AppHost.follow(menu, HelpActivity.class).get();
		help.findViewById(R.id.imageView01).performClick();
		assertTrue(help.isFinishing());

		// After the first help screen closed on a tap, the menu is resumed and a second help
		// screen is opened to be closed with back.
		menu.resume().get().findViewById(R.id.imageView01).performClick();
		help = AppHost.follow(menu, HelpActivity.class).get();
		back(help);
		assertTrue(help.isFinishing());
	}
}
