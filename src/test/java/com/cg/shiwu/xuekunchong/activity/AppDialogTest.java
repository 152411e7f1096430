/*
 * Checks the details screen that opens when a tile of a catalogue app that is not installed is
 * tapped. The first test checks the details shown and the close button. The second starts a small
 * report server in a separate JVM, taps download, and checks both the browser intent and the
 * report line the server prints. openDetails goes through the launcher, the home page and the
 * shiwu tab, so each test begins from a fresh launch.
 */
package com.cg.shiwu.xuekunchong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cg.shiwu.xuekunchong.AppHost;
import com.cg.shiwu.xuekunchong.R;
import com.cg.shiwu.xuekunchong.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppDialogTest {

	// The details of 宝宝识水果, a catalogue app that is not installed, as its tile opens them.
	private static AppDialog openDetails() throws Exception {
		ActivityController<HomePage> home = NavigationTest.openHomePage();
		home.get().findViewById(R.id.button02).performClick();
		// After the shiwu tab is chosen, index 1 of the first row is the fruit app's tile.
		NavigationTest.tap(home.get(), R.id.layout02, 1);
		return AppHost.follow(home, AppDialog.class).get();
	}

	private static String text(AppDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void detailsShowTheTappedAppAndCloseClosesThem() throws Exception {
		AppDialog dialog = openDetails();
		assertEquals("宝宝识水果", text(dialog, R.id.textView02));
		assertEquals("价格：免费\n版本：1.0", text(dialog, R.id.textView01));
		assertEquals("苹果、香蕉、葡萄，宝宝认识各种水果。", text(dialog, R.id.textView03));
		assertEquals("shiwu_2_dao", dialog.getResources().getResourceEntryName(
				NavigationTest.resource(dialog.findViewById(R.id.imageView01))));
		dialog.findViewById(R.id.imageView02).performClick();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void downloadReportsTheVisitAndOpensTheDownloadPage() throws Exception {
		String port = String.valueOf(new URL(Constant.REPORT_SERVER).getPort());
		// The stub is run as a single-file Java source program, on the port taken from
		// Constant.REPORT_SERVER, so the app's report goes to it.
		Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/ReportServer.java", port).redirectErrorStream(true).start();
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		// Queues each line the server prints. The read ends when the process is destroyed, which
		// is why the exception is ignored.
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null; ) {
					lines.add(line);
				}
			} catch (Exception ignored) {
				// the server was stopped
			}
		});
		reader.start();
		try {
			// The tap must not happen until the server is listening, or the report would be lost.
			assertTrue(lines.poll(60, TimeUnit.SECONDS).startsWith("ReportServer listening"));
			AppDialog dialog = openDetails();
			dialog.findViewById(R.id.imageView03).performClick();
			Intent view = shadowOf(dialog).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("http://www.example.com/download/shuiguo.apk", view.getDataString());
			assertTrue(dialog.isFinishing());
			// The report is sent after the tap returns, so the test waits up to 20 seconds for it.
			String report = lines.poll(20, TimeUnit.SECONDS);
			assertTrue(report, report.startsWith("report: AppName=宝宝识水果 LoginTime="));
			assertTrue(report, report.contains(" Model=android phone="));
		} finally {
			// Destroyed in finally so the server never outlives a failing test.
			server.destroy();
		}
	}
}
