/*
 * Tests the start screen. On first launch it loads the three story page lists behind a progress
 * dialog. A second launch in the same process keeps the loaded lists. Its images open the main
 * screen and the navigation page. The back key asks before leaving. A story database without
 * narration rows gives no page list.
 */
package com.cg.shiwu.xuekunchong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;

import com.cg.shiwu.xuekunchong.AppHost;
import com.cg.shiwu.xuekunchong.R;
import com.cg.shiwu.xuekunchong.util.BaseData;
import com.cg.shiwu.xuekunchong.util.Constant;
import com.cg.shiwu.xuekunchong.util.PageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	private static String pages(List<PageItem> list) {
		StringBuilder s = new StringBuilder();
		for (PageItem item : list) {
			// Each page is rendered as background:audio, separated by spaces, for example
			// "cc0004:b01 cc0005:b02".
			s.append(item.bgName).append(':').append(item.audioName).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void firstLaunchLoadsTheStoriesAndItsImagesOpenTheirScreens() throws Exception {
		// Clears the static lists so this launch has to load them.
		AppHost.newProcess();
		ActivityController<PromptActivity> controller = Robolectric.buildActivity(PromptActivity.class).setup();
		PromptActivity prompt = controller.get();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("数据加载中...", shadowOf(loading).getMessage());
		AppHost.awaitLoading();
		assertFalse(loading.isShowing());
		assertEquals("cc0004:b01 cc0005:b02 cc0006:b03", pages(BaseData.pageListBao));
		assertEquals("cc0001:t01 cc0002:t02 cc0003:t03", pages(BaseData.pageListTong));
		assertEquals("cc0007:y01 cc0008:y02 cc0009:y03", pages(BaseData.pageListYou));

		List<PageItem> loaded = BaseData.pageListBao;
		Robolectric.buildActivity(PromptActivity.class).setup();
		// The second screen shows no new loading dialog, and it keeps the very same list object,
		// checked by identity.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertTrue(loaded == BaseData.pageListBao);

		prompt.findViewById(R.id.imageView01).performClick();
		AppHost.follow(controller, MainActivity.class);
		// follow paused the start screen, so it is resumed before its next image is tapped.
		controller.resume();
		prompt.findViewById(R.id.imageView03).performClick();
		AppHost.follow(controller, HomePage.class);
		// Opening the navigation page also finishes the start screen.
		assertTrue(prompt.isFinishing());
	}

	@Test
	public void backAsksToLeaveAndCancelStays() throws Exception {
		PromptActivity prompt = (PromptActivity) AppHost.launch().get();
		prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(prompt.isFinishing());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出应用", shadowOf(ask).getTitle());
		assertEquals("确定", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the main looper so the dialog's dismissal takes effect before it is checked.
		shadowOf(prompt.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(prompt.isFinishing());
		assertEquals(View.VISIBLE, prompt.findViewById(R.id.imageView01).getVisibility());
	}

	@Test
	public void storyWithoutNarrationRowsGivesNoList() throws Exception {
		PromptActivity prompt = (PromptActivity) AppHost.launch().get();
		File file = new File(Constant.DB_PATH + "no_narration.sqlite");
		// Removes any file left over from an earlier run, so the table creation starts from an
		// empty database.
		file.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE StoryPage (sp_id INTEGER PRIMARY KEY, sp_bgimage TEXT)");
		db.execSQL("CREATE TABLE StoryPageDetail (spd_id INTEGER PRIMARY KEY, sp_id INTEGER, spd_type INTEGER, "
				+ "spd_datasound TEXT, spd_x INTEGER, spd_y INTEGER, spd_width INTEGER, spd_height INTEGER)");
		db.execSQL("INSERT INTO StoryPage VALUES (1, 'cc0001')");
		// The only StoryPageDetail row has spd_type 2, a touch area, so the story has no narration
		// rows.
		db.execSQL("INSERT INTO StoryPageDetail VALUES (1, 1, 2, 'tz01', 0, 0, 10, 10)");
		db.close();
		try {
			assertNull(prompt.getData("no_narration.sqlite"));
		} finally {
			file.delete();
		}
	}
}
