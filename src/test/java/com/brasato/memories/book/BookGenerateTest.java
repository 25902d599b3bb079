/*
 * Robolectric tests of the last book step. From two chosen photos they generate a PDF in three
 * page sizes and a zipped virtual flip book, then check the written file, the tbl_books and
 * tbl_books_2_entry rows, the finish screen and the intents its buttons start. Setup builds
 * StartActivity first and fills the shared static BookState; reset clears it and the purchase flag
 * after each test. The helpers click generate and wait for the AsyncTask, inflate the PDF's
 * compressed streams so page operators can be counted as text, and dump query rows as strings.
 * choose, installedTheme and next are imported from BookWizardTest.
 */
package com.brasato.memories.book;

import static com.brasato.memories.book.BookWizardTest.choose;
import static com.brasato.memories.book.BookWizardTest.installedTheme;
import static com.brasato.memories.book.BookWizardTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasato.memories.AppConfig;
import com.brasato.memories.R;
import com.brasato.memories.StartActivity;
import com.brasato.memories.billing.BillingActivity;
import com.brasato.memories.book.helpers.BookSize;
import com.brasato.memories.book.helpers.BookState;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.RecordRow;
import com.brasato.memories.flipbook.PreGeneratedFlipBookActivity;
import com.brasato.memories.groups.ContactOverviewActivity;
import com.brasato.memories.utils.ZipUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;
import java.util.zip.ZipFile;

/** The last step: the PDF book and the virtual flip book, written, stored and offered. */
@RunWith(RobolectricTestRunner.class)
public class BookGenerateTest {

	private RecordRow first;
	private RecordRow second;

	@Before
	public void chooseTwoPhotos() throws Exception {
		// Building StartActivity first runs its start-up work, such as loading the purchase flag
		// and the click sound, before any book screen exists.
		Robolectric.buildActivity(StartActivity.class).setup();
		// Two photos of distinct colours. Only the first gets a description and a language string,
		// so the stored comments differ between SORT 1 and SORT 2.
		first = choose("a.jpg", 0xFFFF0000, 1);
		second = choose("b.jpg", 0xFF0000FF, 2);
		first.description = "At the beach";
		first.language = "Lisbon, Portugal";
		BookState.setTheme(installedTheme());
		BookState.setTitle("Summer");
		// Comments and location are switched on so that the generator has per-photo text to write.
		BookState.setHasComments(true);
		BookState.setHasLocation(true);
	}

	@After
	public void reset() {
		BookState.reset();
		AppConfig.billingPurchased = false;
	}

