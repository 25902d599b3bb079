package com.brasato.memories.timeline;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brasato.memories.R;
import com.telmero.tools.DateFormats;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Grid of TimelineItem cells. A header cell shows part of a date, chosen by its column.
 */
final class TimelineGridAdapter extends BaseAdapter {
	final TimelineActivity activity;
	private List items = new ArrayList();

	public TimelineGridAdapter(TimelineActivity activity) {
		this.activity = activity;
	}

	public final TimelineItem getEntry(int paramInt) {
		return (TimelineItem) items.get(paramInt);
	}

	/**
	 * Neither clear nor addEntry notifies observers, so callers must call notifyDataSetChanged
	 * themselves.
	 */
	public final void clear() {
		items.clear();
	}

	public final void addEntry(TimelineItem item) {
		items.add(item);
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int paramInt) {
		return getEntry(paramInt);
	}

	public final long getItemId(int paramInt) {
		return ((TimelineItem) items.get(paramInt)).imageId;
	}

	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		GridItemHolder localGridItemHolder = null;
		this.activity.imageColumnWidth = paramInt;
		if (paramView == null) {
			paramView = activity.getLayoutInflater().inflate(
					R.layout.timeline_grid_item, paramViewGroup, false);
			localGridItemHolder = new GridItemHolder(this.activity, paramView);
			paramView.setTag(localGridItemHolder);
		} else {
			localGridItemHolder = (GridItemHolder) paramView.getTag();
		}
		TimelineItem localTimelineItem = (TimelineItem) items.get(paramInt);
		// Recycled cells keep the old bitmap and header text, so everything is hidden before
		// binding.
		localGridItemHolder.image.setImageDrawable(null);
		localGridItemHolder.header.setVisibility(View.GONE);
		localGridItemHolder.headerDay.setVisibility(View.INVISIBLE);
		localGridItemHolder.headerWeekday.setVisibility(View.INVISIBLE);
		localGridItemHolder.headerMonth.setVisibility(View.INVISIBLE);
		if (localTimelineItem.isHeader) {
			// day and weekday go in the first column, month and year in the last
			int i = paramInt % this.activity.columnCount;
			localGridItemHolder.header.setVisibility(View.VISIBLE);
			// With columnCount 3, header cells at positions 6, 7 and 8 give i = 0, 1 and 2. Day
			// and weekday appear in 6, nothing in 7, and month and year in 8.
			if (i == 0) {
				String str1 = String
						.valueOf(localTimelineItem.date.get(Calendar.DAY_OF_MONTH));
				String str2 = DateFormats
						.getShortWeekday(localTimelineItem.date);
				localGridItemHolder.headerDay.setText(str1);
				localGridItemHolder.headerWeekday.setText(str2);
				localGridItemHolder.headerDay.setVisibility(View.VISIBLE);
				localGridItemHolder.headerWeekday.setVisibility(View.VISIBLE);
			} else if (i == this.activity.columnCount - 1) {
				String str3 = DateFormats
						.getShortMonth(localTimelineItem.date)
						+ "'"
						+ " "
						+ localTimelineItem.date.get(Calendar.YEAR);
				localGridItemHolder.headerMonth.setVisibility(View.VISIBLE);
				localGridItemHolder.headerMonth.setText(str3);
			}
		}
		// Every cell requests its url, header or not, with transparentDrawable passed alongside
		// the target view.
		this.activity.mediaTracker.displayImage(localTimelineItem.url,localTimelineItem.imageId,localTimelineItem.orientation,localGridItemHolder.image, this.activity.transparentDrawable,
			new GridImageLoadListener(this));
		return paramView;
	}
}
