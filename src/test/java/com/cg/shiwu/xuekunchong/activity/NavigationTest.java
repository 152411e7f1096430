/*
 * Tests the navigation page reached from the start screen. The helpers render each tile row as
 * text, tap tiles, and register fake installed packages with a launcher activity. The tests cover
 * the tab contents with highlight and lock marks, which screen each kind of tile opens, the touch
 * area of the go image, and the fallback when the catalogue is empty. Every test starts through
 * AppHost.launch, which resets the shared static state.
 */
package com.cg.shiwu.xuekunchong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cg.antgogo.util.AppInfo;
import com.cg.shiwu.xuekunchong.AppHost;
import com.cg.shiwu.xuekunchong.R;
import com.cg.shiwu.xuekunchong.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	private static final String INSTALLED = "com.cg.shiwu.shucai";

	// The start screen's back image opens the navigation page.
	static ActivityController<HomePage> openHomePage() throws Exception {
		ActivityController<? extends Activity> prompt = AppHost.launch();
		prompt.get().findViewById(R.id.imageView03).performClick();
		return AppHost.follow(prompt, HomePage.class);
	}

	/**
	 * Returns 0 when the view has no drawable.
	 */
	static int resource(View view) {
		ImageView image = (ImageView) view;
		return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	static int background(Activity page, int id) {
		return shadowOf(page.findViewById(id).getBackground()).getCreatedFromResId();
	}

	// Each tile of a row: its name, "*" before it when highlighted, "+lock" after it when locked, "-" when blank.
	static List<String> row(Activity page, int id) {
		// For example, a highlighted tile for this app reads "*宝宝识昆虫", and a padding tile with no
		// text reads "-".
		List<String> tiles = new ArrayList<>();
		LinearLayout row = (LinearLayout) page.findViewById(id);
		for (int i = 0; i < row.getChildCount(); i++) {
			ViewGroup tile = (ViewGroup) row.getChildAt(i);
			String name = "-", mark = "", lock = "";
			for (int j = 0; j < tile.getChildCount(); j++) {
				View v = tile.getChildAt(j);
				if (v instanceof TextView) {
					name = ((TextView) v).getText().toString();
				} else if (resource(v) == R.drawable.home_page_clicked_bg) {
					mark = "*";
				} else if (resource(v) == R.drawable.lock) {
					lock = "+lock";
				}
			}
			tiles.add(mark + name + lock);
		}
		return tiles;
	}

	// Taps the icon of the tile at index in the row.
	static void tap(Activity page, int row, int index) {
		((ViewGroup) ((ViewGroup) page.findViewById(row)).getChildAt(index)).getChildAt(1).performClick();
	}

	// A com.cg package on the device, with a launcher activity.
	private static void install(String packageName, String label) {
		// A package counts as installed only with both its PackageInfo and a MAIN/LAUNCHER resolve
		// entry. The launcher activity is named packageName + ".Start", which the tile test
		// expects.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = packageName;
		launcher.activityInfo.name = packageName + ".Start";
		pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(packageName), launcher);
	}

	@Test
	public void tabsListTheCatalogueWithThisAppInstalledAppsAndLocks() throws Exception {
		// The vegetable app is installed, so its tile shows no lock. The fruit and traffic apps
		// are not, so theirs do.
		install(INSTALLED, "宝宝识蔬菜");
		HomePage home = openHomePage().get();
		home.findViewById(R.id.button02).performClick();
		assertEquals(R.drawable.shiwu_1, background(home, R.id.button02));
		// The shiwu tab pads each row to five tiles with blanks, while the story tab below shows
		// only its own entries.
		assertEquals(Arrays.asList("*宝宝识昆虫", "宝宝识水果+lock", "-", "-", "-"), row(home, R.id.layout02));
		assertEquals(Arrays.asList("宝宝识蔬菜", "宝宝识交通+lock", "-", "-", "-"), row(home, R.id.layout03));

		home.findViewById(R.id.button01).performClick();
		assertEquals(R.drawable.story_1, background(home, R.id.button01));
		// Choosing the story tab puts the shiwu button back to its normal background.
		assertEquals(R.drawable.shiwu, background(home, R.id.button02));
		assertEquals(Arrays.asList("小熊过生日+lock", "三只小猪+lock"), row(home, R.id.layout02));
		assertEquals(Arrays.asList("龟兔赛跑+lock"), row(home, R.id.layout03));

		// Background music is the only sound playing, and it loops.
		assertEquals(Arrays.asList("background"), AppHost.playing());
		assertTrue(home.player.isLooping());
		assertEquals(2, ((AnimationDrawable) home.butterFly.getBackground()).getNumberOfFrames());
		assertNotNull(home.leaf.getAnimation());
		assertNotNull(home.littleLeaf.getAnimation());

		// Back shows a close dialog instead of finishing the page.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("关闭应用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void tilesOpenThisAppAnInstalledAppOrTheDetails() throws Exception {
		install(INSTALLED, "宝宝识蔬菜");
		ActivityController<HomePage> controller = openHomePage();
		HomePage home = controller.get();
		home.findViewById(R.id.button02).performClick();

		// Each follow pauses the same home controller. The one HomePage instance takes all three
		// taps.
		tap(home, R.id.layout02, 1);
		AppHost.follow(controller, AppDialog.class);
		tap(home, R.id.layout02, 0);
		AppHost.follow(controller, PromptActivity.class);
		tap(home, R.id.layout03, 0);
		Intent launched = shadowOf(home).getNextStartedActivity();
		assertEquals(INSTALLED + ".Start", launched.getComponent().getClassName());
		// An installed app is started with the isLaunch extra, and the home page finishes.
		assertTrue(launched.getBooleanExtra("isLaunch", false));
		assertTrue(home.isFinishing());
	}

	@Test
	public void onlyTheLeftOfTheGoImageOpensTheStartScreen() throws Exception {
		HomePage home = openHomePage().get();
		// The touch coordinates are scaled from a 960x640 design on a screen taken as 1280x800.
		int width = 1280, height = 800;
		// x = 1280*120/960 = 160 and y = 800*60/640 = 75 lie outside the active part of the go
		// image, so nothing starts.
		home.goView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				width * 120 / 960, height * 60 / 640, 0));
		assertNull(shadowOf(home).getNextStartedActivity());
		// x = 80 at the same height opens the start screen and finishes the home page.
		home.goView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				width * 60 / 960, height * 60 / 640, 0));
		assertEquals(PromptActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void comparedListFallsBackToThisAppWhenTheCatalogueHasNoRows() throws Exception {
		HomePage home = openHomePage().get();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Constant.DB_PATH + Constant.DAOHANG, null, SQLiteDatabase.OPEN_READWRITE);
		// Removes every story and shiwu row from the navigation database the launch copied.
		db.execSQL("DELETE FROM Stories WHERE apptype IN (0, 1)");
		db.close();
		// With no rows, the shiwu list falls back to a single entry for this app, while the story
		// list stays empty.
		List<AppInfo> shiwu = home.getComparedList(1);
		assertEquals(1, shiwu.size());
		assertEquals("宝宝识昆虫", shiwu.get(0).appName);
		assertEquals(home.getPackageName(), shiwu.get(0).packageName);
		assertEquals(0, home.getComparedList(0).size());
	}
}
