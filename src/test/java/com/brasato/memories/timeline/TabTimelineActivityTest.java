/*
 * Robolectric tests cover the tabbed timeline list, which lays photos out in rows of three grouped
 * by day on one page and by tag on the other. They also check the marks drawn on thumbnails, the
 * tag filter, and that every media store cursor the loads open is closed. rows turns the visible
 * list rows into one string, drawn renders a view to a bitmap, and page finds the pager's list
 * that a given adapter feeds. The tags, links and comments go into the database before the screen
 * is really started, so its first load already sees them.
 */
package com.brasato.memories.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brasato.memories.R;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.SqlTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class TabTimelineActivityTest {

	/** A row's slots by file name ("." for an empty one), with "#tag" or "day:" before a header row. */
	static String rows(ListView list) {
		// Example output: "10: beach dunes . | 10: snow . . |", a header prefix, three slots, then
		// a bar per row.
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TimelineRowHolder holder = (TimelineRowHolder) row.getTag();
			// A visible header shows "#title" when its tag part is visible, and "day:" otherwise.
			if (holder.mainHeader.getVisibility() == View.VISIBLE) {
				rows.append(holder.headerTag.getVisibility() == View.VISIBLE ? "#" + holder.headerTitle.getText() : holder.headerDay.getText() + ":").append(' ');
			}
			for (String url : new String[] {holder.url1, holder.url2, holder.url3}) {
				// An empty slot has a null url and prints ".".
				rows.append(url == null ? "." : new File(url).getName().replace(".jpg", "")).append(' ');
			}
			rows.append("| ");
		}
		// trim drops the space after the last bar.
		return rows.toString().trim();
	}

	static Bitmap drawn(View view) {
		// The view must already be laid out; a zero width or height makes createBitmap throw.
		Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(drawn));
		return drawn;
	}

	/**
	 * Every pager child is cast to ListView. Returns null when no page uses the adapter.
	 */
	ListView page(TabTimelineActivity screen, Object adapter) {
		ViewGroup pager = (ViewGroup) screen.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (((ListView) pager.getChildAt(i)).getAdapter() == adapter) {
				return (ListView) pager.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void rowsOfThreeByDayAndByTagWithAFilterAndTheRowsTag() throws Exception {
		Photos.make();
		// Built without setup, only to get an Application for the database writes. The screen that
		// is checked is started later.
		TabTimelineActivity screen = Robolectric.buildActivity(TabTimelineActivity.class).get();
		long[] tags = Photos.addTags(screen.getApplication(), "holiday", "family");
		for (File photo : new File[] {Photos.beach, Photos.dunes, Photos.snow, Photos.forest}) {
			Photos.tag(screen.getApplication(), photo, tags[0]);
		}
		Photos.tag(screen.getApplication(), Photos.snow, tags[1]);
		DBAdaptor db = new DBAdaptor(screen.getApplication());
		db.open();
		SqlTools.updateComments(db, "windy", Photos.dunes.getAbsolutePath());
		db.close();
		screen = Photos.start(TabTimelineActivity.class, null);
		ListView days = page(screen, screen.imageAdapter);
		// Beach and dunes share a day and a row. Snow and forest each fill one slot of their own
		// row, and the rest print as ".".
		assertEquals("10: beach dunes . | 10: snow . . | 30: forest . . |", rows(days));
		// a commented photo gets a green dot, a tagged one is dimmed
		Bitmap dunes = drawn(days.getChildAt(0).findViewById(R.id.image2));
		// A pixel 12 px in from the bottom-left corner of the commented dunes thumbnail has the
		// app's green.
		assertEquals(screen.getResources().getColor(R.color.froggyColor), dunes.getPixel(12, dunes.getHeight() - 12));
		// The low byte is the blue channel. Beach is pure blue, so a value below 0xe0 shows that
		// its tagged thumbnail is drawn dimmed.
		assertTrue((drawn(days.getChildAt(0).findViewById(R.id.image1)).getPixel(40, 40) & 0xff) < 0xe0);

		screen.tabHost.setCurrentTab(1);
		Photos.settle();
		ListView tagList = page(screen, screen.tagAdapter);
		// Family holds only snow. Holiday's four photos overflow into a second row, with no
		// header, that holds forest.
		assertEquals("#family snow . . | #holiday beach dunes snow | forest . . |", rows(tagList));
		// a photo in a tag's second row opens the viewer over that tag
		tagList.getChildAt(2).findViewById(R.id.image1).performClick();
		assertEquals("holiday", shadowOf(screen).getNextStartedActivity().getStringExtra("TAG_NAME"));

		// The item at extraItemCount is the filter; choosing item 1 narrows the list to family,
		// leaving only snow.
		screen.actionBar.getItemView(screen.extraItemCount).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Photos.settle();
		assertEquals("snow . . |", rows(tagList));
		tagList.getChildAt(0).findViewById(R.id.image1).performClick();
		assertEquals("family", shadowOf(screen).getNextStartedActivity().getStringExtra("TAG_NAME"));
	}

	/** The media store stand-in, keeping each cursor it gives. */
	public static class Kept extends MediaStoreProvider {
		/**
		 * Each cursor handed out, in query order. query is synchronized because loads may call it
		 * off the main thread.
		 */
		List<Cursor> cursors = new ArrayList<Cursor>();

		@Override
		public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
			cursors.add(cursor);
			return cursor;
		}
	}

	@Test
	public void loadsCloseTheirMediaStoreCursors() throws Exception {
		Photos.make();
		// Registers this provider under the same "media" authority that make used, so the screen's
		// queries go through it.
		Kept store = Robolectric.setupContentProvider(Kept.class, "media");
		TabTimelineActivity screen = Robolectric.buildActivity(TabTimelineActivity.class).get();
		Photos.tag(screen.getApplication(), Photos.beach, Photos.addTags(screen.getApplication(), "holiday")[0]);
		Photos.start(TabTimelineActivity.class, null);
		// Every cursor given out must be closed once start has settled; with no queries, the loop
		// checks nothing.
		for (Cursor cursor : store.cursors) {
			assertTrue(cursor.isClosed());
		}
	}
}
