/*
 * Shows the device's JPEG images by day, and the app's tagged images by tag, as two paged grid
 * tabs whose column count comes from the screen width. Both grids keep every group starting on a
 * new grid row: the previous group's last row is padded with filler cells whose imageId and
 * position are -1. Creating either grid view starts a background thread with a runnable, and a
 * result reporting a deletion clears both adapters and starts new threads. onCreate computes
 * columnCount and creates both adapters before the tabs and pager, which the grid factories use.
 */
package com.brasato.memories.timeline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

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

public class TimelineActivity extends BaseActivity {
	private final int requestCode = 4567891;
	Drawable transparentDrawable = null;

	TimelineGridAdapter imageGridAdapter;
	TagGridAdapter tagGridAdapter;
	/**
	 * Set in onCreate; the padding arithmetic takes cellCount modulo this value, so it has to be
	 * at least 1.
	 */
	int columnCount;
	int imageColumnWidth;
	int thumbnailSize;
	TabHost tabHost;
	ExtendedViewPager viewPager;

	ImageLoader mediaTracker;

	ProgressDialog progressDialog;

	private boolean firstLoad = true;

	Handler imageHandler = new Handler();
	Runnable imageLoader = new DismissProgressRunnable(this);

	Handler tagHandler = new Handler();
	Runnable tagLoader = new NotifyAdapterRunnable(this);
	/**
	 * loadImageTimeline looks up every column index by name, so the order here does not matter.
	 */
	final static String[] PROJECTION = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION,
			MediaStore.Images.Media.DATE_TAKEN, };

	/**
	 * Opens its own short-lived adaptor and closes it before filling the grid; fillTagGrid appends
	 * to tagGridAdapter and does not clear it.
	 */
	static void loadTaggedImages(TimelineActivity activity, String tagName) {
		DBAdaptor dbAdaptor = new DBAdaptor(activity);
		dbAdaptor.open();
		List<TaggedImage> images = SqlTools.getImagesByTag(dbAdaptor, tagName);
		dbAdaptor.close();
		activity.fillTagGrid(images);
	}

	// Each tag starts on a new grid row: the previous row is padded with dummy cells, then a header cell is added
	private void fillTagGrid(List<TaggedImage> images) {
		String lastTagName = "";
		int index = 0;
		int tagPosition = 0;
		// Counts every cell added here, whether image, header or filler, so cellCount %
		// columnCount is the column where the next cell will land.
		int cellCount = 0;
		while (index < images.size()) {
			TaggedImage image = images.get(index);
			// The input must be sorted by tag name so that each tag's images are contiguous;
			// loadAllTaggedImages orders by name for this reason.
			if (!lastTagName.equals(image.tagName)) {
				lastTagName = image.tagName;
				Log.d("TIMELINE", "TAGGED NAME=" + image.tagName);
				// Example with 4 columns: cellCount 6 gives 6 % 4 = 2 and padding 2, filling the
				// row's last two columns; cellCount 8 gives padding 4, which equals columnCount,
				// so no filler is added. At cellCount 0, for the first tag, no filler is added
				// either.
				int padding = columnCount - cellCount % columnCount;
				if (padding < columnCount) {
					int i = 0;
					while (i < padding) {
						TimelineItem dummy = new TimelineItem(this);
						// Each filler gets a distinct uri from cellCount. The values -1 for imageId
						// and position mark it as not being an image.
						dummy.url = "/dummy/" + cellCount;
						dummy.imageId = -1;
						dummy.position = -1;
						tagGridAdapter.addTag(dummy);
						i++;
						cellCount++;
					}
				}
				// The header takes the first cell of the new row, and the tag's images follow it.
				TimelineItem header = new TimelineItem(this);
				header.isHeader = true;
				header.url = "/dummy/" + cellCount;
				header.imageId = -1;
				header.tag = image.tagName;
				header.position = -1;
				tagGridAdapter.addTag(header);
				cellCount++;
				// Positions restart for each tag, so an image's position is its index within its
				// tag; headers and fillers use -1.
				tagPosition = 0;
			}
			TimelineItem item = new TimelineItem(this);
			item.imageId = image.imageId;
			item.url = image.imageUri;
			item.orientation = image.orientation;
			item.tag = image.tagName;
			item.position = tagPosition;
			Log.d("TIMELINE", "position=" + index + " uri=" + image.imageUri);
			tagGridAdapter.addTag(item);
			tagPosition++;
			index++;
			cellCount++;
		}
	}

	/**
	 * Clears the grid and rebuilds it from the media store. If managedQuery returns null, the
	 * adapter stays empty.
	 */
	static void loadImageTimeline(TimelineActivity activity) {
		activity.imageGridAdapter.clear();
		Cursor cursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, MediaStore.Images.Media.DATA + " like '%.jpg'",
				null, "datetaken DESC");
		if (cursor != null) {
			int idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			int dateTakenColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
			int orientationColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
			cursor.moveToFirst();
			// 0 never equals a real year*1000+day key, so the first image always starts a day.
			int lastDayOfYear = 0;
			int cellCount = 0;
			// Holds the date of the day currently being filled; filler cells added at the next day
			// change take this date.
			Calendar headerDate = null;
			boolean inHeaderRow = true;
			while (!cursor.isAfterLast()) {
				TimelineItem item = new TimelineItem(activity);
				Calendar date = Calendar.getInstance();
				date.setTimeInMillis(cursor.getLong(dateTakenColumnIndex));
				int dayOfYear = date.get(Calendar.YEAR) * 1000 + date.get(Calendar.DAY_OF_YEAR);
				if (lastDayOfYear != dayOfYear) {
					if (headerDate == null) {
						headerDate = Calendar.getInstance();
						headerDate.setTimeInMillis(date.getTimeInMillis());
					}
					item.isHeader = true;
					item.date = date;
					// pad the last row of the previous day with dummy cells
					int padding = activity.columnCount - cellCount % activity.columnCount;
					// Example with 3 columns: a day of 5 images ends at cellCount 5, so padding is
					// 3 - 2 = 1 filler. A day ending at cellCount 6 gives padding 3, so no filler
					// is added.
					if (padding < activity.columnCount) {
						int i = 0;
						while (i < padding) {
							TimelineItem dummy = new TimelineItem(activity);
							// Fillers copy the previous day's header-row flag and date, so they
							// match that day's last row; e.g. a day of 2 images in 4 columns gets
							// 2 fillers still flagged as header.
							dummy.isHeader = inHeaderRow;
							dummy.date = headerDate;
							dummy.url = "/dummy/" + cellCount;
							dummy.imageId = -1;
							dummy.position = -1;
							activity.imageGridAdapter.addEntry(dummy);
							i++;
							cellCount++;
						}
					}
					// A fresh Calendar is used, so later changes to date do not alter headerDate.
					headerDate = Calendar.getInstance();
					headerDate.setTimeInMillis(date.getTimeInMillis());
					inHeaderRow = true;
				}
				item.isHeader = inHeaderRow;
				item.imageId = cursor.getInt(idColumnIndex);
				item.url = cursor.getString(dataColumnIndex);
				item.orientation = cursor.getInt(orientationColumnIndex);
				item.date = date;
				// The cursor index runs over all days and does not count fillers, so it can differ
				// from the cell index.
				item.position = cursor.getPosition();
				Log.d("TIMELINE", "Loading image " + cursor.getPosition() + ": " + item.url);
				activity.imageGridAdapter.addEntry(item);
				cellCount++;
				// only the first row of a day is flagged as header row
				if (inHeaderRow && cellCount % activity.columnCount == 0) {
					inHeaderRow = false;
				}
				cursor.moveToNext();
				lastDayOfYear = dayOfYear;
			}
			activity.stopManagingCursor(cursor);
			cursor.close();
		}
	}

	/**
	 * Shared setup for both grids. The column count is fixed to columnCount; setClickable(true)
	 * later in the method overrides the earlier false.
	 */
	final GridView createGridView() {
		GridView gridView = new GridView(TimelineActivity.this);

		gridView.setSmoothScrollbarEnabled(true);
		gridView.setCacheColorHint(Color.parseColor("#00000000"));
		gridView.setBackgroundColor(getResources().getColor(android.R.color.white));
		gridView.setSelector(android.R.color.transparent);
		gridView.setFastScrollEnabled(true);
		gridView.setClickable(false);
		gridView.setNumColumns(columnCount);

		gridView.setVerticalSpacing(4);
		gridView.setHorizontalSpacing(2);
		gridView.setGravity(Gravity.CENTER_HORIZONTAL);
		gridView.setClickable(true);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setColumnWidth((int) (getResources().getDimension(R.dimen.microImageSize) * getResources().getDisplayMetrics().density));
		gridView.setOnScrollListener(new TimelineScrollListener(this));
		return gridView;
	}

	/**
	 * Reads every image–tag pair whose tag is not deleted, sorted by tag name and then newest
	 * first; an image with several tags appears once under each. The sort by name is what
	 * fillTagGrid needs.
	 */
	static void loadAllTaggedImages(TimelineActivity activity) {
		DBAdaptor dbAdaptor = new DBAdaptor(activity);
		dbAdaptor.open();
		List<TaggedImage> images = new ArrayList<TaggedImage>();
		Cursor cursor = dbAdaptor.rawQuery("select e1.image_id IMAGE_ID, e1.image_uri IMAGE_URI, g1.name NAME, e1.rating RATING, e1.ORIENTATION ORIENTATION"
				+ "  from tbl_entry e1"
				+ "  join tbl_tags_link l1 on l1.entry_id = e1.id"
				+ "  join tbl_tags g1 on l1.tags_id = g1.id where g1.DELETED = 0 order by g1.name, e1.DATE_TAKEN desc");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			TaggedImage image = new TaggedImage();
			// Column indexes are looked up by their aliases from the select list.
			image.imageId = cursor.getInt(cursor.getColumnIndex("IMAGE_ID"));
			image.tagName = cursor.getString(cursor.getColumnIndex("NAME"));
			image.imageUri = cursor.getString(cursor.getColumnIndex("IMAGE_URI"));
			image.orientation = cursor.getInt(cursor.getColumnIndex("ORIENTATION"));
			images.add(image);
			cursor.moveToNext();
		}
		cursor.close();
		dbAdaptor.close();
		activity.fillTagGrid(images);
	}

	/**
	 * An indeterminate, cancelable progress dialog is shown only while the adapter is still empty;
	 * the dialog is stored in progressDialog.
	 */
	static GridView createImageGridView(TimelineActivity activity) {
		GridView gridView = activity.createGridView();
		gridView.setAdapter(activity.imageGridAdapter);
		if (activity.imageGridAdapter.getCount() == 0) {
			activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading), true, true);
		}
		// The thread starts after the adapter is attached, so the grid already holds the adapter
		// while the thread runs.
		new Thread(new PostGridUpdateRunnable(activity)).start();
		gridView.setOnItemClickListener(new GridItemClickListener(activity));
		return gridView;
	}

	/**
	 * Same as the image grid, but with no progress dialog.
	 */
	static GridView createTagGridView(TimelineActivity activity) {
		GridView gridView = activity.createGridView();
		gridView.setAdapter(activity.tagGridAdapter);
		new Thread(new RefreshTimelineRunnable(activity)).start();
		gridView.setOnItemClickListener(new TagGridClickListener(activity));
		return gridView;
	}

	private ItemDialogListener quickActionListener = new TagSelectionListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		android.util.Log.d("RATE", "requestCode=" + requestCode + " resultCode=" + resultCode);
		if (resultCode == Activity.RESULT_OK) {
			// A missing DELETED extra counts as false.
			boolean wasDeleted = data.getExtras().getBoolean("DELETED", false);
			// refresh the adapters
			if (wasDeleted) {
				tagGridAdapter.clear();
				new Thread(new ReloadTimelineRunnable(this)).start();
				imageGridAdapter.clear();
				new Thread(new UpdateGridRunnable(this)).start();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private static View createTabView(final Context context, final int textId, final int iconId) {
		View view = LayoutInflater.from(context).inflate(R.layout.tab_button_layout, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		ImageView img = (ImageView) view.findViewById(R.id.tabIcon);

		img.setImageDrawable(context.getResources().getDrawable(iconId));
		tv.setText(textId);

		return view;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timeline_timeline);

		transparentDrawable = getResources().getDrawable(R.drawable.transparent);
		mediaTracker = new ImageLoader(getBaseContext());

		filterHelper = new QuickAction(this);
		Drawable src = getResources().getDrawable(R.drawable.action_quick_action_tag);
		filterHelper.addActionItem(new ActionItem(src, getString(R.string.all)));
		// A short-lived adaptor that is closed as soon as the tag list is read.
		DBAdaptor dbAdaptor = new DBAdaptor(this);
		dbAdaptor.open();
		List<Tag> dbTags = SqlTools.getAllTags(dbAdaptor);
		dbAdaptor.close();
		for (Tag t : dbTags) {
			// src is one Drawable shared by all action items, so this filter applies to each of
			// them.
			src.setColorFilter(new LightingColorFilter(getResources().getColor(R.color.main_color), 0xff000000));
			filterHelper.addActionItem(new ActionItem(src, t.name));
		}
		filterHelper.setItemDialogListener(quickActionListener);

		setupActionBar(true, true, true, true);

		actionBar.setTitle(getString(R.string.timeline));

		// Hides the action bar item at index extraItemCount from the start.
		actionBar.getItemView(extraItemCount).setVisibility(View.GONE);

		int imageSize = (int) getResources().getDimension(R.dimen.microImageSize);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Both operands are ints, so the division already drops the remainder; e.g. 720 px wide
		// with a 100 px image size gives 7 columns.
		columnCount = (int) Math.floor(metrics.widthPixels / imageSize);

		android.util.Log.d("TIMELINE", "Number of columns=" + columnCount);

		// The adapters exist before the pager is set up, since the grid factories attach them.
		tagGridAdapter = new TagGridAdapter(this);
		imageGridAdapter = new TimelineGridAdapter(this);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		View transparentView = getLayoutInflater().inflate(R.layout.timeline_tab_empty, null);

		viewPager = (ExtendedViewPager) findViewById(R.id.pager);

		TabSpec tabSpec = tabHost.newTabSpec("timeline").setIndicator(createTabView(this, R.string.timeline, R.drawable.ic_timeline));
		// Both tabs share the same empty view as their content.
		tabSpec.setContent(new ActivityTabContentFactory(this, transparentView));
		tabHost.addTab(tabSpec);

		tabSpec = tabHost.newTabSpec("tags").setIndicator(createTabView(this, R.string.tags, R.drawable.ic_tags));
		tabSpec.setContent(new StaticTabContentFactory(this, transparentView));
		tabHost.addTab(tabSpec);

		TimelineGridPagerAdapter adapter = new TimelineGridPagerAdapter(this);
		viewPager.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		// onCreate always sets mediaTracker, so it is set by the time onDestroy runs.
		mediaTracker.clearCaches();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Resets the loader's state each time the activity stops.
		if (mediaTracker != null) {
			mediaTracker.reset();
		}
		super.onStop();
	}
}
