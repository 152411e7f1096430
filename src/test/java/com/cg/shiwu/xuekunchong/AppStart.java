/*
 * Launches the launcher activity as a fresh process would, then prints each visible view that has
 * an app resource id, with its position, size and text. It lists the dialogs shown so far, then
 * draws the window's root view into a bitmap and saves it as a PNG.
 */
package com.cg.shiwu.xuekunchong;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its Android host: launches the launcher activity, prints what
 * the screen shows and saves it as target/start-screen.png. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity activity = AppHost.launch().get();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
		print(root, "  ");
		// Each shown dialog is cast to ProgressDialog, so the start screen's loading dialog must
		// be the only kind shown.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println("  dialog \"" + Shadows.shadowOf((ProgressDialog) dialog).getMessage() + "\" "
					+ (dialog.isShowing() ? "showing" : "closed after loading"));
		}
		// The bitmap takes the laid-out size of the root view. The target directory must already
		// exist for the file to open.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start-screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
	}

	private static void print(View view, String indent) {
		// An invisible view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// App resource ids have package byte 0x7f. Framework views and views without an id are not
		// printed, but their children are still visited.
		if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
			System.out.println(indent + view.getClass().getSimpleName() + " "
					+ view.getResources().getResourceEntryName(view.getId()) + " at " + view.getLeft() + ","
					+ view.getTop() + " size " + view.getWidth() + "x" + view.getHeight()
					+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
