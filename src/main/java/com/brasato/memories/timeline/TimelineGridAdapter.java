/*
 * Feeds a grid with TimelineItem entries, one image per cell, some flagged as header cells.
 * getView reuses a GridItemHolder through the view tag and first hides every header part. For a
 * header cell it then shows either the day and weekday or the month and year, depending on the
 * cell's column. Last, it starts the image load with a transparent placeholder.
 */
package com.brasato.memories.timeline;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brasato.memories.R;
import com.telmero.tools.DateFormats;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class TimelineGridAdapter extends BaseAdapter {
	final TimelineActivity activity;
	private List items = new ArrayList();

	public TimelineGridAdapter(TimelineActivity activity) {
		this.activity = activity;
	}

	public final TimelineItem getEntry(int position) {
		return (TimelineItem) items.get(position);
	}

	public final void clear() {
		items.clear();
	}

	public final void addEntry(TimelineItem item) {
		items.add(item);
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return getEntry(position);
	}

	public final long getItemId(int position) {
		// The item id is the entry's imageId, not its position.
		return ((TimelineItem) items.get(position)).imageId;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		GridItemHolder holder = null;
		this.activity.imageColumnWidth = position;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.timeline_grid_item, parent, false);
			holder = new GridItemHolder(this.activity, convertView);
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}
		TimelineItem item = (TimelineItem) items.get(position);
		// Everything is hidden first, because a recycled cell may still show a previous entry's
		// image or header text.
		holder.image.setImageDrawable(null);
		holder.header.setVisibility(View.GONE);
		holder.headerDay.setVisibility(View.INVISIBLE);
		holder.headerWeekday.setVisibility(View.INVISIBLE);
		holder.headerMonth.setVisibility(View.INVISIBLE);
		if (item.isHeader) {
			// day and weekday go in the first column, month and year in the last
			int i = position % this.activity.columnCount;
			holder.header.setVisibility(View.VISIBLE);
			// With columnCount 3, position 6 gives column 0 and shows day and weekday. Position 8
			// gives column 2 and shows month and year. Position 7 shows only the header bar with
			// no text.
			if (i == 0) {
				String day = String
						.valueOf(item.date.get(Calendar.DAY_OF_MONTH));
				String weekday = DateFormats
						.getShortWeekday(item.date);
				holder.headerDay.setText(day);
				holder.headerWeekday.setText(weekday);
				holder.headerDay.setVisibility(View.VISIBLE);
				holder.headerWeekday.setVisibility(View.VISIBLE);
			} else if (i == this.activity.columnCount - 1) {
				// Joins the short month name, an apostrophe, a space and the year from
				// Calendar.YEAR.
				String monthAndYear = DateFormats
						.getShortMonth(item.date)
						+ "'"
						+ " "
						+ item.date.get(Calendar.YEAR);
				holder.headerMonth.setVisibility(View.VISIBLE);
				holder.headerMonth.setText(monthAndYear);
			}
		}
		this.activity.mediaTracker.displayImage(item.url,item.imageId,item.orientation,holder.image, this.activity.transparentDrawable,
			new GridImageLoadListener(this));
		return convertView;
	}
}
