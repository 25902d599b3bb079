/*
 * Caches the views of one grid cell, each found once by id in the inflated layout.
 * TimelineGridAdapter.getView then reuses them through the view's tag instead of searching the
 * hierarchy on every bind. getView toggles the image and the header's day, weekday and month
 * fields.
 */
package com.brasato.memories.timeline;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasato.memories.R;

final class GridItemHolder {
	final TimelineActivity activity;
	GridImageView image;
	RelativeLayout header;
	public TextView headerTitle;
	public TextView headerDay;
	public TextView headerMonth;
	public TextView headerWeekday;

	GridItemHolder(TimelineActivity activity, View view) {
		this.activity = activity;
		this.image = ((GridImageView) view.findViewById(R.id.grid_item_image));
		this.header = ((RelativeLayout) view.findViewById(R.id.header));
		this.headerTitle = ((TextView) view.findViewById(R.id.headerTitle));
		this.headerDay = ((TextView) view.findViewById(R.id.headerDay));
		this.headerMonth = ((TextView) view.findViewById(R.id.headerMonth));
		this.headerWeekday = ((TextView) view.findViewById(R.id.headerWeekday));
	}
}
