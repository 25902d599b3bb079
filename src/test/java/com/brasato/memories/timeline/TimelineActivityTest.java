/*
 * Robolectric tests cover the grid timeline opened from the home screen. Its day page puts days in
 * rows of three and fills each row's end with filler cells, and its headers show the day, weekday
 * and month. Its thumbnails are turned by orientation, and a progress broadcast swaps the filter
 * item in the action bar. Its tag page has a filter and opens the viewer over one tag's photos.
 * cells turns either page's adapter into a string through BaseAdapterCells, because the day
 * adapter reads items with getEntry and the tag adapter with getTag.
 */
package com.brasato.memories.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brasato.memories.R;
import com.brasato.memories.StartActivity;
import com.brasato.memories.database.DBAdaptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TimelineActivityTest {
	StartActivity home;

	@Before
	public void setUp() throws Exception {
		Photos.make();
		home = Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	/**
	 * Taps the home button and starts the exact intent that home fired, then settles.
	 */
	TimelineActivity openTimeline() throws Exception {
		home.findViewById(R.id.timeline).performClick();
		return Photos.start(TimelineActivity.class, shadowOf(home).getNextStartedActivity());
	}

	/** The cells of a grid: a photo's file name, "#tag" for a tag header, "-" for a filler. */
	static String cells(BaseAdapterCells grid) {
		StringBuilder cells = new StringBuilder();
		for (int i = 0; i < grid.count(); i++) {
			TimelineItem item = grid.item(i);
			// A photo cell has position >= 0. A header carrying a tag prints "#tag", and anything
			// else is a filler "-".
			cells.append(item.position >= 0 ? new File(item.url).getName().replace(".jpg", "") : item.isHeader && item.tag != null ? "#" + item.tag : "-").append(' ');
		}
		return cells.toString().trim();
	}

	/**
	 * Lets cells walk adapters that expose their items through different methods.
	 */
	interface BaseAdapterCells {
		int count();

		TimelineItem item(int i);
	}

	/**
	 * Every viewPager child is cast to GridView. Returns null when no page uses the adapter.
	 */
	static GridView page(TimelineActivity timeline, Object adapter) {
		for (int i = 0; i < timeline.viewPager.getChildCount(); i++) {
			GridView grid = (GridView) timeline.viewPager.getChildAt(i);
			if (grid.getAdapter() == adapter) {
				return grid;
			}
		}
		return null;
	}

	@Test
	public void daysStartNewRowsNewestFirstAndYearsStayApart() throws Exception {
		final TimelineActivity timeline = openTimeline();
		assertEquals(3, timeline.columnCount);
		// With 3 columns, beach and dunes share a day plus one filler, and snow gets two fillers.
		// Forest ends the grid with no fillers after it.
		assertEquals("beach dunes - snow - - forest", cells(new BaseAdapterCells() {
			public int count() { return timeline.imageGridAdapter.getCount(); }
			public TimelineItem item(int i) { return timeline.imageGridAdapter.getEntry(i); }
		}));
		// each day's first row is its header row: day and weekday in the first column, month in the last
		ViewGroup grid = page(timeline, timeline.imageGridAdapter);
		assertEquals("10", ((TextView) grid.getChildAt(0).findViewById(R.id.headerDay)).getText().toString());
		assertEquals("Wed", ((TextView) grid.getChildAt(0).findViewById(R.id.headerWeekday)).getText().toString());
		// The month label sits in child 2, the last column of the first day's header row.
		assertEquals("Jan' 2024", ((TextView) grid.getChildAt(2).findViewById(R.id.headerMonth)).getText().toString());
		// Child 3 is snow, which starts a new day and so shows a header.
		assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.header).getVisibility());
		// thumbnails come from the media store, turned by the photo's orientation
		BitmapDrawable dunes = (BitmapDrawable) ((GridImageView) grid.getChildAt(1).findViewById(R.id.grid_item_image)).getDrawable();
		// Dunes is stored turned 90°, so its thumbnail comes out taller than wide.
		assertTrue(dunes.getBitmap().getHeight() > dunes.getBitmap().getWidth());
	}

	@Test
	public void actionBarBroadcastShowsAndHidesTheProgress() throws Exception {
		TimelineActivity timeline = openTimeline();
		// setPackage keeps the broadcast within the app's own package.
		Intent progress = new Intent("com.brasato.telmero.INTENT_ACTION_BAR").setPackage(home.getPackageName());
		timeline.sendBroadcast(progress.putExtra("SHOWPROGRESS", "VISIBLE"));
		Photos.settle();
		// The action bar item at extraItemCount becomes a ProgressBar while progress is shown.
		assertTrue(timeline.actionBar.getItemView(timeline.extraItemCount) instanceof ProgressBar);
		assertEquals(View.VISIBLE, timeline.actionBar.getItemView(timeline.extraItemCount).getVisibility());
		timeline.sendBroadcast(progress.putExtra("SHOWPROGRESS", "GONE"));
		Photos.settle();
		// After "GONE", the slot holds the filter item again, which carries a FilterItemBinder
		// tag.
		assertEquals("FilterItemBinder", timeline.actionBar.getItemView(timeline.extraItemCount).getTag().getClass().getSimpleName());
	}

	@Test
	public void tagTabGroupsPhotosByTagAndTheFilterNarrowsToOneTag() throws Exception {
		TimelineActivity timeline = openTimeline();
		timeline.tabHost.setCurrentTab(1);
		// With no tags at all, the tag page shows its info view.
		assertEquals(View.VISIBLE, timeline.findViewById(R.id.noTagsInfo).getVisibility());

		long[] tags = Photos.addTags(home, "holiday", "family");
		Photos.tag(home, Photos.beach, tags[0]);
		Photos.tag(home, Photos.dunes, tags[0]);
		Photos.tag(home, Photos.dunes, tags[1]);
		// a tag deleted in the settings is gone from the timeline
		long old = Photos.addTags(home, "old")[0];
		Photos.tag(home, Photos.forest, old);
		DBAdaptor db = new DBAdaptor(home);
		db.open();
		ContentValues deleted = new ContentValues();
		deleted.put("DELETED", 1);
		db.update("tbl_tags", deleted, "ID=" + old);
		db.close();
		final TimelineActivity tagged = openTimeline();
		tagged.tabHost.setCurrentTab(1);
		Photos.settle();
		BaseAdapterCells tagCells = new BaseAdapterCells() {
			public int count() { return tagged.tagGridAdapter.getCount(); }
			public TimelineItem item(int i) { return tagged.tagGridAdapter.getTag(i); }
		};
		assertEquals(View.GONE, tagged.findViewById(R.id.noTagsInfo).getVisibility());
		// Six cells: family's header, dunes and a filler, then holiday's header, beach and dunes.
		assertEquals("#family dunes - #holiday beach dunes", cells(tagCells));
		ViewGroup grid = page(tagged, tagged.tagGridAdapter);
		// Cell 3 is holiday's header, and its preview shows "h".
		assertEquals("h", ((TextView) grid.getChildAt(3).findViewById(R.id.headerPreview)).getText().toString());

		tagged.actionBar.getItemView(tagged.extraItemCount).performClick();
		// Filter item 2 keeps only holiday; item 0 below brings back every tag.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		assertEquals("#holiday beach dunes", cells(tagCells));
		tagged.actionBar.getItemView(tagged.extraItemCount).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals("#family dunes - #holiday beach dunes", cells(tagCells));

		// a tapped tag photo opens the viewer over that tag's photos
		page(tagged, tagged.tagGridAdapter).performItemClick(null, 5, 0);
		Intent open = shadowOf(tagged).getNextStartedActivityForResult().intent;
		assertEquals("holiday", open.getStringExtra("TAG_NAME"));
		assertEquals(1, open.getIntExtra("POSITION", -1));
		assertTrue(open.getBooleanExtra("IS_TAG_IMAGES", false));
	}
}
