package com.brasato.memories.book;

import static com.brasato.memories.book.BookWizardTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasato.memories.R;
import com.brasato.memories.StartActivity;
import com.brasato.memories.book.helpers.BookSize;
import com.brasato.memories.book.helpers.BookState;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.flipbook.CurlView;
import com.brasato.memories.flipbook.FlipBookActivity;
import com.brasato.memories.utils.ZipUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The shelf and the tag books, which draw their pages with the book builder: the books made here on it. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfJoinTest {

	@After
	public void reset() {
		BookState.reset();
	}

	static List<String> titles(View view, List<String> found) {
		if (view.getId() == R.id.grid_item_text) {
			found.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				titles(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	@Test
	public void shelfShowsTheBooksMadeAndTheTagBookIsBuilt() throws Exception {
		Robolectric.buildActivity(StartActivity.class).setup();
		long beach;
		DBAdaptor db = new DBAdaptor(RuntimeEnvironment.getApplication());
		db.open();
		beach = SqlTools.insertTag(db, "beach");
		SqlTools.insertTagLink(db, choose("a.jpg", 0xFFFF0000, 1).rowId, beach);
		SqlTools.insertTagLink(db, choose("b.jpg", 0xFF0000FF, 2).rowId, beach);
		db.close();
		BookState.setTheme(BookWizardTest.installedTheme());
		BookState.setTitle("Summer");
		BookGenerateActivity pdf = BookGenerateTest.pdf(BookSize.A4_PORTRAIT);
		pdf.findViewById(R.id.btnViewBookShelf).performClick();
		Intent open = shadowOf(pdf).getNextStartedActivity();

		BookShelfSlidingActivity shelf = Robolectric.buildActivity(BookShelfSlidingActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("Summer"), titles(shelf.findViewById(R.id.pdfShelf), new ArrayList<String>()));
		assertEquals(List.of("beach"), titles(shelf.findViewById(R.id.taggedShelf), new ArrayList<String>()));

		// sharing the tag builds its book: title page, the two photos, the watermark page
		BookShelfSlidingActivity.createBook(shelf, null, "beach");
		long end = System.currentTimeMillis() + 30000;
		Intent share = null;
		while (share == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			share = shadowOf(shelf).getNextStartedActivity();
		}
		assertEquals("TAGGED", share.getStringExtra("booktype"));
		String zbm = share.getStringExtra("bookname");
		assertEquals(4, new ZipUtils(zbm).listBmpEntries().length);
		assertEquals("beach", ZipUtils.loadPropertiesFromZip(zbm).getProperty("title"));
		assertNotNull(ZipUtils.loadBitmapFromZip(zbm, "zbook.bmp"));

		// the tag's reader pages through the same four pages
		FlipBookActivity reader = Robolectric.buildActivity(FlipBookActivity.class,
				new Intent(shelf, FlipBookActivity.class).putExtra("TAG", "beach")).setup().get();
		CurlView pages = (CurlView) reader.findViewById(R.id.curl);
		assertEquals(4, ((com.brasato.memories.flipbook.PageProvider) ReflectionHelpers.getField(pages, "pageProvider")).getPageCount());
	}
}
