/*
 * Binds TimelineRow objects to rows of three image slots with an optional date or tag header.
 * getView reuses a row's TimelineRowHolder through the view tag and resets its markers and
 * drawables. It then copies the row's per-slot data into the holder and starts loading each slot
 * that has a url through the activity's mediaTracker, with a slot-specific load listener. The
 * holder's click listeners and the load listeners read those copied values, so the copy has to
 * happen before the loads start.
 */
package com.brasato.memories.timeline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brasato.memories.R;
import com.brasato.memories.utils.RotationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists timeline rows with up to three images each. Its own list of TimelineRow is kept
 * alongside the ArrayAdapter's storage.
 */
final class TimelineAdapter extends ArrayAdapter {

	final TabTimelineActivity activity;
	/**
	 * getView indexes this list. addItem and clear keep it in step with the ArrayAdapter's own
	 * storage.
	 */
	private List items = new ArrayList();

	TimelineAdapter(TabTimelineActivity activity, Context context) {
		super(context, R.layout.timeline_list_image_3);
		this.activity = activity;
	}

	public final void addItem(TimelineRow item) {
		this.items.add(item);
		super.add(item);
	}

	/**
	 * Routes the untyped add through addItem. Anything that is not a TimelineRow throws
	 * ClassCastException.
	 */
	public final void add(Object object) {
		addItem((TimelineRow) object);
	}

	public final void clear() {
		this.items.clear();
		super.clear();
	}

	/**
	 * Ids are simply list positions, so a row's id changes when rows before it are added or
	 * removed.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup viewGroup) {
		TimelineRowHolder holder = null;
		if (view == null) {
			view = this.activity.getLayoutInflater().inflate(
					R.layout.timeline_list_image_3, viewGroup, false);
			holder = new TimelineRowHolder(activity, view);
			view.setTag(holder);
		} else {
			holder = (TimelineRowHolder) view.getTag();
		}
		TimelineRow item = (TimelineRow) this.items.get(position);
		// Reset first because a recycled view still carries the previous row's markers and
		// bitmaps.
		holder.image1.setCommented(false);
		holder.image2.setCommented(false);
		holder.image3.setCommented(false);
		holder.image1.setDimmed(false);
		holder.image2.setDimmed(false);
		holder.image3.setDimmed(false);
		holder.image1.setImageDrawable(null);
		holder.image2.setImageDrawable(null);
		holder.image3.setImageDrawable(null);
		// A header row shows mainHeader, then either the tag header with its name or the date
		// header with day, rotated weekday and month-year. Non-header rows hide mainHeader
		// completely.
		if (item.isHeader) {
			holder.mainHeader.setVisibility(View.VISIBLE);
			if (item.isTagHeader) {
				holder.headerTitle.setText(item.tagName);
				holder.headerTag.setVisibility(View.VISIBLE);
				holder.header.setVisibility(View.GONE);
			} else {
				holder.headerDay.setText(item.dayOfMonth);
				holder.headerWeekday.setText(item.shortWeekday);
				new RotationHelper();
				RotationHelper.rotateView(holder.headerWeekday);
				holder.headerMonth.setText(item.monthAndYear);
				holder.headerTag.setVisibility(View.GONE);
				holder.header.setVisibility(View.VISIBLE);
			}
		} else {
			holder.mainHeader.setVisibility(View.GONE);
		}
		// These copies must be in place before displayImage runs, because the load and click
		// listeners read them from the holder.
		holder.url1 = item.uri1;
		holder.url2 = item.uri2;
		holder.url3 = item.uri3;
		holder.imageId1 = item.imageId1;
		holder.imageId2 = item.imageId2;
		holder.imageId3 = item.imageId3;
		holder.orientation1 = item.orientation1;
		holder.orientation2 = item.orientation2;
		holder.orientation3 = item.orientation3;
		holder.position1 = item.position1;
		holder.position2 = item.position2;
		holder.position3 = item.position3;

		// Slot one gets no placeholder when url1 is null. Slots two and three get backDrawable
		// instead, and their click listeners check for it to ignore taps.
		if (holder.url1 != null) {
			activity.mediaTracker.displayImage(holder.url1,holder.imageId1,holder.orientation1,
			holder.image1, null, new FirstImageLoadListener(this, holder));
		}
		if (holder.url2 != null) {
			activity.mediaTracker.displayImage(holder.url2,holder.imageId2,holder.orientation2,
			holder.image2, null, new SecondImageLoadListener(this, holder));
		} else {
			holder.image2.setImageDrawable(this.activity.backDrawable);
		}
		if (holder.url3 != null) {
			activity.mediaTracker.displayImage(holder.url3,holder.imageId3,holder.orientation3,
			holder.image3, null, new ThirdImageLoadListener(this, holder));
		} else {
			holder.image3.setImageDrawable(this.activity.backDrawable);
		}
		return view;
	}
}
