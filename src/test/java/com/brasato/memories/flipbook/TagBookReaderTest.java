/*
 * Checks that FlipBookActivity, started with a "TAG" extra, builds a four-page book from that
 * tag's photos and shares it as a zip. Each test first seeds the database through
 * tagWithTwoPhotos. The pages are then read straight from the flip view's private pageProvider
 * field by reflection, so no drawing or touch handling is involved. Because the photos pass
 * through lossy compression, photo() classifies a page by colour counts instead of comparing exact
 * pixels.
 */
package com.brasato.memories.flipbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.brasato.memories.StartActivity;
import com.brasato.memories.book.BookShelfTest;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.utils.ZipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TagBookReaderTest {

	@Test
	public void tagBookShowsTitlePhotosNewestFirstAndWatermarkAndSharesThem() throws Exception {
		tagWithTwoPhotos("Beach", Color.YELLOW, Color.BLUE);
		// The extra is lower case while the tag was saved as "Beach", so this test relies on the
		// tag lookup ignoring case.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlipBookActivity.class).putExtra("TAG", "beach");
		FlipBookActivity reader = Robolectric.buildActivity(FlipBookActivity.class, intent).setup().get();
		// Runs work that setup posted to the main looper, so the page provider is filled before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		PageProvider pages = ReflectionHelpers.getField(reader.flipView, "pageProvider");
		// Four pages: the title, the two photos and the closing page.
		assertEquals(4, pages.getPageCount());
		Bitmap title = pages.getPage(200, 300, 0);
		// The newer photo, blue, must come first at index 1, ahead of the older yellow one.
		assertEquals("blue", photo(pages.getPage(200, 300, 1)));
		assertEquals("yellow", photo(pages.getPage(200, 300, 2)));
		Bitmap end = pages.getPage(200, 300, 3);
		// The corner pixel must differ, so the closing page is a page of its own and not a second
		// copy of the title.
		assertTrue(title.getPixel(5, 5) != end.getPixel(5, 5));
		// the last page does not turn further
		for (int i = 0; i < 5; i++) {
			// Five turns are more than a four-page book holds, so the index must stop at the last
			// page, 3.
			ReadersTest.drag(reader.flipView, 300, 20);
		}
		assertEquals(3, reader.flipView.getCurrentIndex());

		shadowOf(reader).clickMenuItem(0);
		Intent share = BookShelfTest.started(reader);
		assertEquals("TAGGED", share.getStringExtra("booktype"));
		// One bitmap entry per page, including the title and closing pages.
		assertEquals(4, new ZipUtils(share.getStringExtra("bookname")).listBmpEntries().length);
	}

	@Test
	public void tagBookOfUnreadablePhotosIsSharedAndAShareCancelledBeforeItsBuildEndsQuietly() throws Exception {
		tagWithTwoPhotos("Gone", Color.RED, Color.GREEN);
		// Removing every photo file forces the pages to be built without their images; the share
		// must still write all four entries.
		for (File photo : RuntimeEnvironment.getApplication().getExternalFilesDir(null).listFiles((dir, name) -> name.startsWith("photo"))) {
			photo.delete();
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlipBookActivity.class).putExtra("TAG", "gone");
		FlipBookActivity reader = Robolectric.buildActivity(FlipBookActivity.class, intent).setup().get();
		shadowOf(reader).clickMenuItem(0);
		assertEquals(4, new ZipUtils(BookShelfTest.started(reader).getStringExtra("bookname")).listBmpEntries().length);

		// An executor that drops every task means the next share's build never runs, so its
		// progress dialog stays open and can be cancelled.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		shadowOf(reader).clickMenuItem(0);
		reader.progressDialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		// The cancelled share must start no activity, not even after the looper drains.
		assertNull(shadowOf(reader).getNextStartedActivity());
	}

	/** After the app's first start, a tag with an older and a newer photo. */
	private static void tagWithTwoPhotos(String name, int older, int newer) throws Exception {
		Robolectric.buildActivity(StartActivity.class).setup();
		DBAdaptor db = new DBAdaptor(RuntimeEnvironment.getApplication());
		db.open();
		long tag = SqlTools.insertTag(db, name);
		BookShelfTest.photo(db, tag, older, 1);
		BookShelfTest.photo(db, tag, newer, 2);
		db.close();
	}

	/** Which of the two photos the page shows: photos come back through JPEG. */
	static String photo(Bitmap page) {
		int blue = 0;
		int yellow = 0;
		// Samples every fourth pixel in each direction; a 200 by 300 page gives 50 × 75 = 3750
		// samples.
		for (int x = 0; x < page.getWidth(); x += 4) {
			for (int y = 0; y < page.getHeight(); y += 4) {
				int pixel = page.getPixel(x, y);
				// A sample counts for a colour when its summed channel distance is under 90, which
				// leaves room for compression noise.
				blue += distance(pixel, Color.BLUE) < 90 ? 1 : 0;
				yellow += distance(pixel, Color.YELLOW) < 90 ? 1 : 0;
			}
		}
		// Equal counts, including zero for both, give "neither", so a blank or mixed page never
		// passes as either photo.
		return blue > yellow ? "blue" : yellow > blue ? "yellow" : "neither";
	}

	/**
	 * Sum of absolute red, green and blue differences; alpha is ignored. Pure blue against pure
	 * yellow gives 255 + 255 + 255 = 765, the largest possible value.
	 */
	static int distance(int a, int b) {
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
	}
}