	/** Waits until the task has finished and no background task is left running (a cancelled one runs on to its end). */
	static void await(AsyncTask task) throws Exception {
		// A 60 second cap turns a generation that never ends into a failed assertion rather than a
		// test run that never ends.
		long end = System.currentTimeMillis() + 60000;
		while (task.getStatus() != AsyncTask.Status.FINISHED || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling the main looper each round delivers the task's main-thread callbacks such as
			// onPostExecute; the final idle flushes whatever the last round posted.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The size is put into BookState before the activity is built so the screen sees it; the
	 * returned activity exposes fileName and task for the caller's checks.
	 */
	static BookGenerateActivity pdf(BookSize size) throws Exception {
		BookState.setSize(size);
		BookGenerateActivity activity = Robolectric.buildActivity(BookGenerateActivity.class).setup().get();
		activity.findViewById(R.id.btnGenerate).performClick();
		await(activity.task);
		return activity;
	}

	/** The PDF's bytes as text, with each compressed stream (the pages, the fonts) inflated in its place. */
	static String read(File pdf) throws Exception {
		// ISO-8859-1 maps each byte to exactly one char and back, so stream bytes survive the trip
		// through String unchanged.
		String raw = new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
		StringBuilder text = new StringBuilder();
		// The non-greedy match with DOTALL spans one stream body up to its own endstream, even
		// across newlines inside binary data.
		Matcher stream = Pattern.compile("stream\n(.*?)\nendstream", Pattern.DOTALL).matcher(raw);
		int done = 0;
		while (stream.find()) {
			text.append(raw, done, stream.start(1));
			Inflater inflater = new Inflater();
			inflater.setInput(stream.group(1).getBytes("ISO-8859-1"));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			try {
				// Inflation stops when the stream ends or the input runs out. A body that is not
				// deflate data, such as an image, throws and adds nothing, so image bytes never
				// reach the text.
				while (!inflater.finished() && !inflater.needsInput()) {
					out.write(buffer, 0, inflater.inflate(buffer));
				}
			} catch (java.util.zip.DataFormatException e) {
				// an image
			}
			text.append(out.toString("ISO-8859-1"));
			// done marks the end of the last body, so the bytes between streams are copied exactly
			// once, and the tail after the final stream is appended on return.
			done = stream.end(1);
		}
		return text.append(raw.substring(done)).toString();
	}

	static int count(String text, String part) {
		// Pattern.quote makes part literal, and limit -1 keeps trailing empty pieces, so pieces
		// minus one equals the number of occurrences even at the end: "a/b/" split on "/" gives 3
		// pieces, so 2 occurrences.
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	/** tbl_books and tbl_books_2_entry as "column=value ..." lines. */
	static List<String> rows(String sql) {
		// A separate adaptor on the application context reads what the activity wrote to the same
		// database.
		DBAdaptor db = new DBAdaptor(RuntimeEnvironment.getApplication());
		db.open();
		Cursor c = db.rawQuery(sql);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++) {
				// getString returns null for a NULL column and append writes it as the word null,
				// which is why one caller wraps COMMENTS in ifnull.
				row.append(i > 0 ? " " : "").append(c.getColumnName(i)).append('=').append(c.getString(i));
			}
			rows.add(row.toString());
		}
		c.close();
		db.close();
		return rows;
	}

	@Test
	public void pdfBookIsWrittenStoredAndOffered() throws Exception {
		BookGenerateActivity activity = pdf(BookSize.A4_PORTRAIT);
		File file = new File(Environment.getExternalStorageDirectory(), "BeautifulMemories/books/" + activity.fileName);
		String pdf = read(file);
		assertTrue(pdf.startsWith("%PDF"));
		// Each page dictionary holds one /Type /Page marker, so four markers mean four pages.
		assertEquals("cover, two photos, back cover", 4, count(pdf, "/Type /Page\n"));
		assertTrue(pdf.contains("/Title (Summer)"));
		// A cm matrix starting 380 0 0 285 draws an image at 380 by 285 points, the 4:3 shape of
		// the photos, once for each photo page.
		assertEquals(2, count(pdf, "380 0 0 285 "));

		// Exactly one tbl_books row, holding the title, the generated file name, the theme folder
		// and name, type PDF and PAGES 2, the photo pages without the covers.
		assertEquals(Collections.singletonList("TITLE=Summer BOOK_FILENAME=" + activity.fileName + " THEME_URI=.core_purple THEME_NAME=core_purple TYPE=PDF PAGES=2"),
				rows("select TITLE, BOOK_FILENAME, THEME_URI, THEME_NAME, TYPE, PAGES from tbl_books"));
		// Entries are linked in sort order; the second photo has no description, so its COMMENTS
		// comes back empty through ifnull.
		assertEquals(List.of("ENTRY_ID=" + first.rowId + " SORT=1 COMMENTS=At the beach", "ENTRY_ID=" + second.rowId + " SORT=2 COMMENTS="),
				rows("select ENTRY_ID, SORT, ifnull(COMMENTS, '') COMMENTS from tbl_books_2_entry order by SORT"));

		assertEquals(View.VISIBLE, activity.findViewById(R.id.finishContent).getVisibility());
		assertEquals("Summer", ((TextView) activity.findViewById(R.id.coverTitle)).getText().toString());
		assertTrue(activity.getSharedPreferences("froggymemories_preference", 0).getBoolean("PREF_BILLING_CREATED_BOOK", false));
		activity.findViewById(R.id.buyButton2).performClick();
		assertEquals(BillingActivity.class.getName(), next(activity));

		activity.findViewById(R.id.btnViewBook).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(file.getPath(), view.getData().getPath());

		activity.findViewById(R.id.btnShareBook).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContactOverviewActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(activity.fileName, share.getStringExtra("bookname"));
		assertEquals("PDF", share.getStringExtra("booktype"));
		activity.findViewById(R.id.btnViewBookShelf).performClick();
		assertEquals(BookShelfSlidingActivity.class.getName(), next(activity));
		// With activity checking on, an intent that no activity resolves fails to start, as on a
		// device without a PDF viewer, and the view button then shows the pdf_error toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.btnViewBook).performClick();
		assertEquals(activity.getString(R.string.pdf_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void watermarkOnlyWithoutThePurchase() throws Exception {
		// the watermark runs at 45 degrees over each photo page
		String unpaid = read(new File(Environment.getExternalStorageDirectory(), "BeautifulMemories/books/" + pdf(BookSize.A4_PORTRAIT).fileName));
		// This is the rotation prefix of a 45 degree cm matrix (0.707 is cos and sin of 45
		// degrees), one per photo page, so two pages give two.
		assertEquals(2, count(unpaid, "0.707 0.707 -0.707 0.707 "));
		// Set before generating, the purchase flag removes every watermark and also hides the
		// finish screen's buy button.
		AppConfig.billingPurchased = true;
		BookGenerateActivity paid = pdf(BookSize.A4_PORTRAIT);
		assertEquals(0, count(read(new File(Environment.getExternalStorageDirectory(), "BeautifulMemories/books/" + paid.fileName)), "0.707 0.707 -0.707 0.707 "));
		assertEquals(View.GONE, paid.findViewById(R.id.buyButton2).getVisibility());
	}

	@Test
	public void cancelStopsThePdf() throws Exception {
		BookState.setSize(BookSize.A4_PORTRAIT);
		BookGenerateActivity activity = Robolectric.buildActivity(BookGenerateActivity.class).setup().get();
		activity.findViewById(R.id.btnGenerate).performClick();
		// Cancel is clicked right after generate; once the task is awaited there is no file, no
		// tbl_books row and the progress box is invisible.
		activity.findViewById(R.id.btnCancel).performClick();
		await(activity.task);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "BeautifulMemories/books/" + activity.fileName).exists());
		assertTrue(rows("select ID from tbl_books").isEmpty());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBox).getVisibility());
	}

