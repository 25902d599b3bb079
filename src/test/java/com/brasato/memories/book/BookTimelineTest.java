/*
 * Checks the photo-choosing screen against six photos in the media store. Setup adds the photos,
 * tags the newest with GPS data, and queues one geocoder address. It then builds the screen and
 * lays out its window so every grid cell exists. The tests tap cells and read the shared static
 * BookState, the strip of chosen photos and the overlays. Teardown waits for thumbnail loads and
 * place lookups to finish, then clears BookState and the purchase flag, which are static and would
 * otherwise leak into the next test.
 */
package com.brasato.memories.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasato.memories.AppConfig;
import com.brasato.memories.R;
import com.brasato.memories.book.helpers.BookState;
import com.brasato.memories.database.RecordRow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

import host.GeocoderHost;
import host.MediaStoreProvider;

/**
 * Choosing the photos. The screen's tamper check fails here, so the screen finishes; the test
 * begins behind it, on the grid the screen has set up.
 */
@RunWith(RobolectricTestRunner.class)
public class BookTimelineTest {


	/**
	 * The screen stays reachable after setup even though it is finishing, so its views can still
	 * be inspected and clicked.
	 */
	private BookTimelineActivity timeline;
	private GridView grid;

	@Before
	public void sixPhotos() throws Exception {
		MediaStoreProvider.folder = new File(Environment.getExternalStorageDirectory(), "DCIM");
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		for (int i = 0; i < 6; i++) {
			// The colour's red channel is (40 * i) << 16 and the time is 1000000 * (10 - i). For i
			// = 2 that gives colour 0xFF500000 and time 8,000,000, so p0 is the newest photo and
			// p5 the oldest.
			MediaStoreProvider.addPhoto("p" + i + ".jpg", 0xFF000000 | (40 * i << 16), 1000000L * (10 - i), 0);
		}
		// the newest photo was taken in Lisbon
		ExifInterface exif = new ExifInterface(new File(MediaStoreProvider.folder, "p0.jpg").getPath());
		// GPS tags are written as degree/minute/second rationals and saved to the file so the
		// screen's place lookup has coordinates to send to the geocoder.
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "38/1,42/1,36/1");
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "9/1,8/1,24/1");
		exif.saveAttributes();
		Address address = new Address(Locale.UK);
		address.setAddressLine(0, "Rua Augusta");
		address.setAddressLine(1, "Lisbon");
		// The place lookup gets this address back; the assertions expect its two lines joined with
		// ", ".
		GeocoderHost.addresses.add(address);

		// setup() runs the full lifecycle even though the tamper check makes the screen finish.
		timeline = Robolectric.buildActivity(BookTimelineActivity.class).setup().get();
		View decor = timeline.getWindow().getDecorView();
		// A 480x1600 window is tall enough for all six grid cells to be created as children, which
		// tap() relies on.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 1600);
		grid = (GridView) timeline.findViewById(R.id.gridView);
	}

	/** Lets the thumbnail loads and the place lookups end before the next test. */
	@After
	public void reset() throws Exception {
		// The wait is capped at 20 seconds so a lookup that never finishes cannot hang the run.
		long end = System.currentTimeMillis() + 20000;
		boolean loading = true;
		while (loading && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// Loading continues while the AsyncTask pool has an active task or any grid cell still
			// shows its progress view.
			loading = ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
			for (int i = 0; i < grid.getChildCount(); i++) {
				loading |= grid.getChildAt(i).findViewById(R.id.progress).getVisibility() == View.VISIBLE;
			}
			Thread.sleep(20);
		}
		BookState.reset();
		AppConfig.billingPurchased = false;
	}

	/**
	 * Child index equals adapter position only while the grid is scrolled to its top, as after
	 * setup.
	 */
	private void tap(int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	@Test
	public void photosAreChosenUpToFiveWithoutThePurchase() throws Exception {
		assertTrue(timeline.isFinishing());
		assertEquals(6, grid.getAdapter().getCount());
		for (int i = 0; i < 6; i++) {
			tap(i);
		}
		// Without the purchase the sixth tap is refused, so the count stops at five.
		assertEquals(5, BookState.getEntryCount());
		// The main looper clock is advanced 200 ms so delayed posts run before the overlay is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.VISIBLE, timeline.findViewById(R.id.buy_overlay).getVisibility());
		assertEquals("Without the unlock a book holds up to 5 photos.", ((TextView) timeline.findViewById(R.id.textLimit)).getText().toString());
		assertEquals(5, ((LinearLayout) ((android.view.ViewGroup) timeline.findViewById(R.id.imageScrollView)).getChildAt(0)).getChildCount());

		// each chosen photo has its tbl_entry row, and the newest one its place
		RecordRow newest = BookState.getEntry(new File(MediaStoreProvider.folder, "p0.jpg").getPath());
		// Rows get ids 1 to 5 in tap order, so the newest photo, tapped first, has id 1.
		assertEquals(1, newest.rowId);
		assertEquals(5, ((RecordRow) BookState.getEntries().get(4)).rowId);
		long end = System.currentTimeMillis() + 20000;
		// The place arrives in the row's language field from a background lookup, so this polls
		// for up to 20 seconds.
		while (newest.language == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals("Rua Augusta, Lisbon", newest.language);
		// The place must also be written to the LOCATION column of that row in the database.
		assertEquals(Collections.singletonList("LOCATION=Rua Augusta, Lisbon"),
				BookGenerateTest.rows("select LOCATION from tbl_entry where ID=1"));

		// at the limit a chosen photo can still be put back, and another taken
		tap(0);
		assertEquals(4, BookState.getEntryCount());
		tap(5);
		assertEquals(5, BookState.getEntryCount());
		timeline.findViewById(R.id.next).performClick();
		assertEquals(BookPhotoOptionsActivity.class.getName(), BookWizardTest.next(timeline));
	}

	@Test
	public void stripRemovesThePhotoOfTheScrolledGrid() throws Exception {
		tap(1);
		View decor = timeline.getWindow().getDecorView();
		for (int i = 0; i < 2; i++) {
			decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, 480, 360);
			grid.setSelection(5);
		}
		int first = grid.getFirstVisiblePosition();
		grid.performItemClick(grid.getChildAt(5 - first), 5, 5);
		assertEquals("Create book: 2 photos selected", ((TextView) timeline.findViewById(R.id.action_bar_title)).getText().toString());

		LinearLayout strip = (LinearLayout) ((android.view.ViewGroup) timeline.findViewById(R.id.imageScrollView)).getChildAt(0);
		strip.getChildAt(1).findViewById(R.id.remove).performClick();
		assertFalse(ReflectionHelpers.<Boolean>getField(grid.getChildAt(5 - first).findViewById(R.id.grid_item_image), "showTick"));
		assertEquals("Create book: 1 photos selected", ((TextView) timeline.findViewById(R.id.action_bar_title)).getText().toString());
		strip.getChildAt(0).findViewById(R.id.remove).performClick();
		assertEquals(View.VISIBLE, timeline.findViewById(R.id.hint).getVisibility());
	}

	@Test
	public void thePurchaseLiftsTheLimit() {
		AppConfig.billingPurchased = true;
		for (int i = 0; i < 6; i++) {
			tap(i);
		}
		assertEquals(6, BookState.getEntryCount());
		assertEquals(View.INVISIBLE, timeline.findViewById(R.id.buy_overlay).getVisibility());
	}
}
