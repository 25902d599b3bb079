/*
 * Feeds a grid of TimelineItem entries to TimelineActivity. Items are appended with addTag and
 * dropped with clear. getView recycles cells through a TagGridItemHolder kept in each view's tag
 * and switches each cell between an image cell and a header cell. It then hands the image load to
 * the activity's mediaTracker together with a TimelineImageCallback.
 */
package com.brasato.memories.timeline;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brasato.memories.R;

import java.util.ArrayList;
import java.util.List;

final class TagGridAdapter extends BaseAdapter {

	final TimelineActivity activity;

	/**
	 * Holds TimelineItem objects in the order they were added; a list index equals the grid
	 * position.
	 */
	private List items = new ArrayList<>();

	public TagGridAdapter(TimelineActivity activity) {
		this.activity = activity;
	}

	public TimelineItem getTag(int index) {
		return (TimelineItem) this.items.get(index);
	}

	public void clear() {
		this.items.clear();
	}

	public void addTag(TimelineItem item) {
		this.items.add(item);
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int i) {
		return getTag(i);
	}

	public long getItemId(int i) {
		return ((TimelineItem) this.items.get(i)).imageId;
	}

	public View getView(int i, View view, ViewGroup parent) {
		activity.thumbnailSize = i;
		TagGridItemHolder gridItemHolder;
		// A null view means no recycled cell is available, so a new one is inflated and its holder
		// is stored as the view's tag for later reuse.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.timeline_tag_grid_item, parent, false);
			gridItemHolder = new TagGridItemHolder(this, view);
			view.setTag(gridItemHolder);
		} else {
			gridItemHolder = (TagGridItemHolder) view.getTag();
		}
		TimelineItem picture = (TimelineItem) this.items.get(i);
		
		// Every visibility is reset before binding because a recycled view may still hold another
		// item's state, such as a header cell reused for an image.
		gridItemHolder.image.setImageDrawable(null);
		gridItemHolder.imageFrame.setVisibility(View.VISIBLE);
		gridItemHolder.header.setVisibility(View.GONE);
		gridItemHolder.headerPreview.setVisibility(View.GONE);
		gridItemHolder.headerTitle.setVisibility(View.GONE);
		if(picture.isHeader) {
			gridItemHolder.header.setVisibility(View.VISIBLE);
			gridItemHolder.imageFrame.setVisibility(View.GONE);
			gridItemHolder.headerPreview.setVisibility(View.VISIBLE);
			gridItemHolder.headerTitle.setVisibility(View.VISIBLE);
			// The preview shows only the first character of the tag, so "Travel" shows "T"; an
			// empty tag string would make substring throw.
			gridItemHolder.headerPreview.setText(picture
	                .tag.substring(0,1));
			Typeface type_1 = Typeface.createFromAsset(activity.getResources()
                    .getAssets(), "fonts/tagfont.ttf");
            gridItemHolder.headerPreview.setTypeface(type_1, Typeface.NORMAL);
			gridItemHolder.headerTitle.setText(picture.tag);
		}
		
		Log.d("TIMELINE", "TAG IMAGE=" + picture.url + " rotate="
				+ picture.orientation + " pos=" + i);
		picture.imageId = 0;
		activity.mediaTracker.displayImage(picture.url, picture.imageId, picture.orientation,
				gridItemHolder.image, activity.transparentDrawable,	new TimelineImageCallback(this));
		return view;
	}
	
	
}