	@Test
	public void pdfBookWithoutThemeImagesIsWrittenAndOneWithoutItsFontIsNotStored() throws Exception {
		File theme = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "themes/.core_purple");
		for (String image : new String[] {"cover.jpg", "flip_page.jpg", "end_page.jpg"}) {
			// Deleting the three A4 theme images still yields four pages. Deleting the header font
			// afterwards makes generation fail: no file, only the earlier row, and no finish
			// content.
			assertTrue(new File(theme, "a4_portrait/" + image).delete());
		}
		assertEquals(4, count(read(new File(Environment.getExternalStorageDirectory(), "BeautifulMemories/books/" + pdf(BookSize.A4_PORTRAIT).fileName)), "/Type /Page\n"));
		assertTrue(new File(theme, "font_header.ttf").delete());
		BookGenerateActivity failed = pdf(BookSize.A4_PORTRAIT);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "BeautifulMemories/books/" + failed.fileName).exists());
		assertEquals(1, rows("select ID from tbl_books").size());
		assertEquals(View.GONE, failed.findViewById(R.id.finishContent).getVisibility());
	}

	@Test
	public void onlyBackLeavesTheGenerateScreens() throws Exception {
		KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		BookGenerateActivity pdf = pdf(BookSize.A4_PORTRAIT);
		pdf.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume);
		assertFalse(pdf.isFinishing());
		BookState.setSize(BookSize.VIRTUAL);
		BookGenerateVirtualActivity virtual = Robolectric.buildActivity(BookGenerateVirtualActivity.class).setup().get();
		virtual.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume);
		// Pressed twice to show that repeated non-back keys still start no screen.
		virtual.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume);
		assertNull(shadowOf(virtual).getNextStartedActivity());
		// Back on the virtual screen does not leave at once; it shows the toast asking to restart
		// book generation.
		virtual.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(virtual.getString(R.string.restart_book_generation), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyARealCoverOpensTheVirtualBook() throws Exception {
		// With the theme's virtual cover deleted, a click on the finish cover starts nothing. Once
		// the view holds a bitmap, the same click opens the pre-generated flip book.
		assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "themes/.core_purple/virtual/cover.jpg").delete());
		BookState.setSize(BookSize.VIRTUAL);
		BookGenerateVirtualActivity activity = Robolectric.buildActivity(BookGenerateVirtualActivity.class).setup().get();
		activity.findViewById(R.id.btnGenerate).performClick();
		await(activity.task);
		ImageView cover = (ImageView) activity.findViewById(R.id.finishBook);
		cover.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		cover.setImageBitmap(android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888));
		cover.performClick();
		assertEquals(PreGeneratedFlipBookActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pageAndPhotoBoxFollowTheSize() throws Exception {
		// a 320x240 photo shrinks into the size's photo box: 240 wide on A5, 260 on the square quad page
		String a5 = read(new File(Environment.getExternalStorageDirectory(), "BeautifulMemories/books/" + pdf(BookSize.A5_PORTRAIT).fileName));
		// The A5 media box is 420 by 595 points on all four pages; a 320x240 photo fitted 240 wide
		// is 180 high by its 4:3 ratio.
		assertEquals(4, count(a5, "/MediaBox [0.0 0.0 420 595]"));
		assertEquals(2, count(a5, "240 0 0 180 "));
		String quad = read(new File(Environment.getExternalStorageDirectory(), "BeautifulMemories/books/" + pdf(BookSize.QUAD).fileName));
		// The quad page is a 595 point square, and its photo box gives 260 wide and 195 high,
		// since 260 times 3/4 is 195.
		assertEquals(4, count(quad, "/MediaBox [0.0 0.0 595 595]"));
		assertEquals(2, count(quad, "260 0 0 195 "));
	}

	@Test
	public void virtualBookIsZippedStoredAndShared() throws Exception {
		BookState.setSize(BookSize.VIRTUAL);
		BookGenerateVirtualActivity activity = Robolectric.buildActivity(BookGenerateVirtualActivity.class).setup().get();
		activity.findViewById(R.id.btnGenerate).performClick();
		await(activity.task);

		File zbm = new File(activity.bookPath);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "BeautifulMemories/virtual"), zbm.getParentFile());
		// bookPath is book_ plus digits plus .zbm, directly inside the virtual folder of external
		// storage.
		assertTrue(zbm.getName().matches("book_\\d+\\.zbm"));
		List<String> entries = new ArrayList<String>();
		ZipFile zip = new ZipFile(zbm);
		for (java.util.zip.ZipEntry entry : Collections.list(zip.entries())) {
			entries.add(entry.getName());
		}
		zip.close();
		// The order is fixed: four page bitmaps numbered from zero with five digits, then
		// zbook.bmp, then default.properties.
		assertEquals(List.of("page00000.bmp", "page00001.bmp", "page00002.bmp", "page00003.bmp", "zbook.bmp", "default.properties"), entries);
		Properties properties = ZipUtils.loadPropertiesFromZip(zbm.getPath());
		assertEquals("Summer", properties.getProperty("title"));
		assertEquals("core_purple", properties.getProperty("theme"));
		assertEquals("FLIPBOOK", properties.getProperty("type"));
		// listBmpEntries counts 4 of the 5 .bmp entries, so it leaves out zbook.bmp.
		assertEquals(4, new ZipUtils(zbm.getPath()).listBmpEntries().length);
		assertNotNull(ZipUtils.loadBitmapFromZip(zbm.getPath(), "page00001.bmp"));

		// The row has the same shape as the PDF row, but BOOK_FILENAME holds the zip's name and
		// TYPE is FLIPBOOK.
		assertEquals(Collections.singletonList("TITLE=Summer BOOK_FILENAME=" + zbm.getName() + " THEME_URI=.core_purple THEME_NAME=core_purple TYPE=FLIPBOOK PAGES=2"),
				rows("select TITLE, BOOK_FILENAME, THEME_URI, THEME_NAME, TYPE, PAGES from tbl_books"));
		assertEquals(List.of("ENTRY_ID=" + first.rowId + " SORT=1", "ENTRY_ID=" + second.rowId + " SORT=2"),
				rows("select ENTRY_ID, SORT from tbl_books_2_entry order by SORT"));
		assertTrue(BookState.isIncomplete());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.finishContent).getVisibility());

		activity.findViewById(R.id.btnShareBook).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContactOverviewActivity.class.getName(), share.getComponent().getClassName());
		// The share passes the full path as bookname, while the view button passes only the file
		// name as ZIPFILE; the PDF share passes just the file name.
		assertEquals(zbm.getPath(), share.getStringExtra("bookname"));
		assertEquals("VIRTUAL", share.getStringExtra("booktype"));
		activity.findViewById(R.id.btnViewBook).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(PreGeneratedFlipBookActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(zbm.getName(), view.getStringExtra("ZIPFILE"));
		activity.findViewById(R.id.btnViewBookShelf).performClick();
		assertEquals(BookShelfSlidingActivity.class.getName(), next(activity));
	}
}
