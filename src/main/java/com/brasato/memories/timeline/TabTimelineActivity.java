/*
 * Builds the two lists of a tabbed timeline screen: one groups the device's JPEG images from the
 * media store by the day they were taken, the other groups images from the app database by tag.
 * Each loader clears its adapter and fills TimelineRow objects of up to three images, with a
 * counter that cycles 1, 2, 3 and opens a new row whenever it is 1. The static factory methods
 * create each adapter, load it and attach it to a new ListView, and onResume reloads both lists
 * once the adapters exist. The tag queries rely on dbAdaptor, which onCreate and onStart open and
 * onDestroy closes.
 */
package com.brasato.memories.timeline;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.telmero.tools.DateFormats;
import com.telmero.ui.quickaction.ActionItem;
import com.telmero.ui.quickaction.ItemDialogListener;
import com.telmero.ui.quickaction.QuickAction;
import com.brasato.memories.BaseActivity;
import com.brasato.memories.R;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.Tag;
import com.brasato.memories.database.TaggedImage;
import com.brasato.memories.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Timeline screen with two tabs: images grouped by the day they were taken, and images grouped by
 * tag. Each list row is a TimelineRow with up to three image slots.
 */
public class TabTimelineActivity extends BaseActivity {

	/**
	 * Opened in onCreate and again in onStart and closed only in onDestroy; the tag loaders and
	 * the static filter method all read through it.
	 */
	DBAdaptor dbAdaptor;

	Drawable backDrawable;

	TimelineListAdapter tagAdapter;
	TimelineAdapter imageAdapter;

	TabHost tabHost;
	ExtendedViewPager tabViewPager;

	/**
	 * Recreated on every onResume and reset in onStop.
	 */
	ImageLoader mediaTracker;

	private final String tag = "TIMELINE_ACTIVITY";

	boolean tagsLoaded = false;

	// Rebuilds the tag list with the images of a single tag, three images per row
	static void refreshFilteredTagTimelineAdaptor(TabTimelineActivity activity, String tagName) {
		// Rows are appended to tagAdapter: count cycles 1, 2, 3, and on 1 a new row is added
		// before its slots are filled, so a last row holding only one or two images is still
		// listed. position runs across all images of the tag, e.g. 7 images give rows with
		// positions 0-2, 3-5 and 6.
		List<TaggedImage> images = SqlTools.getImagesByTag(activity.dbAdaptor, tagName);
		Log.d(activity.tag, "**refreshFilteredTagTimelineAdaptor**");
		TimelineRow current = new TimelineRow();
		int position = 0;
		int count = 1;
		for (int i = 0; i < images.size(); i++) {
			TaggedImage img = images.get(i);
			if (count == 1) {
				current = new TimelineRow();
				activity.tagAdapter.addItem(current);
				current.tagName = tagName;
				current.imageId1 = img.imageId;
				current.uri1 = img.imageUri;
				current.orientation1 = img.orientation;
				current.position1 = position;
				count++;
				position++;
			} else if (count == 2) {
				current.imageId2 = img.imageId;
				current.uri2 = img.imageUri;
				current.orientation2 = img.orientation;
				current.position2 = position;
				count++;
				position++;
			} else if (count == 3) {
				current.imageId3 = img.imageId;
				current.uri3 = img.imageUri;
				current.orientation3 = img.orientation;
				current.position3 = position;
				position++;
				// Going back to 1 makes the next image open a new row.
				count = 1;
			}
		}
	}

