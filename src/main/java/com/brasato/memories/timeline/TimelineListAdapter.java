package com.brasato.memories.timeline;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brasato.memories.R;
import com.brasato.memories.utils.RotationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter where each row shows up to three thumbnails. items mirrors the ArrayAdapter's list,
 * and getView reads from items.
 */
final class TimelineListAdapter extends ArrayAdapter
{

	TimelineListAdapter(TabTimelineActivity tabtimelineactivity, Context context)
	{
		super(context, R.layout.timeline_list_image_3);
		items = new ArrayList();
		activity = tabtimelineactivity;
	}

	public final void addItem(TimelineRow timelineitem)
	{
		items.add(timelineitem);
		super.add(timelineitem);
	}

	/**
	 * Routed through addItem so both lists stay the same length.
	 */
	@Override
	public final void add(Object obj)
	{
		addItem((TimelineRow)obj);
	}

	@Override
	public final void clear()
	{
		items.clear();
		super.clear();
	}

	@Override
	public final long getItemId(int i)
	{
		// The id is the position.
		return (long)i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		// A recycled row reuses the holder stored in its tag.
		if (view == null)
		{
			view = activity.getLayoutInflater().inflate(R.layout.timeline_list_image_3, viewgroup, false);
			TimelineRowHolder timelinerowholder1 = new TimelineRowHolder(activity, view);
			view.setTag(timelinerowholder1);
		}
		TimelineRowHolder timelinerowholder = (TimelineRowHolder)view.getTag();
		TimelineRow timelineitem = (TimelineRow)items.get(i);
		// Comment markers, marks and images on all three slots are reset so a recycled row shows
		// none of the previous item's state.
		timelinerowholder.image1.setCommented(false);
		timelinerowholder.image2.setCommented(false);
		timelinerowholder.image3.setCommented(false);
		timelinerowholder.image1.setDimmed(false);
		timelinerowholder.image2.setDimmed(false);
		timelinerowholder.image3.setDimmed(false);
		timelinerowholder.image1.setImageDrawable(null);
		timelinerowholder.image2.setImageDrawable(null);
		timelinerowholder.image3.setImageDrawable(null);
		timelinerowholder.headerTitle.setText(timelineitem.tagName);
		// The header is VISIBLE (0) only for items flagged showHeader, and GONE (8) otherwise.
		if (timelineitem.isHeader)
		{
			timelinerowholder.mainHeader.setVisibility(View.VISIBLE);
			// A tag header shows the tag title and hides the date header. Otherwise day, rotated
			// weekday and month are shown.
			if (timelineitem.isTagHeader)
			{
				timelinerowholder.headerTag.setVisibility(View.VISIBLE);
				timelinerowholder.header.setVisibility(View.GONE);
			} else
			{
				timelinerowholder.headerDay.setText(timelineitem.dayOfMonth);
				timelinerowholder.headerWeekday.setText(timelineitem.shortWeekday);
				RotationHelper rotationhelper = new RotationHelper();
				RotationHelper.rotateView(timelinerowholder.headerWeekday);
				timelinerowholder.headerMonth.setText(timelineitem.monthAndYear);
				timelinerowholder.headerTag.setVisibility(View.GONE);
				timelinerowholder.header.setVisibility(View.VISIBLE);
			}
		} else
		{
			timelinerowholder.mainHeader.setVisibility(View.GONE);
		}
		// The fade listeners read urls from the holder, so these fields are set before any load
		// starts.
		timelinerowholder.url1 = timelineitem.uri1;
		timelinerowholder.url2 = timelineitem.uri2;
		timelinerowholder.url3 = timelineitem.uri3;
		timelinerowholder.orientation1 = timelineitem.orientation1;
		timelinerowholder.orientation2 = timelineitem.orientation2;
		timelinerowholder.orientation3 = timelineitem.orientation3;
		timelinerowholder.imageId1 = timelineitem.imageId1;
		timelinerowholder.imageId2 = timelineitem.imageId2;
		timelinerowholder.imageId3 = timelineitem.imageId3;
		timelinerowholder.position1 = timelineitem.position1;
		timelinerowholder.position2 = timelineitem.position2;
		timelinerowholder.position3 = timelineitem.position3;
		Log.d("TIMELINE_ACTIVITY", (new StringBuilder()).append("getting 1=").append(timelinerowholder.url1).append(" ").append(timelinerowholder.imageId1).append(" ").append(timelineitem.imageId1).toString());
		Log.d("TIMELINE_ACTIVITY", (new StringBuilder()).append("getting 2=").append(timelinerowholder.url2).append(" ").append(timelinerowholder.imageId2).append(" ").append(timelineitem.imageId2).toString());
		Log.d("TIMELINE_ACTIVITY", (new StringBuilder()).append("getting 3=").append(timelinerowholder.url3).append(" ").append(timelinerowholder.imageId3).append(" ").append(timelineitem.imageId3).toString());
		// With no url1 the first slot stays empty. Slots 2 and 3 instead get backDrawable.
		if (timelinerowholder.url1 != null)
		{
			activity.mediaTracker.displayImage(timelinerowholder.url1, timelinerowholder.imageId1, timelinerowholder.orientation1, timelinerowholder.image1, null, new FirstThumbnailFadeListener(this, timelinerowholder));
		}
		if (timelinerowholder.url2 != null)
		{
			activity.mediaTracker.displayImage(timelinerowholder.url2, timelinerowholder.imageId2, timelinerowholder.orientation2, timelinerowholder.image2, null, new SecondThumbnailFadeListener(this, timelinerowholder));
		} else
		{
			timelinerowholder.image2.setImageDrawable(activity.backDrawable);
		}
		if (timelinerowholder.url3 != null)
		{
			activity.mediaTracker.displayImage(timelinerowholder.url3, timelinerowholder.imageId3, timelinerowholder.orientation3, timelinerowholder.image3, null, new ThirdThumbnailFadeListener(this, timelinerowholder));
		} else
		{
			timelinerowholder.image3.setImageDrawable(activity.backDrawable);
		}
		return view;
	}

	private List items;
	final TabTimelineActivity activity;
}
