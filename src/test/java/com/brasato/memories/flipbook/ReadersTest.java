/*
 * Checks the two flip-book readers on generated .zbm archives. zbm() writes a properties entry,
 * three single-colour pages in reverse order and a cover. Screens open either through the ZIPFILE
 * and LOCATION extras or through a VIEW intent. shown() reads the renderer's meshes by reflection
 * and reports page colours as "left|right". drag() sends a finger swipe and runs the release
 * animation, so page index and shown colours can be checked after each turn.
 */
package com.brasato.memories.flipbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ReadersTest {

	/**
	 * Page entry names in reading order; the readers must report their pages in this order.
	 */
	static final String[] PAGES = {"page00000.bmp", "page00001.bmp", "page00002.bmp"};

	/** A .zbm as the app writes it: properties, cover and pages of one colour each (red, green, blue). */
	public static File zbm(File file, String uniqueId) throws Exception {
		file.getParentFile().mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		zip.putNextEntry(new ZipEntry("default.properties"));
		// The uniqueid line is left out when uniqueId is null.
		zip.write(("title=Trip\ncount=5\nsecurity=1\nversion=1\n" + (uniqueId == null ? "" : "uniqueid=" + uniqueId)).getBytes());
		int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
		// Pages are written last-first, so the order the readers report comes from the readers,
		// not from the archive order.
		for (int i = 2; i >= 0; i--) {
			zip.putNextEntry(new ZipEntry(PAGES[i]));
			zip.write(png(colors[i]));
		}
		zip.putNextEntry(new ZipEntry("zbook.bmp"));
		zip.write(png(Color.MAGENTA));
		zip.close();
		return file;
	}

	/**
	 * A 40x60 single-colour PNG, so any pixel of a page names its colour.
	 */
	static byte[] png(int color) {
		Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	static Intent friendsBook(String file, String location) {
		return new Intent(RuntimeEnvironment.getApplication(), ClientFlipBookActivity.class).putExtra("ZIPFILE", file)
				.putExtra("LOCATION", location);
	}

	/** The colours of the pages the renderer holds, left to right. */
	static String shown(CurlView view) {
		CurlRenderer renderer = ReflectionHelpers.getField(view, "renderer");
		String[] sides = new String[2];
		for (CurlPage page : renderer.meshes) {
			// A page counts as left when its right edge does not pass the left edge of the right
			// page's rectangle.
			boolean left = page.rect.right <= renderer.getPageRect(2).left;
			// Pages on one side are joined with "+". A side with no page stays null and prints as
			// "null"; for example, the first page alone gives "null|red".
			sides[left ? 0 : 1] = (sides[left ? 0 : 1] == null ? "" : sides[left ? 0 : 1] + "+") + name(page.bitmap.getPixel(1, 1));
		}
		return sides[0] + "|" + sides[1];
	}

	static String name(int color) {
		// Colours other than the three page colours are printed in hex.
		return color == Color.RED ? "red" : color == Color.GREEN ? "green" : color == Color.BLUE ? "blue" : Integer.toHexString(color);
	}

	/** Drags a finger across the view, then lets the release animation run its frames. */
	static void drag(CurlView view, float fromX, float toX) throws Exception {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 210, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 210, 0));
		// The release animation runs on real time, so the wait lets it reach its end before
		// updateAnimation applies the final frame.
		Thread.sleep(350);
		view.updateAnimation();
	}

	@Test
	public void friendsBookFromDownloadsShowsOnePageAndTurnsByTouch() throws Exception {
		zbm(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "trip.zbm"), "1");
		ClientFlipBookActivity reader = Robolectric.buildActivity(ClientFlipBookActivity.class, friendsBook("trip.zbm", "DOWNLOAD")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(PAGES, reader.pages);
		CurlView view = reader.curlView;
		assertEquals("null|red", shown(view));

		// Dragging from right to left turns one page forward.
		drag(view, 300, 20);
		assertEquals(1, view.getCurrentIndex());
		drag(view, 300, 20);
		assertEquals(2, view.getCurrentIndex());
		assertEquals("green|blue", shown(view));
		// the last page does not turn further
		drag(view, 300, 20);
		assertEquals(2, view.getCurrentIndex());
		drag(view, 20, 300);
		assertEquals(1, view.getCurrentIndex());
	}

	@Test
	public void landscapeShowsTwoPages() throws Exception {
		// In landscape two pages sit side by side, so one turn shows red on the left and green on
		// the right.
		RuntimeEnvironment.setQualifiers("+land");
		zbm(new File(Environment.getExternalStorageDirectory(), "BeautifulMemories/friends/trip.zbm"), "1");
		ClientFlipBookActivity reader = Robolectric.buildActivity(ClientFlipBookActivity.class, friendsBook("trip.zbm", "EXTERNAL_APP_STORAGE")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		CurlView view = reader.curlView;
		assertTrue(view.getWidth() > view.getHeight());
		assertEquals("null|red", shown(view));
		drag(view, view.getWidth() - 10, 10);
		assertEquals("red|green", shown(view));
	}

	@Test
	public void readerKeepsItsPageAndLockThroughConfigurationChanges() throws Exception {
		zbm(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "trip.zbm"), "1");
		ActivityController<ClientFlipBookActivity> controller = Robolectric.buildActivity(ClientFlipBookActivity.class, friendsBook("trip.zbm", "DOWNLOAD")).setup();
		drag(controller.get().curlView, 300, 20);
		RuntimeEnvironment.setQualifiers("+land");
		// After the configuration change the reader still shows page index 1.
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		assertEquals(1, controller.get().curlView.getCurrentIndex());
		// a book opened with the rotation lock in landscape stays in landscape
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, Robolectric.buildActivity(ClientFlipBookActivity.class,
				friendsBook("trip.zbm", "DOWNLOAD").putExtra("LOCK_ROTATION", true)).setup().get().getRequestedOrientation());
		zbm(new File(Environment.getExternalStorageDirectory(), "BeautifulMemories/virtual/book_1.zbm"), "1");
		Intent virtual = new Intent(RuntimeEnvironment.getApplication(), PreGeneratedFlipBookActivity.class).putExtra("ZIPFILE", "book_1.zbm").putExtra("LOCK_ROTATION", true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, Robolectric.buildActivity(PreGeneratedFlipBookActivity.class, virtual).setup().get().getRequestedOrientation());
		// a reader with no book yet is recreated for a change it does not handle
		Robolectric.buildActivity(ClientFlipBookActivity.class).setup().recreate();
	}

	@Test
	public void bookHandedOverAsDataIsCopiedToFriendsAndShown() throws Exception {
		File attachment = zbm(new File(RuntimeEnvironment.getApplication().getCacheDir(), "mail.zbm"), "1");
		// The manifest routes a VIEW of a file to the friends reader. The reader copies the file
		// into the friends folder before it shows it.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(attachment));
		assertEquals(ClientFlipBookActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0).get(0).activityInfo.name);
		ClientFlipBookActivity reader = Robolectric.buildActivity(ClientFlipBookActivity.class, view).setup().get();
		// The copy completes asynchronously, so this waits up to 100 rounds of 20 ms for the view
		// to appear.
		for (int i = 0; i < 100 && reader.curlView == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(new File(Environment.getExternalStorageDirectory(), "BeautifulMemories/friends/mail.zbm").getPath(), reader.zipPath);
		assertArrayEquals(PAGES, reader.pages);
		assertEquals("null|red", shown(reader.curlView));
	}

	@Test
	public void readerSaysWhenThereIsNoBook() throws Exception {
		Activity reader = Robolectric.buildActivity(ClientFlipBookActivity.class, friendsBook("gone.zbm", "DOWNLOAD")).setup().get();
		// A missing file finishes the reader with a toast that names the full path.
		assertTrue(reader.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The book /") && ShadowToast.getTextOfLatestToast().endsWith("/gone.zbm was not found."));

		File empty = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "empty.zbm");
		empty.getParentFile().mkdirs();
		// A valid zip with no entries gives the empty-book message.
		new ZipOutputStream(new FileOutputStream(empty)).close();
		Robolectric.buildActivity(ClientFlipBookActivity.class, friendsBook("empty.zbm", "DOWNLOAD")).setup();
		assertEquals(reader.getString(com.brasato.memories.R.string.empty_book), ShadowToast.getTextOfLatestToast());

		// No intent extras at all gives the no-book message.
		Robolectric.buildActivity(ClientFlipBookActivity.class).setup();
		assertEquals("No book was given to show.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void virtualBookShowsItsPagesInOrder() throws Exception {
		zbm(new File(Environment.getExternalStorageDirectory(), "BeautifulMemories/virtual/book_1.zbm"), "1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreGeneratedFlipBookActivity.class).putExtra("ZIPFILE", "book_1.zbm");
		PreGeneratedFlipBookActivity reader = Robolectric.buildActivity(PreGeneratedFlipBookActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(PAGES, reader.pageEntries);
		assertEquals("null|red", shown(reader.flipView));
		drag(reader.flipView, 300, 20);
		assertEquals("red|green", shown(reader.flipView));
		assertEquals(1, reader.currentPage);
		// the last page does not turn further
		for (int i = 0; i < 3; i++) {
			drag(reader.flipView, 300, 20);
		}
		assertEquals(2, reader.flipView.getCurrentIndex());
	}
}
