/*
 * Walks the book wizard steps that follow photo choice: comments, options, format, theme list and
 * theme carousel. Each step reads and writes the static BookState. Setup starts StartActivity
 * first, which leaves the database with the built-in theme these tests find as .core_purple.
 * choose() stores a real JPEG and its tbl_entry row the same way the photo grid fills BookState.
 * next() reads which screen a click opened. Teardown clears BookState and the purchase flag.
 */
package com.brasato.memories.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brasato.memories.AppConfig;
import com.brasato.memories.R;
import com.brasato.memories.StartActivity;
import com.brasato.memories.book.helpers.BookSize;
import com.brasato.memories.book.helpers.BookState;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.RecordRow;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.Theme;
import com.brasato.memories.themes.ThemeOverviewActivity;
import com.telmero.ui.carousel.CarouselFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The steps of the book wizard behind the photo choice, with BookState filled as that screen fills it. */
@RunWith(RobolectricTestRunner.class)
public class BookWizardTest {

	@Before
	public void installTheme() {
		// The later theme assertions rely on the database this start leaves behind, which holds
		// the .core_purple theme.
		Robolectric.buildActivity(StartActivity.class).setup();
	}

	@After
	public void reset() {
		// BookState and the purchase flag are static and shared by every test in the run.
		BookState.reset();
		AppConfig.billingPurchased = false;
	}

	/** A photo of one colour on the external storage, chosen as the photo grid chooses it: its tbl_entry row in BookState. */
	static RecordRow choose(String name, int color, int imageId) throws IOException {
		File photo = new File(Environment.getExternalStorageDirectory(), name);
		// A 320x240 bitmap of a single colour, compressed as JPEG at quality 90, gives the screens
		// a real file to decode.
		Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(color);
		FileOutputStream out = new FileOutputStream(photo);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		DBAdaptor db = new DBAdaptor(RuntimeEnvironment.getApplication());
		db.open();
		// The row is looked up by file path, then given its name and image id and inserted; the id
		// the insert returns becomes rowId.
		RecordRow row = SqlTools.getPhotoEntryByUri(db, photo.getPath());
		row.name = photo.getPath();
		row.id = imageId;
		row.rowId = SqlTools.insertPhotoEntry(db, row);
		db.close();
		// BookState is keyed by the photo's path and holds the same row object, so later screen
		// edits are visible on the returned row.
		BookState.putEntry(photo.getPath(), row);
		return row;
	}

	static Theme installedTheme() {
		DBAdaptor db = new DBAdaptor(RuntimeEnvironment.getApplication());
		db.open();
		// The installed themes are read and the first one returned.
		Theme theme = (Theme) SqlTools.getThemes(db, false).get(0);
		db.close();
		return theme;
	}

