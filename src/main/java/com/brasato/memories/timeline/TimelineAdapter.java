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
	private List items = new ArrayList();

	TimelineAdapter(TabTimelineActivity activity, Context paramContext) {
		super(paramContext, R.layout.timeline_list_image_3);
		this.activity = activity;
	}

	/**
	 * Appends to both lists, so a position in getView indexes the same item that the ArrayAdapter
	 * counts.
	 */
	public final void addItem(TimelineRow paramTimelineItem) {
		this.items.add(paramTimelineItem);
		super.add(paramTimelineItem);
	}

	/**
	 * Routes the untyped add through addItem. Anything that is not a TimelineRow throws
	 * ClassCastException.
	 */
	public final void add(Object object) {
		addItem((TimelineRow) object);
	}

	/**
	 * The position doubles as the id, so ids shift when items are inserted before a row.
	 */
	public final void clear() {
		this.items.clear();
		super.clear();
	}

	public final long getItemId(int paramInt) {
		return paramInt;
	}

	public final View getView(int paramInt, View view, ViewGroup viewGroup) {
		TimelineRowHolder localRect = null;
		if (view == null) {
			view = this.activity.getLayoutInflater().inflate(
					R.layout.timeline_list_image_3, viewGroup, false);
			localRect = new TimelineRowHolder(activity, view);
			view.setTag(localRect);
		} else {
			localRect = (TimelineRowHolder) view.getTag();
		}
		TimelineRow localTimelineItem = (TimelineRow) this.items.get(paramInt);
		// Recycled rows keep the previous item's flags and bitmaps, so all three slots are reset
		// before binding.
		localRect.image1.setCommented(false);
		localRect.image2.setCommented(false);
		localRect.image3.setCommented(false);
		localRect.image1.setDimmed(false);
		localRect.image2.setDimmed(false);
		localRect.image3.setDimmed(false);
		localRect.image1.setImageDrawable(null);
		localRect.image2.setImageDrawable(null);
		localRect.image3.setImageDrawable(null);
		if (localTimelineItem.isHeader) {
			localRect.mainHeader.setVisibility(View.VISIBLE);
			if (localTimelineItem.isTagHeader) {
				localRect.headerTitle.setText(localTimelineItem.tagName);
				localRect.headerTag.setVisibility(View.VISIBLE);
				localRect.header.setVisibility(View.GONE);
			} else {
				localRect.headerDay.setText(localTimelineItem.dayOfMonth);
				localRect.headerWeekday.setText(localTimelineItem.shortWeekday);
				new RotationHelper();
				RotationHelper.rotateView(localRect.headerWeekday);
				localRect.headerMonth.setText(localTimelineItem.monthAndYear);
				localRect.headerTag.setVisibility(View.GONE);
				localRect.header.setVisibility(View.VISIBLE);
			}
		} else {
			localRect.mainHeader.setVisibility(View.GONE);
		}
		// Slot data is copied into the holder because the load and click listeners read it from
		// there, not from the item.
		localRect.url1 = localTimelineItem.uri1;
		localRect.url2 = localTimelineItem.uri2;
		localRect.url3 = localTimelineItem.uri3;
		localRect.imageId1 = localTimelineItem.imageId1;
		localRect.imageId2 = localTimelineItem.imageId2;
		localRect.imageId3 = localTimelineItem.imageId3;
		localRect.orientation1 = localTimelineItem.orientation1;
		localRect.orientation2 = localTimelineItem.orientation2;
		localRect.orientation3 = localTimelineItem.orientation3;
		localRect.position1 = localTimelineItem.position1;
		localRect.position2 = localTimelineItem.position2;
		localRect.position3 = localTimelineItem.position3;

		if (localRect.url1 != null) {
			activity.mediaTracker.displayImage(localRect.url1,localRect.imageId1,localRect.orientation1,
			localRect.image1, null, new FirstImageLoadListener(this, localRect));
		}
		if (localRect.url2 != null) {
			activity.mediaTracker.displayImage(localRect.url2,localRect.imageId2,localRect.orientation2,
			localRect.image2, null, new SecondImageLoadListener(this, localRect));
		} else {
			// An empty second or third slot shows backDrawable. The click listeners compare
			// against it to ignore the tap.
			localRect.image2.setImageDrawable(this.activity.backDrawable);
		}
		if (localRect.url3 != null) {
			activity.mediaTracker.displayImage(localRect.url3,localRect.imageId3,localRect.orientation3,
			localRect.image3, null, new ThirdImageLoadListener(this, localRect));
		} else {
			localRect.image3.setImageDrawable(this.activity.backDrawable);
		}
		return view;
	}
}
