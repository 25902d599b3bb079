/*
 * Tests the theme catalogue and installer against a local ThemeServer. Before each test the
 * server's URL replaces both server fields of ThemeHelper, and the server is stopped afterwards.
 * Helpers open the overview and detail screens and wait for background downloads by polling a
 * condition while idling the main looper. They also force a 480 × 1600 layout so list rows exist
 * as child views, and read tbl_themes directly. Tests that stop the server start a new one before
 * they end, so stopServer still has a running server to stop.
 */
package com.brasato.memories.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasato.memories.R;
import com.brasato.memories.StartActivity;
import com.brasato.memories.billing.BillingActivity;
import com.brasato.memories.database.DBAdaptor;

import net.robotmedia.billing.a_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.Callable;

import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

	private ThemeServer server;

	@Before
	public void startServer() throws Exception {
		server = ThemeServer.start();
		ThemeHelper.themeServer = server.url();
		ThemeHelper.previewServer = server.url();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (work on other threads included), 20 s at most. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Deadline 20 seconds from now, checked only between polls.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			// Fails only once the deadline has passed with the condition still false.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling runs callbacks that worker threads posted, and the short sleep gives those
			// threads time to progress.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static void layout(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// A ListView creates row children only after measure and layout, so without this
		// getChildAt would return null.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 1600);
	}

	static File themesDir() {
		return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "themes");
	}

	/** tbl_themes rows as "PATH_URI IS_PAID". */
	static String themeRows() {
		DBAdaptor db = new DBAdaptor(RuntimeEnvironment.getApplication());
		db.open();
		// Ordered by path so the result is stable, for example ".core_purple 0;" for one free
		// theme.
		Cursor c = db.rawQuery("select PATH_URI, IS_PAID from tbl_themes order by PATH_URI");
		StringBuilder rows = new StringBuilder();
		while (c.moveToNext()) {
			rows.append(c.getString(0)).append(' ').append(c.getInt(1)).append(';');
		}
		c.close();
		db.close();
		return rows.toString();
	}

	static ThemeOverviewActivity overview() throws Exception {
		final ThemeOverviewActivity activity = Robolectric.buildActivity(ThemeOverviewActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The dialog closes when the catalogue load ends, whether it succeeded or failed.
				return !activity.progressDialog.isShowing();
			}
		});
		layout(activity);
		return activity;
	}

	static ThemeDetailActivity detail(int group, boolean paid, String name) throws Exception {
		// Opens the overview first so the catalogue download has finished before the detail screen
		// starts.
		overview();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class)
				.putExtra("GROUP", group).putExtra("IS_PAID", paid).putExtra("GROUP_NAME", name);
		ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
		layout(activity);
		return activity;
	}

	static String rowText(ListView list, int position, int id) {
		// The position is a child index, which matches the adapter position only while the list is
		// scrolled to the top.
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	static void awaitDownload(final ThemeDetailActivity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !activity.progressDialog.isShowing();
			}
		});
		layout(activity);
	}

	@Test
	public void firstStartInstallsTheBundledThemeOnce() throws Exception {
		Robolectric.buildActivity(StartActivity.class).setup();
		File theme = new File(themesDir(), ".core_purple");
		// The archive stays next to the unpacked ".core_purple" folder.
		assertTrue(new File(themesDir(), "core_purple.dat").isFile());
		for (String file : new String[] {"resource.xml", "example.png", "books_small.png", "font_header.ttf", "writing.ttf", ".nomedia",
				"a4_portrait/cover.jpg", "quad/flip_page.jpg", "us_portrait/end_page.jpg", "virtual/cover.jpg"}) {
			assertTrue(file, new File(theme, file).isFile());
		}
		// Exactly one row, marked as not paid.
		assertEquals(".core_purple 0;", themeRows());

		// A second start must not reinstall, so a removed file stays missing.
		Files.delete(new File(theme, "resource.xml").toPath());
		Robolectric.buildActivity(StartActivity.class).setup();
		assertFalse(new File(theme, "resource.xml").exists());
	}

	@Test
	public void catalogueListsTheServersGroupsAndOpensOne() throws Exception {
		final ThemeOverviewActivity activity = overview();
		assertTrue(new File(themesDir(), "loader.xml").length() >= 3100);
		// The temporary download copy must be removed once the cache is written.
		assertFalse(new File(activity.getExternalFilesDir(null), "tmp/loader.xml").exists());
		final ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(4, list.getCount());
		assertEquals("Nature", rowText(list, 1, R.id.title));
		assertEquals("Free themes in the colours of meadows and lakes.", rowText(list, 1, R.id.description));
		assertEquals("Themes: 3", rowText(list, 1, R.id.numberOfThemes));
		// A free group reads Unlocked and the paid group in row 3 reads Locked.
		assertEquals("Unlocked", rowText(list, 1, R.id.price));
		assertEquals("Locked", rowText(list, 3, R.id.price));
		// Group images load in the background; the progress view is hidden when the image is in
		// place.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildAt(1).findViewById(R.id.progress).getVisibility() == View.GONE;
			}
		});
		assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.image)).getDrawable());

		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ThemeDetailActivity.class.getName(), next.getComponent().getClassName());
		// Row 3 starts group 4, so the screen passes the group's own id, not its position, along
		// with its lower-case name.
		assertEquals(4, next.getIntExtra("GROUP", 0));
		assertTrue(next.getBooleanExtra("IS_PAID", false));
		assertEquals("vintage", next.getStringExtra("GROUP_NAME"));
	}

	@Test
	public void catalogueWithoutServerShowsTheFailure() throws Exception {
		// Stopped before the overview opens, so the catalogue download fails.
		server.stop();
		ThemeOverviewActivity activity = overview();
		TextView network = (TextView) activity.findViewById(R.id.network);
		assertEquals(View.VISIBLE, network.getVisibility());
		assertEquals(activity.getString(R.string.download_themes_failed), network.getText().toString());
		assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getChildCount());
		server = ThemeServer.start();
	}

	@Test
	public void loaderBelowTheMarkerSizeKeepsTheCache() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File cache = new File(themesDir(), "loader.xml");
		themesDir().mkdirs();
		// The old cache is the 9-byte "<loader/>"; its length still being 9 later shows it was
		// kept.
		FileWriter old = new FileWriter(cache);
		old.write("<loader/>");
		old.close();
		File data = Files.createTempDirectory("shortloader").toFile();
		FileWriter loader = new FileWriter(new File(data, "loader.xml"));
		loader.write("<?xml version=\"1.0\"?><loader><group id=\"9\" name=\"cut\" paid=\"false\"></group></loader>");
		loader.close();
		server.stop();
		server = ThemeServer.start(data);
		ThemeHelper.themeServer = server.url();

		// A download shorter than the expected size still reports true, but the cache keeps its
		// old content.
		assertTrue(ThemeHelper.downloadLoader(context));
		assertEquals(9, cache.length());
		assertFalse(new File(context.getExternalFilesDir(null), "tmp/loader.xml").exists());
	}

	@Test
	public void groupInstallsOneThemeThenAll() throws Exception {
		ThemeDetailActivity activity = detail(2, false, "nature");
		ListView list = (ListView) activity.findViewById(R.id.gridview);
		assertEquals(3, list.getCount());
		assertEquals("Blue lake", rowText(list, 1, R.id.title));
		assertEquals("Download", rowText(list, 1, R.id.viewDetails));
		// Free groups hide the unlock button.
		assertEquals(View.GONE, activity.findViewById(R.id.unlock).getVisibility());

		list.getChildAt(1).findViewById(R.id.viewDetails).performClick();
		// The rows are rebuilt after a download, so the helper lays the screen out again and the
		// list is fetched anew below.
		awaitDownload(activity);
		assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
		list = (ListView) activity.findViewById(R.id.gridview);
		assertEquals("Installed", rowText(list, 1, R.id.viewDetails));
		assertEquals("Download", rowText(list, 0, R.id.viewDetails));
		assertTrue(new File(themesDir(), ".nature_blue/quad/cover.jpg").isFile());
		// Only the downloaded theme gets a row, marked free.
		assertEquals(".nature_blue 0;", themeRows());

		// a cancelled install-all stops and shows no result
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		Toast shown = ShadowToast.getLatestToast();
		activity.findViewById(R.id.installAll).performClick();
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		for (Thread worker : Thread.getAllStackTraces().keySet()) {
			// "Thread-" is the default name of a plain Thread, which picks out the new workers.
			if (!running.contains(worker) && worker.getName().startsWith("Thread-")) {
				worker.join(20000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The latest toast is still the one from before, so the cancelled run showed no result.
		assertSame(shown, ShadowToast.getLatestToast());

		activity.findViewById(R.id.installAll).performClick();
		awaitDownload(activity);
		list = (ListView) activity.findViewById(R.id.gridview);
		for (int i = 0; i < 3; i++) {
			assertEquals("Installed", rowText(list, i, R.id.viewDetails));
		}
		// All three themes of the group are now installed, each marked free.
		assertEquals(".nature_autumn 0;.nature_blue 0;.nature_green 0;", themeRows());
	}

	@Test
	public void brokenArchiveIsNotReportedInstalled() throws Exception {
		themesDir().mkdirs();
		Files.write(new File(themesDir(), "nature_broken.dat").toPath(), "no zip".getBytes());
		// A file that is not a zip must fail to unpack and add no row.
		assertFalse(new ThemeHelper(RuntimeEnvironment.getApplication()).unpackTheme(themesDir(), "nature_broken.dat", false));
		assertEquals("", themeRows());
	}

	@Test
	public void downloadWithoutServerShowsNetworkError() throws Exception {
		ThemeDetailActivity activity = detail(2, false, "nature");
		server.stop();
		// Stopping the server after the screen has loaded makes only the theme download fail.
		activity.install(0);
		awaitDownload(activity);
		assertEquals("Network error: the download failed", ShadowToast.getTextOfLatestToast());
		assertEquals("", themeRows());
		server = ThemeServer.start();
	}

	@Test
	public void paidThemeInstallsOnlyWhenBought() throws Exception {
		ThemeDetailActivity activity = detail(4, true, "vintage");
		ListView list = (ListView) activity.findViewById(R.id.gridview);
		// For an unowned paid group, the row button and install-all are both disabled.
		assertFalse(list.getChildAt(0).findViewById(R.id.viewDetails).isEnabled());
		assertFalse(activity.findViewById(R.id.installAll).isEnabled());
		// A direct download call is refused as well, leaving no folder and no row.
		assertFalse(activity.downloadTheme(0));
		assertFalse(new File(themesDir(), ".vintage_sepia").exists());
		assertEquals("", themeRows());

		a_2.purchaseForTest(activity, "com.brasato.memories.vintage");
		// The purchase takes effect on the main looper; the new layout then picks up the enabled
		// row.
		shadowOf(Looper.getMainLooper()).idle();
		layout(activity);
		list = (ListView) activity.findViewById(R.id.gridview);
		assertTrue(list.getChildAt(0).findViewById(R.id.viewDetails).isEnabled());
		assertEquals(View.GONE, activity.findViewById(R.id.unlock).getVisibility());
		assertTrue(activity.downloadTheme(0));
		// A theme from a paid group is stored with IS_PAID 1.
		assertEquals(".vintage_sepia 1;", themeRows());
	}

	@Test
	public void unlockRequestsThePurchaseAndShowsTheAnswer() throws Exception {
		ThemeDetailActivity activity = detail(4, true, "vintage");
		View unlock = activity.findViewById(R.id.unlock);
		assertTrue(unlock.isEnabled());
		unlock.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_purchase_info).getVisibility());
		// While the request is pending, the info view is shown and the button is disabled against
		// a second request.
		assertFalse(unlock.isEnabled());

		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.main_purchase_info).getVisibility());
		// Once the looper runs, the purchase answer here is a failure: the info view is hidden,
		// the failure view is shown and the button works again.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.purchaseFailed).getVisibility());
		assertTrue(unlock.isEnabled());
		assertFalse(activity.isOwned);

		ThemeDetailActivity core = detail(3, true, "core2");
		core.findViewById(R.id.unlock).performClick();
		// For group 3, unlocking starts BillingActivity instead of the purchase shown above.
		assertEquals(BillingActivity.class.getName(), shadowOf(core).getNextStartedActivity().getComponent().getClassName());
	}
}