	/**
	 * Returns without doing anything while imageAdapter has not been created, so onResume can call
	 * it before the list view exists.
	 */
	final void loadImageTimeline() {
		if (imageAdapter == null) {
			return;
		}
		java.text.DateFormat dateFormat = DateFormat.getDateFormat(getApplicationContext());
		imageAdapter.clear();
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_TAKEN, };
		// LIKE '%.jpg' keeps only paths ending in .jpg, and DATE_TAKEN DESC puts the newest first;
		// the grouping below needs each day's images to arrive as one unbroken run, which this
		// sort gives.
		Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + " like '%.jpg'", null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
		int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		int imageCreatedDateIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
		int orientationColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
		cursor.moveToFirst();
		int count = 1;
		int position = 0;
		int ykday = 0;
		boolean isFirst = false;
		TimelineRow current = new TimelineRow();
		Calendar cal = Calendar.getInstance();
		while (!cursor.isAfterLast()) {
			int id = cursor.getInt(columnIndex);
			long timeTaken = cursor.getLong(imageCreatedDateIndex);
			cal.setTimeInMillis(timeTaken);
			// Year times 1000 plus day of year gives one key per calendar day, e.g. day 64 of 2021
			// becomes 2021064; day of year never exceeds 366, so keys of different years cannot
			// collide. ykday starts at 0, so the first image always opens a day.
			int dayOfYear = cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR);
			if (ykday != dayOfYear) {
				isFirst = true;
				ykday = dayOfYear;
				// Resetting the counter puts a new day on a fresh row, even if the previous row
				// still has empty slots.
				count = 1;
			}
			if (count == 1) {
				current = new TimelineRow();
				imageAdapter.addItem(current);
				if (isFirst) {
					// Only the first row of a day carries the header fields; clearing isFirst
					// keeps the day's later rows plain.
					current.isHeader = true;
					current.dayOfMonth = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
					current.shortWeekday = DateFormats.getShortWeekday(cal);
					current.monthAndYear = DateFormats.getShortMonth(cal) + "' " + cal.get(Calendar.YEAR);
					isFirst = false;
				}
				current.imageId1 = id;
				current.uri1 = cursor.getString(column_index);
				current.orientation1 = cursor.getInt(orientationColumnIndex);
				// position counts images across all days, so it follows the cursor order.
				current.position1 = position;
				count++;
				position++;
			} else if (count == 2) {
				current.imageId2 = id;
				current.uri2 = cursor.getString(column_index);
				current.orientation2 = cursor.getInt(orientationColumnIndex);
				current.position2 = position;
				count++;
				position++;
			} else if (count == 3) {
				current.imageId3 = id;
				current.uri3 = cursor.getString(column_index);
				current.position3 = position;
				current.orientation3 = cursor.getInt(orientationColumnIndex);
				count = 1;
				position++;
			}
			cursor.moveToNext();
		}
		// The cursor came from managedQuery, so it is removed from activity management before it
		// is closed.
		stopManagingCursor(cursor);
		cursor.close();
	}

	/**
	 * For every distinct tag, fetches its images from the database and looks up each image path in
	 * the media store to get its current _ID; images whose path has no media store row are
	 * skipped. Each tag starts on a new row marked as a tag header, and in-tag positions restart
	 * at 0.
	 */
	final void loadTagTimeline() {
		if (tagAdapter == null) {
			return;
		}

		tagAdapter.clear();

		// Only _ID is needed, because the lookup just maps a file path to its media store id.
		String[] imageDateProjection = new String[] { MediaStore.Images.Media._ID };
		TimelineRow current = new TimelineRow();
		DBAdaptor dbAdaptor = this.dbAdaptor;
		List<String> uniqueTagNames = new ArrayList<String>();
		// Grouping by tag name returns each name once; only links of entries with deleted=0 are
		// considered.
		Cursor cursor = dbAdaptor
				.rawQuery("select g1.name as NAME"
						+ "  from tbl_entry e1"
						+ "  join tbl_tags_link l1 on l1.entry_id = e1.id"
						+ "  join tbl_tags g1 on l1.tags_id = g1.id where e1.deleted=0 group by g1.name order by l1.CREATED_TIMESTAMP_MILLI desc");
		cursor.moveToFirst();

		int tagColumnIndex = cursor.getColumnIndex("NAME");
		while (!cursor.isAfterLast()) {
			uniqueTagNames.add(cursor.getString(tagColumnIndex));
			cursor.moveToNext();
		}
		cursor.close();

		// count, newTag and inItemPosition are reset for each tag, so every tag begins on its own
		// header row.
		for (int i = 0; i < uniqueTagNames.size(); i++) {
			String tagName = uniqueTagNames.get(i);
			List<TaggedImage> images = SqlTools.getImagesByTag(dbAdaptor, tagName);
			int inItemPosition = 0;
			boolean newTag = true;
			int count = 1;

			for (int k = 0; k < images.size(); k++) {
				TaggedImage img = images.get(k);
				String selection = MediaStore.Images.Media.DATA + " = ?";
				String[] selectionArgs = new String[] { img.imageUri };
				// One media store query per image, matching DATA exactly with the path passed as a
				// bound argument.
				Cursor imageCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageDateProjection, selection, selectionArgs, MediaStore.Images.Media.DATE_TAKEN + " DESC");
				imageCursor.moveToFirst();
				// With no match, count and inItemPosition stay unchanged, so the tag's next image
				// takes the free slot.
				if (!imageCursor.isAfterLast()) {
					int image = imageCursor.getInt(0);

					if (count == 1) {
						current = new TimelineRow();
						tagAdapter.addItem(current);
						current.tagName = tagName;
						if (newTag) {
							current.isHeader = true;
							current.isTagHeader = true;
						newTag = false;
							// images.size() counts every tagged image the database returned,
							// including any later skipped because the media store has no match.
							current.imageCount = images.size();
						}

						current.imageId1 = image;
						current.uri1 = img.imageUri;
						current.orientation1 = img.orientation;
						current.position1 = inItemPosition++;
						count++;
					}
					else if (count == 2) {
						current.imageId2 = image;
						current.uri2 = img.imageUri;
						current.orientation2 = img.orientation;
						current.position2 = inItemPosition++;
						count++;
					}
					else if (count == 3) {
						current.imageId3 = image;
						current.uri3 = img.imageUri;
						current.orientation3 = img.orientation;
						current.position3 = inItemPosition++;
						count = 1;
					}
				}
				// Each per-image cursor is released and closed before the next image is queried.
				stopManagingCursor(imageCursor);
				imageCursor.close();
			}
		}
	}

	/**
	 * The adapter is created and filled before it is attached, so the list opens with its rows. A
	 * fully transparent cache color hint keeps the list from painting a solid color behind rows
	 * while it scrolls.
	 */
	static ListView createTimelineListView(TabTimelineActivity activity) {
		ListView listView = new ListView(activity);
		activity.imageAdapter = new TimelineAdapter(activity, activity.getBaseContext());
		activity.loadImageTimeline();
		listView.setAdapter(activity.imageAdapter);
		listView.setSmoothScrollbarEnabled(true);
		listView.setCacheColorHint(Color.parseColor("#00000000"));
		listView.setBackgroundColor(Color.parseColor("#00000000"));
		listView.setFastScrollEnabled(true);
		listView.setClickable(false);
		listView.setHeaderDividersEnabled(false);
		listView.setDivider(null);
		return listView;
	}

	/**
	 * Loads through activity.dbAdaptor, so it has to run after onCreate has opened the adaptor.
	 */
	static ListView createTagListView(TabTimelineActivity activity) {
		ListView listView = new ListView(activity);
		activity.tagAdapter = new TimelineListAdapter(activity, activity.getBaseContext());
		activity.loadTagTimeline();
		listView.setAdapter(activity.tagAdapter);
		listView.setSmoothScrollbarEnabled(true);
		listView.setCacheColorHint(Color.parseColor("#00000000"));
		listView.setBackgroundColor(Color.parseColor("#00000000"));
		listView.setFastScrollEnabled(true);
		listView.setClickable(false);
		listView.setHeaderDividersEnabled(false);
		listView.setDivider(null);
		return listView;
	}

	/**
	 * Shows or hides the action bar item at index extraItemCount; GONE also removes it from the
	 * layout.
	 */
	protected final void setLoadingVisible(boolean isVisible) {
		if (isVisible) {
			actionBar.getItemView(extraItemCount).setVisibility(View.VISIBLE);
		} else {
			actionBar.getItemView(extraItemCount).setVisibility(View.GONE);
		}
	}

	/**
	 * Inflates a tab indicator that holds the given icon and text.
	 */
	private static View createTabView(final Context context, final int textId, final int iconId) {
		View view = LayoutInflater.from(context).inflate(R.layout.tab_button_layout, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		ImageView img = (ImageView) view.findViewById(R.id.tabIcon);

		img.setImageDrawable(context.getResources().getDrawable(iconId));
		tv.setText(textId);

		return view;
	}

	/**
	 * Initialised together with the instance, so it can pass this activity to the listener.
	 */
	private ItemDialogListener tagSelectListener = new TabSelectionListener(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timeline_tab_timeline);


		backDrawable = getResources().getDrawable(R.drawable.back);

		// Opened before the filter menu is built, because getAllTags reads through this adaptor.
		dbAdaptor = new DBAdaptor(this);
		dbAdaptor.open();

		setupActionBar(true, true, true, true);

		actionBar.setTitle(getString(R.string.timeline));

		// The first item means all tags; one item per stored tag follows.
		filterHelper = new QuickAction(this);
		Drawable src = getResources().getDrawable(R.drawable.action_quick_action_tag);
		filterHelper.addActionItem(new ActionItem(src, getString(R.string.all)));
		List<Tag> dbTags = SqlTools.getAllTags(dbAdaptor);
		for (Tag t : dbTags) {
			// src is one Drawable shared by every action item, so the filter set here applies to
			// all of them, the first item included.
			src.setColorFilter(new LightingColorFilter(getResources().getColor(R.color.main_color), 0xff000000));
			filterHelper.addActionItem(new ActionItem(src, t.name));
		}
		filterHelper.setItemDialogListener(tagSelectListener);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() is required before tabs are added when the TabHost is found with findViewById.
		tabHost.setup();

		TabWidget tabWidget = tabHost.getTabWidget();
		tabWidget.setDividerDrawable(R.drawable.tab_divider);

		// The same view is handed to both tab content factories.
		View loadingView = getLayoutInflater().inflate(R.layout.timeline_tab_item, null);

		tabViewPager = (ExtendedViewPager) findViewById(R.id.pager);

		TabSpec tabSpec = tabHost.newTabSpec("timeline").setIndicator(createTabView(this, R.string.timeline, R.drawable.ic_timeline));
		tabSpec.setContent(new TimelineTabViewFactory(this, loadingView));
		tabHost.addTab(tabSpec);

		tabSpec = tabHost.newTabSpec("tags").setIndicator(createTabView(this, R.string.tags, R.drawable.ic_tags));
		tabSpec.setContent(new TagsTabViewFactory(this, loadingView));
		tabHost.addTab(tabSpec);

		TimelinePagerAdapter adapter = new TimelinePagerAdapter(this);
		tabViewPager.setAdapter(adapter);

		// The loading indicator starts hidden.
		setLoadingVisible(false);
	}

	@Override
	protected void onDestroy() {
		// Closes only an adaptor that exists and is open.
		if (dbAdaptor != null) {
			if (dbAdaptor.isOpen()) {
				dbAdaptor.close();
			}
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both loaders return early while their adapter is still null.
		mediaTracker = new ImageLoader(getBaseContext());
		loadImageTimeline();
		loadTagTimeline();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, although onCreate opened the adaptor too; only onDestroy closes it.
		dbAdaptor.open();
	}

	@Override
	protected void onStop() {
		// mediaTracker is null until the first onResume, hence the check.
		if (mediaTracker != null) {
			mediaTracker.reset();
		}
		super.onStop();
	}
}
