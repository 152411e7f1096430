package com.cg.shiwu.xuekunchong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.cg.shiwu.xuekunchong.util.BaseData;
import com.cg.shiwu.xuekunchong.util.State;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of running the app under Robolectric: the launcher, the media service, and a
 * new process's static state.
 */
public final class AppHost {
	private static final List<ShadowMediaPlayer> players = new ArrayList<>();

	private AppHost() {
	}

	/** A new process: the app's static state as the classes declare it, and every sound known to the media service. */
	public static void newProcess() {
		// Static fields survive from one test to the next in the same JVM, so each run resets
		// them.
		BaseData.pageListBao = BaseData.pageListTong = BaseData.pageListYou = null;
		State.isReadForme = true;
		State.currentList = null;
		State.currentSqlite = null;
		State.pageIndex = 0;
		// Robolectric's MediaPlayer has no decoder; it is told each sound is one second long.
		players.clear();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Every player created is recorded, so playing() can tell which ones started.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** Starts the MAIN/LAUNCHER activity of the manifest, as a launcher does, and lets its loading finish. */
	public static ActivityController<? extends Activity> launch() throws Exception {
		newProcess();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// Takes the first match; the manifest is expected to declare one launcher activity.
		ResolveInfo launcher = context.getPackageManager().queryIntentActivities(intent, 0).get(0);
		intent.setClassName(context, launcher.activityInfo.name);
		ActivityController<? extends Activity> controller = Robolectric
				.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup();
		// setup runs create, start and resume, but the loading dialog may still be showing.
		awaitLoading();
		return controller;
	}

	/** The start screen loads on its own thread and dismisses its dialog through the main looper. */
	public static void awaitLoading() throws InterruptedException {
		// A 30-second limit makes a stuck load fail instead of hanging.
		long deadline = System.currentTimeMillis() + 30000;
		Dialog dialog = ShadowDialog.getLatestDialog();
		// No dialog, or one already closed, means loading is done.
		while (dialog != null && dialog.isShowing()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("loading did not finish");
			}
			Thread.sleep(20);
			// Runs what the loading thread posted to the main looper, including the dismiss.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Opens the activity that from started last, checking its class, and pauses from, as the system does. */
	public static <T extends Activity> ActivityController<T> follow(ActivityController<?> from, Class<T> expected) {
		// getNextStartedActivity removes the intent, so each start can be followed only once.
		Intent intent = shadowOf(from.get()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Paused before the next activity is built, in the order the system uses.
		from.pause();
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** The resource names of the sounds playing now. */
	public static List<String> playing() {
		List<String> names = new ArrayList<>();
		for (ShadowMediaPlayer player : players) {
			// Stopped and released players are not listed.
			if (player.getState() == ShadowMediaPlayer.State.STARTED) {
				names.add(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(player.getSourceResId()));
			}
		}
		return names;
	}
}
