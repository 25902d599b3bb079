/*
 * The constructor looks up the header parts and the three GridImageViews by id in the inflated
 * row. It then attaches a dedicated click listener to each slot. Those listeners keep this holder
 * rather than fixed values, so one set serves every row the view is later bound to.
 */
package com.brasato.memories.timeline;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasato.memories.R;

/**
 * Caches one row's views, plus the per-slot url, image id, orientation and position that
 * TimelineAdapter.getView copies in. The click and load listeners read the current binding from
 * here.
 */
final class TimelineRowHolder {
	final TabTimelineActivity activity;
	/**
	 * Slot urls. A null value marks an empty slot, for which the adapter starts no load.
	 */
	String url1;
	String url2;
	String url3;
	public GridImageView image1;
	public GridImageView image2;
	public GridImageView image3;
	public RelativeLayout mainHeader;
	public RelativeLayout header;
	public RelativeLayout headerTag;
	public TextView headerTitle;
	public TextView headerDay;
	public TextView headerMonth;
	public TextView headerWeekday;
	/**
	 * Slot positions that a tapped slot hands to the scroller as POSITION.
	 */
	public int position1;
	public int position2;
	public int position3;
	/**
	 * Image ids and orientations go to mediaTracker.displayImage together with the matching url.
	 */
	public int imageId1;
	public int imageId2;
	public int imageId3;
	public int orientation1;
	public int orientation2;
	public int orientation3;
	TimelineRowHolder(TabTimelineActivity activity, View view) {
		this.activity = activity;
		this.mainHeader = ((RelativeLayout) view
				.findViewById(R.id.mainheader));
		this.header = ((RelativeLayout) view.findViewById(R.id.header));
		this.headerTag = ((RelativeLayout) view
				.findViewById(R.id.headerTag));
		this.headerTitle = ((TextView) view.findViewById(R.id.headerTitle));
		this.headerDay = ((TextView) view.findViewById(R.id.headerDay));
		this.headerMonth = ((TextView) view.findViewById(R.id.headerMonth));
		this.headerWeekday = ((TextView) view
				.findViewById(R.id.headerWeekday));
		this.image1 = ((GridImageView) view.findViewById(R.id.image1));
		this.image2 = ((GridImageView) view.findViewById(R.id.image2));
		this.image3 = ((GridImageView) view.findViewById(R.id.image3));
		this.image1.setOnClickListener(new FirstImageClickListener(this,
				this.activity));
		this.image2.setOnClickListener(new SecondImageClickListener(this,
				this.activity));
		this.image3.setOnClickListener(new ThirdImageClickListener(this,
				this.activity));
	}
}
