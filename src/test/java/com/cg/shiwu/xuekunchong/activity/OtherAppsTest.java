/*
 * Tests the page of other apps, opened from the fourth tab of the home page. It checks each row's
 * icon, text and download intent, and both ways of leaving. The button leads home to the story tab
 * with FlagUtil.back false. The back key sets FlagUtil.back.
 */
package com.cg.shiwu.xuekunchong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cg.antgogo.util.FlagUtil;
import com.cg.shiwu.xuekunchong.AppHost;
import com.cg.shiwu.xuekunchong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {
	private ActivityController<HomePage> home;

	/**
	 * The others button must show its selected background before its page is followed.
	 */
	private OtherappsPage openOthers() throws Exception {
		home = NavigationTest.openHomePage();
		home.get().findViewById(R.id.button02).performClick();
		home.get().findViewById(R.id.button04).performClick();
		assertEquals(R.drawable.others_1, NavigationTest.background(home.get(), R.id.button04));
		return AppHost.follow(home, OtherappsPage.class).get();
	}

	@Test
	public void othersListsTheAppsWithTheirIconsEachOpeningItsOwnPageAndBackShowsStories() throws Exception {
		OtherappsPage others = openOthers();
		LinearLayout list = (LinearLayout) others.findViewById(R.id.layout);
		assertEquals(3, list.getChildCount());
		assertEquals("儿歌大全\n大小:15.0M  版本:1.2  价格: 免费\n经典儿歌，边听边唱。",
				((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getText().toString());
		String[] pages = {"erge", "tuse", "shuzi"};
		// Row i shows the icon story_(i+4)_dao, and its child 2 opens that app's download page.
		// For example, row 0 gives story_4_dao and erge.apk.
		for (int i = 0; i < pages.length; i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			assertEquals("story_" + (i + 4) + "_dao", others.getResources().getResourceEntryName(NavigationTest.resource(row.getChildAt(0))));
			row.getChildAt(2).performClick();
			Intent view = shadowOf(others).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("http://www.example.com/download/" + pages[i] + ".apk", view.getDataString());
		}

		others.findViewById(R.id.backButton).performClick();
		assertTrue(others.isFinishing());
		// Resuming the paused home page shows what the user returns to: the story tab, with the
		// flag cleared.
		home.resume();
		assertFalse(FlagUtil.back);
		assertEquals(R.drawable.story_1, NavigationTest.background(home.get(), R.id.button01));
		assertEquals(Arrays.asList("小熊过生日+lock", "三只小猪+lock"), NavigationTest.row(home.get(), R.id.layout02));
	}

	@Test
	public void backKeyAlsoReturnsToTheStoryTab() throws Exception {
		OtherappsPage others = openOthers();
		others.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(others.isFinishing());
		// Only the back key leaves the flag set. The button path above ends with it false.
		assertTrue(FlagUtil.back);
	}
}
