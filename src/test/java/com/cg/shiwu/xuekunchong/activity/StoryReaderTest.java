/*
 * Exercises StoryPageActivity on the bao story, opened through StoryMenuTest.openMenu in either
 * reading mode. The helpers describe the current page as a string: the name of the page image's
 * drawable plus State.pageIndex. They also click the page's buttons and send a single touch-down
 * to the page image. The tests check that read-to-me plays each page's narration and stops it on
 * pause, and that reading by oneself is silent. They also check that the index stops at the first
 * and last pages and that a touch plays only the sound of the area it lands in on the current
 * page.
 */
package com.cg.shiwu.xuekunchong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.ImageView;

import com.cg.shiwu.xuekunchong.AppHost;
import com.cg.shiwu.xuekunchong.R;
import com.cg.shiwu.xuekunchong.util.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StoryReaderTest {
	/**
	 * Set by openBao; the helpers below read it, so each test must call openBao first.
	 */
	private StoryPageActivity reader;

	// Opens bao (pages cc0004-cc0006, narration b01-b03) from the menu, reading by myself if asked.
	private ActivityController<StoryPageActivity> openBao(boolean selfRead) throws Exception {
		ActivityController<MainActivity> menu = StoryMenuTest.openMenu();
		if (selfRead) {
			menu.get().findViewById(R.id.imageView03).performClick();
		}
		menu.get().findViewById(R.id.imageView05).performClick();
		ActivityController<StoryPageActivity> controller = AppHost.follow(menu, StoryPageActivity.class);
		reader = controller.get();
		return controller;
	}

	private void click(int id) {
		reader.findViewById(id).performClick();
	}

	private String page() {
		// The resource entry name, such as cc0005, joined with the index lets one string check
		// both the shown image and State.pageIndex.
		int id = shadowOf(((ImageView) reader.findViewById(R.id.imageView01)).getDrawable()).getCreatedFromResId();
		return reader.getResources().getResourceEntryName(id) + " " + State.pageIndex;
	}

	private void touch(float x, float y) {
		// Only an ACTION_DOWN is sent, with no matching up event, at x, y in the page image's own
		// coordinates.
		reader.findViewById(R.id.imageView01).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void readToMeShowsEachPageWithItsNarration() throws Exception {
		ActivityController<StoryPageActivity> controller = openBao(false);
		assertEquals("cc0004 0", page());
		assertEquals(Arrays.asList("b01"), AppHost.playing());
		// imageView04 moves forward, imageView03 back and imageView02 closes the page; each move
		// replaces the narration with the new page's.
		click(R.id.imageView04);
		assertEquals("cc0005 1", page());
		assertEquals(Arrays.asList("b02"), AppHost.playing());
		click(R.id.imageView03);
		assertEquals("cc0004 0", page());
		assertEquals(Arrays.asList("b01"), AppHost.playing());
		controller.pause();
		assertEquals(Collections.emptyList(), AppHost.playing());
		controller.resume();
		click(R.id.imageView02);
		assertTrue(reader.isFinishing());
	}

	@Test
	public void readByMyselfPlaysNoNarration() throws Exception {
		openBao(true);
		click(R.id.imageView04);
		assertEquals("cc0005 1", page());
		assertEquals(Collections.emptyList(), AppHost.playing());
	}

	@Test
	public void pageIndexStaysInsideTheStory() throws Exception {
		openBao(true);
		// Going back from the first page stays on cc0004 0; imageView05 jumps to the last page,
		// and going forward from there stays on cc0006 2.
		click(R.id.imageView03);
		assertEquals("cc0004 0", page());
		click(R.id.imageView05);
		assertEquals("cc0006 2", page());
		click(R.id.imageView04);
		assertEquals("cc0006 2", page());
	}

	@Test
	public void touchPlaysTheSoundOfTheAreaUnderIt() throws Exception {
		openBao(true);
		// The screen is 1280x800; page one's first area is 120,240 260x200 of the 1024x768 design.
		touch(130, 245);
		assertEquals(Collections.emptyList(), AppHost.playing());
		// Design point 250,340 lies inside 120..380 by 240..440; on screen it is 312,354 after
		// integer division.
		touch(1280 * 250 / 1024, 800 * 340 / 768);
		assertEquals(Arrays.asList("bz01"), AppHost.playing());
		touch(1280 * 700 / 1024, 800 * 400 / 768);
		assertEquals(Arrays.asList("bz02"), AppHost.playing());
		click(R.id.imageView04);
		// The same design point that played bz02 on page one plays nothing on page two, so the
		// areas come from the current page.
		touch(1280 * 700 / 1024, 800 * 400 / 768);
		assertEquals(Collections.emptyList(), AppHost.playing());
		touch(1280 * 500 / 1024, 800 * 300 / 768);
		assertEquals(Arrays.asList("bz03"), AppHost.playing());
	}
}
