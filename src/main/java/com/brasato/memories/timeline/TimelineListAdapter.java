/*
 * Feeds the timeline list, in which each row shows up to three thumbnails and an optional header.
 * Items are kept both in the adapter's own list and in ArrayAdapter's list, with add and clear
 * updating both, and getView reads from its own list. For each row, getView resets the recycled
 * views and shows a tag header, a date header or no header. It then copies the item's image data
 * into the holder and asks the activity's media tracker to load each present thumbnail with a fade
 * listener.
 */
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

final class TimelineListAdapter extends ArrayAdapter
{

	TimelineListAdapter(TabTimelineActivity activity, Context context)
	{
		super(context, R.layout.timeline_list_image_3);
		items = new ArrayList();
		this.activity = activity;
	}

	public final void addItem(TimelineRow item)
	{
		items.add(item);
		// Both lists grow together so positions in items match the count ArrayAdapter reports.
		super.add(item);
	}

	@Override
	public final void add(Object obj)
	{
		// Routing the plain ArrayAdapter add through addItem keeps the private list in step for
		// any caller.
		addItem((TimelineRow)obj);
	}

	@Override
	public final void clear()
	{
		// Clears both lists so neither keeps rows the other has dropped.
		items.clear();
		super.clear();
	}

	@Override
	public final long getItemId(int i)
	{
		return (long)i;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent)
	{
		// A holder is created only with a newly inflated view; recycled views bring their holder
		// through getTag.
		if (view == null)
		{
			view = activity.getLayoutInflater().inflate(R.layout.timeline_list_image_3, parent, false);
			TimelineRowHolder holder = new TimelineRowHolder(activity, view);
			view.setTag(holder);
		}
		TimelineRowHolder holder = (TimelineRowHolder)view.getTag();
		TimelineRow item = (TimelineRow)items.get(position);
		// A recycled row may still carry another item's comment mark, dimming or bitmap. Clearing
		// them here keeps the old picture from showing until the new one loads.
		holder.image1.setCommented(false);
		holder.image2.setCommented(false);
		holder.image3.setCommented(false);
		holder.image1.setDimmed(false);
		holder.image2.setDimmed(false);
		holder.image3.setDimmed(false);
		holder.image1.setImageDrawable(null);
		holder.image2.setImageDrawable(null);
		holder.image3.setImageDrawable(null);
		// The title is set on every row, even when the header it belongs to is then hidden.
		holder.headerTitle.setText(item.tagName);
		if (item.isHeader)
		{
			holder.mainHeader.setVisibility(View.VISIBLE);
			// A tag header shows only the tag part; a date header fills day, rotated weekday and
			// month-year and hides the tag part.
			if (item.isTagHeader)
			{
				holder.headerTag.setVisibility(View.VISIBLE);
				holder.header.setVisibility(View.GONE);
			} else
			{
				holder.headerDay.setText(item.dayOfMonth);
				holder.headerWeekday.setText(item.shortWeekday);
				new RotationHelper();
				RotationHelper.rotateView(holder.headerWeekday);
				holder.headerMonth.setText(item.monthAndYear);
				holder.headerTag.setVisibility(View.GONE);
				holder.header.setVisibility(View.VISIBLE);
			}
		} else
		{
			holder.mainHeader.setVisibility(View.GONE);
		}
		// The fade listeners read url1 to url3 from the holder when loading ends, so these must be
		// set before displayImage is called.
		holder.url1 = item.uri1;
		holder.url2 = item.uri2;
		holder.url3 = item.uri3;
		holder.orientation1 = item.orientation1;
		holder.orientation2 = item.orientation2;
		holder.orientation3 = item.orientation3;
		holder.imageId1 = item.imageId1;
		holder.imageId2 = item.imageId2;
		holder.imageId3 = item.imageId3;
		holder.position1 = item.position1;
		holder.position2 = item.position2;
		holder.position3 = item.position3;
		Log.d("TIMELINE_ACTIVITY", (new StringBuilder()).append("getting 1=").append(holder.url1).append(" ").append(holder.imageId1).append(" ").append(item.imageId1).toString());
		Log.d("TIMELINE_ACTIVITY", (new StringBuilder()).append("getting 2=").append(holder.url2).append(" ").append(holder.imageId2).append(" ").append(item.imageId2).toString());
		Log.d("TIMELINE_ACTIVITY", (new StringBuilder()).append("getting 3=").append(holder.url3).append(" ").append(holder.imageId3).append(" ").append(item.imageId3).toString());
		// Unlike the other two slots, the first has no filler, so a null url1 leaves it empty
		// after the reset above.
		if (holder.url1 != null)
		{
			activity.mediaTracker.displayImage(holder.url1, holder.imageId1, holder.orientation1, holder.image1, null, new FirstThumbnailFadeListener(this, holder));
		}
		if (holder.url2 != null)
		{
			activity.mediaTracker.displayImage(holder.url2, holder.imageId2, holder.orientation2, holder.image2, null, new SecondThumbnailFadeListener(this, holder));
		} else
		{
			// A missing second or third image shows backDrawable. For example, an item with only
			// uri1 shows one photo followed by two fillers.
			holder.image2.setImageDrawable(activity.backDrawable);
		}
		if (holder.url3 != null)
		{
			activity.mediaTracker.displayImage(holder.url3, holder.imageId3, holder.orientation3, holder.image3, null, new ThirdThumbnailFadeListener(this, holder));
		} else
		{
			holder.image3.setImageDrawable(activity.backDrawable);
		}
		return view;
	}

	private List items;
	final TabTimelineActivity activity;
}
