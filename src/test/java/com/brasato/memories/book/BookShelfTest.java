/*
 * Robolectric tests of the book shelf screen and its four shelves: PDF books, virtual books, tag
 * books built from tagged photos, and shared books imported from the downloads folder. Helpers
 * insert rows through SqlTools and DBAdaptor with chosen timestamps, build the shelf and idle the
 * main looper, and read titles and tiles from each shelf's first child. Menus are driven through
 * ShadowAlertDialog. Imports and tag-book shares finish in the background, so waitFor and started
 * poll with 20 ms sleeps and looper idles for up to 200 rounds. Each test opens its own adaptor in
 * setUp and closes it in tearDown.
 */
package com.brasato.memories.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasato.memories.R;
import com.brasato.memories.StartActivity;
import com.brasato.memories.book.helpers.OutputFormat;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.EntryRecord;
import com.brasato.memories.database.RecordRow;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.flipbook.ClientFlipBookActivity;
import com.brasato.memories.flipbook.FlipBookActivity;
import com.brasato.memories.flipbook.PreGeneratedFlipBookActivity;
import com.brasato.memories.flipbook.ReadersTest;
import com.brasato.memories.groups.ContactOverviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BookShelfTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private DBAdaptor db;

	@Before
	public void setUp() {
		db = new DBAdaptor(context);
		db.open();
	}

	@After
	public void tearDown() {
		db.close();
	}

	/**
	 * The title goes in imageUri, the file name in themeName and the theme folder in location, as
	 * the shelf titles, intent extras and file paths in these tests bear out.
	 */
	private long book(String title, String file, OutputFormat type, long created) {
		EntryRecord book = new EntryRecord();
		book.imageUri = title;
		book.themeName = file;
		book.location = ".core_purple";
		book.outputFormat = type;
		long id = SqlTools.insertBook(db, book);
		ContentValues values = new ContentValues();
		values.put("CREATED_TIMESTAMP_MILLI", created);
		// The timestamp is overwritten after the insert so each test controls the creation order
		// the shelf sees; for example, Party at 3000 is listed before Trip at 1000.
		db.update("tbl_books", values, "ID=" + id);
		return id;
	}

	/** A photo of the tag, a file of one colour, made at the given time. */
	public static long photo(DBAdaptor db, long tagId, int color, long created) throws Exception {
		// The file name includes the creation time, so calls in one test need distinct times or
		// they overwrite each other's file.
		File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo" + created + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		RecordRow row = new RecordRow();
		row.name = file.getPath();
		long entry = SqlTools.insertPhotoEntry(db, row);
		ContentValues values = new ContentValues();
		values.put("CREATION_DATE_MILLI", created);
		db.update("tbl_entry", values, "ID=" + entry);
		// The tag link is what places the photo under that tag on the tag shelf.
		SqlTools.insertTagLink(db, entry, tagId);
		return entry;
	}

	private static BookShelfSlidingActivity shelf() {
		BookShelfSlidingActivity shelf = Robolectric.buildActivity(BookShelfSlidingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return shelf;
	}

	private static List<String> titles(BookShelfSlidingActivity shelf, int shelfId) {
		List<String> titles = new ArrayList<String>();
		// Each shelf view holds its tiles in its first child, which titles and tile both read by
		// index.
		ViewGroup books = (ViewGroup) ((ViewGroup) shelf.findViewById(shelfId)).getChildAt(0);
		for (int i = 0; i < books.getChildCount(); i++) {
			titles.add(((TextView) books.getChildAt(i).findViewById(R.id.grid_item_text)).getText().toString());
		}
		return titles;
	}

	private static View tile(BookShelfSlidingActivity shelf, int shelfId, int index) {
		return ((ViewGroup) ((ViewGroup) shelf.findViewById(shelfId)).getChildAt(0)).getChildAt(index).findViewById(R.id.bookItem);
	}

	/** Long-presses the tile and chooses the menu entry; returns the entries' titles. */
	private static List<String> choose(View tile, int item) {
		// The long press opens the menu as an AlertDialog whose adapter items are quick action
		// items. Their titles are read before the click so the caller can check which actions a
		// book type offers.
		tile.performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		List<String> entries = new ArrayList<String>();
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
			entries.add(((com.telmero.ui.quickaction.ActionItem) menu.getListView().getAdapter().getItem(i)).title.toString());
		}
		shadowOf(menu).clickOnItem(item);
		// Idling after the click runs the chosen action and anything it posts to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		return entries;
	}

	/** Waits for the book file that a share builds in the background; returns the next screen. */
	public static Intent started(android.app.Activity activity) throws Exception {
		Intent next = null;
		// After 200 rounds of 20 ms, about four seconds, with nothing started, this returns null.
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	private static void waitFor(BookShelfSlidingActivity shelf, int shelfId, int count) throws Exception {
		// The loop stops as soon as the shelf holds count tiles or after 200 rounds; a shortfall
		// is left for the caller's assertions to catch.
		for (int i = 0; i < 200 && titles(shelf, shelfId).size() < count; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void homeScreenOpensTheShelfWithItsFourShelves() throws Exception {
		book("Trip", "trip.pdf", OutputFormat.PDF, 1000);
		book("Party", "party.pdf", OutputFormat.PDF, 3000);
		book("Summer", "book_1.zbm", OutputFormat.FLIPBOOK, 2000);
		long hidden = book("Hidden", "book_2.zbm", OutputFormat.FLIPBOOK, 4000);
		ContentValues values = new ContentValues();
		values.put("DISPLAY_IN_SHELF", 0);
		// DISPLAY_IN_SHELF 0 keeps Hidden off the virtual shelf, so only Summer shows there.
		db.update("tbl_books", values, "ID=" + hidden);
		long zoo = SqlTools.insertTag(db, "Zoo");
		long beach = SqlTools.insertTag(db, "Beach");
		long gone = SqlTools.insertTag(db, "Gone");
		photo(db, zoo, 0xFFFFFF00, 1);
		photo(db, beach, 0xFF00FFFF, 2);
		long deleted = photo(db, gone, 0xFFFF00FF, 3);
		values = new ContentValues();
		values.put("DELETED", 1);
		// Gone's only photo is marked deleted, so the Gone tag gets no book.
		db.update("tbl_entry", values, "ID=" + deleted);
		long old = SqlTools.insertTag(db, "Old");
		photo(db, old, 0xFF00FF00, 4);
		// values still holds DELETED=1, so the same ContentValues also marks the Old tag deleted,
		// and only Beach and Zoo remain.
		db.update("tbl_tags", values, "ID=" + old);
		// With a small cover image in the theme folder, the PDF tile draws a LayerDrawable over
		// the book.
		File cover = new File(context.getExternalFilesDir(null), "themes/.core_purple/books_small.png");
		cover.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(cover);
		Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// A downloaded book with id 77 is imported onto the friends shelf, where it shows the
		// title Trip.
		ReadersTest.zbm(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "friend.zbm"), "77");

		StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
		home.findViewById(R.id.shelf).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(BookShelfSlidingActivity.class.getName(), next.getComponent().getClassName());
		// The shelf is built from the very intent the home screen's button started.
		BookShelfSlidingActivity shelf = Robolectric.buildActivity(BookShelfSlidingActivity.class, next).setup().get();
		waitFor(shelf, R.id.friendsShelf, 1);

		assertEquals("[Party, Trip]", titles(shelf, R.id.pdfShelf).toString());
		assertEquals("[Summer]", titles(shelf, R.id.virtualShelf).toString());
		assertEquals("[Beach, Zoo]", titles(shelf, R.id.taggedShelf).toString());
		assertEquals("[Trip]", titles(shelf, R.id.friendsShelf).toString());
		// the theme's cover over the book, the friend's book with its own cover
		ImageView image = (ImageView) tile(shelf, R.id.pdfShelf, 0).findViewById(R.id.grid_item_image);
		assertTrue(image.getDrawable() instanceof LayerDrawable);
		image = (ImageView) tile(shelf, R.id.friendsShelf, 0).findViewById(R.id.grid_item_image);
		// Layer 1 of the friend's tile must hold the colour 0xFFFF00FF, the cover carried in the
		// downloaded file, not the theme image.
		assertEquals(0xFFFF00FF, ((android.graphics.drawable.BitmapDrawable) ((LayerDrawable) image.getDrawable()).getDrawable(1)).getBitmap().getPixel(1, 1));
	}

	@Test
	public void pdfBookOpensSharesAndDeletes() throws Exception {
		long id = book("Trip", "trip.pdf", OutputFormat.PDF, 1000);
		File pdf = new File(Environment.getExternalStorageDirectory(), "BeautifulMemories/books/trip.pdf");
		pdf.getParentFile().mkdirs();
		pdf.createNewFile();
		BookShelfSlidingActivity shelf = shelf();
		View tile = tile(shelf, R.id.pdfShelf, 0);

		// With activity checking on, the ACTION_VIEW intent resolves to no viewer and the tile
		// shows pdf_error; with it off, the intent is recorded and checked.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tile.performClick();
		assertEquals(context.getString(R.string.pdf_error), ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		tile.performClick();
		Intent view = shadowOf(shelf).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(pdf.getPath(), view.getData().getPath());

		// Item 1 shares the book by its file name. Item 2 then removes the tile, deletes the PDF
		// file and deletes its tbl_books row.
		assertEquals("[View, Share, Remove from shelf]", choose(tile, 1).toString());
		Intent share = shadowOf(shelf).getNextStartedActivity();
		assertEquals(ContactOverviewActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("trip.pdf", share.getStringExtra("bookname"));
		assertEquals("PDF", share.getStringExtra("booktype"));

		choose(tile, 2);
		assertEquals(0, titles(shelf, R.id.pdfShelf).size());
		assertFalse(pdf.exists());
		Cursor c = db.query("tbl_books", "ID=" + id, null, null);
		assertEquals(0, c.getCount());
		c.close();
	}

	@Test
	public void virtualBookOpensSharesAndHides() throws Exception {
		long id = book("Summer", "book_1.zbm", OutputFormat.FLIPBOOK, 1000);
		BookShelfSlidingActivity shelf = shelf();
		View tile = tile(shelf, R.id.virtualShelf, 0);
		tile.performClick();
		Intent open = shadowOf(shelf).getNextStartedActivity();
		assertEquals(PreGeneratedFlipBookActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("book_1.zbm", open.getStringExtra("ZIPFILE"));

		choose(tile, 1);
		Intent share = shadowOf(shelf).getNextStartedActivity();
		// A virtual book is shared by its full path under the virtual folder, unlike a PDF.
		assertEquals(Environment.getExternalStorageDirectory() + "/BeautifulMemories/virtual/book_1.zbm", share.getStringExtra("bookname"));
		assertEquals("VIRTUAL", share.getStringExtra("booktype"));

		// Removing a virtual book only hides it: the row stays with DISPLAY_IN_SHELF 0, so a newly
		// built shelf still leaves it out.
		choose(tile, 2);
		assertEquals(0, titles(shelf, R.id.virtualShelf).size());
		Cursor c = db.query("tbl_books", "ID=" + id, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(0, c.getInt(c.getColumnIndex("DISPLAY_IN_SHELF")));
		c.close();
		assertEquals(0, titles(shelf(), R.id.virtualShelf).size());
	}

	@Test
	public void downloadedBookIsImportedOnceAndOpensAndDeletes() throws Exception {
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File book = ReadersTest.zbm(new File(downloads, "friend.zbm"), "77");
		// an older copy of the same book is not imported again
		ReadersTest.zbm(new File(downloads, "copy.zbm"), "77").setLastModified(book.lastModified() - 60000);
		// A file written without an id is not imported either, so tbl_shared_books holds exactly
		// one row.
		ReadersTest.zbm(new File(downloads, "noid.zbm"), null);
		BookShelfSlidingActivity shelf = shelf();
		waitFor(shelf, R.id.friendsShelf, 1);
		// The extra wait after the first tile gives a late second import time to show up before
		// the rows are counted.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[Trip]", titles(shelf, R.id.friendsShelf).toString());
		Cursor c = db.rawQuery("select URI, PATH_URI, STORAGE_LOCATION, PAGES, TYPE from tbl_shared_books");
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// The row keeps the file name and its folder apart, with storage location DOWNLOAD, which
		// the reader intent passes on as LOCATION.
		assertEquals("friend.zbm " + downloads.getPath() + " DOWNLOAD 5 FLIPBOOK",
				c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getInt(3) + " " + c.getString(4));
		c.close();

		View tile = tile(shelf, R.id.friendsShelf, 0);
		tile.performClick();
		Intent open = shadowOf(shelf).getNextStartedActivity();
		assertEquals(ClientFlipBookActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("friend.zbm", open.getStringExtra("ZIPFILE"));
		assertEquals("DOWNLOAD", open.getStringExtra("LOCATION"));

		// Shared books offer only View and Delete. Delete removes the tile, the downloaded file
		// and the tbl_shared_books row.
		assertEquals("[View, Delete]", choose(tile, 1).toString());
		assertEquals(0, titles(shelf, R.id.friendsShelf).size());
		assertFalse(book.exists());
		assertEquals(0, SqlTools.getSharedBooks(db).size());
	}

	@Test
	public void downloadedBookWithoutCountAndWithOddVersionIsImported() throws Exception {
		File book = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "odd.zbm");
		book.getParentFile().mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(book));
		zip.putNextEntry(new ZipEntry("default.properties"));
		// The zip holds only a properties entry, with no page count and with version 1.2, and it
		// is still imported under its title.
		zip.write("title=Odd\nuniqueid=88\nsecurity=1\nversion=1.2\n".getBytes());
		zip.close();
		BookShelfSlidingActivity shelf = shelf();
		waitFor(shelf, R.id.friendsShelf, 1);
		assertEquals("[Odd]", titles(shelf, R.id.friendsShelf).toString());
	}

	@Test
	public void onlyBackLeavesTheShelfOpenedFromANewBook() {
		Intent intent = new Intent(context, BookShelfSlidingActivity.class).putExtra("CLEAR_FLAG", true);
		BookShelfSlidingActivity shelf = Robolectric.buildActivity(BookShelfSlidingActivity.class, intent).setup().get();
		// With CLEAR_FLAG set, a volume key starts nothing, while back starts StartActivity.
		shelf.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertNull(shadowOf(shelf).getNextStartedActivity());
		shelf.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(StartActivity.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tagBookOpensTheReaderAndSharesItsBookFile() throws Exception {
		// StartActivity is built first so its start-up work has run before the shelf builds a tag
		// book.
		Robolectric.buildActivity(StartActivity.class).setup();
		photo(db, SqlTools.insertTag(db, "Beach"), 0xFF00FFFF, 1);
		BookShelfSlidingActivity shelf = shelf();
		View tile = tile(shelf, R.id.taggedShelf, 0);
		tile.performClick();
		Intent open = shadowOf(shelf).getNextStartedActivity();
		assertEquals(FlipBookActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("Beach", open.getStringExtra("TAG"));

		assertEquals("[View, Share]", choose(tile, 1).toString());
		// Share builds the tag's book file in the background, so started polls for the intent. The
		// file's title property is the tag name, and the progress dialog is closed by then.
		Intent share = started(shelf);
		assertEquals(ContactOverviewActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("TAGGED", share.getStringExtra("booktype"));
		assertEquals("Beach", com.brasato.memories.utils.ZipUtils.loadPropertiesFromZip(share.getStringExtra("bookname")).getProperty("title"));
		assertFalse(shelf.progressDialog.isShowing());
	}

	@Test
	public void shelfArrowsShowWhileTouchedAboveFourBooks() {
		// Five PDF books are more than four, so sliding the PDF shelf shows its right arrow until
		// the finger lifts; the virtual shelf, with one book, keeps its arrow hidden.
		for (int i = 0; i < 5; i++) {
			book("Book " + i, "b" + i + ".pdf", OutputFormat.PDF, i);
		}
		book("Summer", "book_1.zbm", OutputFormat.FLIPBOOK, 1000);
		BookShelfSlidingActivity shelf = shelf();
		View arrow = shelf.findViewById(R.id.pdf_right_arrow);
		assertEquals(View.VISIBLE, slide(shelf.findViewById(R.id.pdfShelf), MotionEvent.ACTION_MOVE, arrow));
		assertEquals(View.GONE, slide(shelf.findViewById(R.id.pdfShelf), MotionEvent.ACTION_UP, arrow));
		assertEquals(View.GONE, slide(shelf.findViewById(R.id.virtualShelf), MotionEvent.ACTION_MOVE, shelf.findViewById(R.id.virtual_right_arrow)));
	}

	/** Slides a finger along the shelf until the given action; returns the arrow's visibility. */
	private static int slide(View shelf, int until, View arrow) {
		// All events share one down time, so they form one gesture that moves left from x 200 to x
		// 20 at y 10 in two steps of 100 and 80 pixels.
		long now = SystemClock.uptimeMillis();
		shelf.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 10, 0));
		shelf.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 10, 0));
		shelf.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 20, 10, 0));
		if (until == MotionEvent.ACTION_UP) {
			shelf.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 20, 10, 0));
		}
		return arrow.getVisibility();
	}
}