	static String next(Activity activity) {
		// Robolectric removes the intent from the queue when it is read, so each call returns the
		// next screen started, or fails if none was.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void newBookStopsAtTheTamperCheck() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.newBook).performClick();
		Intent timeline = shadowOf(start).getNextStartedActivity();
		assertEquals(BookTimelineActivity.class.getName(), timeline.getComponent().getClassName());
		// The timeline screen built from the start screen's intent finishes at once and shows the
		// tamper toast.
		assertTrue(Robolectric.buildActivity(BookTimelineActivity.class, timeline).setup().get().isFinishing());
		assertEquals("Package has been tampered with, aborting. Please contact developer", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentIsStoredWithThePhoto() throws Exception {
		// Two chosen photos, so the comment list has two rows.
		RecordRow first = choose("a.jpg", 0xFFFF0000, 1);
		choose("b.jpg", 0xFF0000FF, 2);
		BookPhotoOptionsActivity options = Robolectric.buildActivity(BookPhotoOptionsActivity.class).setup().get();
		ListView list = (ListView) options.findViewById(R.id.list);
		// Without measure and layout the ListView creates no child rows to click.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		assertEquals(2, list.getChildCount());
		View row = list.getChildAt(0);
		row.findViewById(R.id.commentButton).performClick();
		TextView edit = (TextView) row.findViewById(R.id.commentsEdit);
		assertEquals(View.VISIBLE, edit.getVisibility());
		edit.setText("At the beach");
		// Pressing Done commits the comment to the row text, to the shared RecordRow and to the
		// database.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);

		assertEquals("At the beach", ((TextView) row.findViewById(R.id.commentsText)).getText().toString());
		assertEquals("At the beach", first.description);
		DBAdaptor db = new DBAdaptor(options);
		db.open();
		assertEquals("At the beach", SqlTools.getPhotoEntryByUri(db, first.name).description);
		db.close();
		options.findViewById(R.id.next).performClick();
		assertEquals(BookOptionsActivity.class.getName(), next(options));
	}

	@Test
	public void optionsSetTheTitleAndWhatIsPrinted() {
		BookOptionsActivity options = Robolectric.buildActivity(BookOptionsActivity.class).setup().get();
		// Comments, location and date all start as enabled, and each checkbox clears its own flag
		// only.
		assertTrue(BookState.hasComments() && BookState.hasLocation() && BookState.hasDate());
		((CheckBox) options.findViewById(R.id.comments)).setChecked(false);
		((CheckBox) options.findViewById(R.id.location)).setChecked(false);
		assertFalse(BookState.hasComments());
		assertFalse(BookState.hasLocation());
		assertTrue(BookState.hasDate());
		((CheckBox) options.findViewById(R.id.dateTaken)).setChecked(false);
		assertFalse(BookState.hasDate());

		((EditText) options.findViewById(R.id.coverTitle)).setText("Summer");
		options.findViewById(R.id.next).performClick();
		assertEquals("Summer", BookState.getTitle());
		assertEquals(BookFormatActivity.class.getName(), next(options));
	}

	@Test
	public void formatsAreOfferedAndTheChosenOneKept() {
		BookFormatActivity formats = Robolectric.buildActivity(BookFormatActivity.class).setup().get();
		ListView list = (ListView) formats.findViewById(R.id.list);
		// Five formats in a fixed order; position 1 is A5 portrait.
		assertEquals(5, list.getAdapter().getCount());
		String[] titles = {"Virtual flip book", "A5 portrait", "A4 portrait", "Quad", "US Letter portrait"};
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((BookFormatData) list.getAdapter().getItem(i)).title);
		}
		// The click is dispatched with no view, so the screen must use the position alone.
		list.performItemClick(null, 1, 1);
		assertEquals(BookSize.A5_PORTRAIT, BookState.getSize());
		assertEquals(BookThemeActivity.class.getName(), next(formats));
	}

	@Test
	public void themePickerListsInstalledThemesAndOpensTheGenerator() throws Exception {
		// a paid theme with its example image shows only after the purchase
		File paid = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "themes/.nature_gold");
		paid.mkdirs();
		new FileOutputStream(new File(paid, "example.png")).close();
		Theme gold = new Theme();
		gold.name = gold.title = gold.groupName = gold.groupTitle = "nature_gold";
		gold.pathUri = ".nature_gold";
		gold.isPaid = true;
		DBAdaptor db = new DBAdaptor(RuntimeEnvironment.getApplication());
		db.open();
		SqlTools.insertTheme(db, gold);
		db.close();

		BookState.setSize(BookSize.A4_PORTRAIT);
		BookThemeActivity themes = Robolectric.buildActivity(BookThemeActivity.class).setup().get();
		// Without the purchase only the free built-in theme is offered.
		assertEquals(1, themes.availableThemes.size());
		assertEquals(".core_purple", themes.availableThemes.get(0).pathUri);
		themes.findViewById(R.id.download).performClick();
		assertEquals(ThemeOverviewActivity.class.getName(), next(themes));
		themes.findViewById(R.id.next).performClick();
		assertEquals(".core_purple", BookState.getTheme().pathUri);
		assertEquals(BookGenerateActivity.class.getName(), next(themes));

		// With the purchase the paid theme is listed too. A virtual size leads to the virtual
		// generator instead of the printed one.
		AppConfig.billingPurchased = true;
		BookState.setSize(BookSize.VIRTUAL);
		themes = Robolectric.buildActivity(BookThemeActivity.class).setup().get();
		assertEquals(2, themes.availableThemes.size());
		themes.findViewById(R.id.next).performClick();
		assertEquals(BookGenerateVirtualActivity.class.getName(), next(themes));
	}

	@Test
	public void carouselPicksTheThemeToo() {
		// The carousel shows one page per available theme, here only the free one.
		BookState.setSize(BookSize.QUAD);
		BookThemeCarousel carousel = Robolectric.buildActivity(BookThemeCarousel.class).setup().get();
		assertEquals(1, ((CarouselFlow) carousel.findViewById(R.id.themecarousel)).getChildCount());
		carousel.findViewById(R.id.next).performClick();
		assertEquals(".core_purple", BookState.getTheme().pathUri);
		assertEquals(BookGenerateActivity.class.getName(), next(carousel));
	}
}
