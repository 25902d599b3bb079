/*
 * Plain data for one grid entry: date, image id, orientation, position, url, tag and header flag.
 * The constructor sets only the activity, so callers fill the rest.
 */
package com.brasato.memories.timeline;

import java.util.Calendar;

final class TimelineItem {
	final TimelineActivity activity;
	public Calendar date;
	public int imageId;
	public int orientation;
	public int position;
	public String url;
	public String tag;
	public boolean isHeader;

	TimelineItem(TimelineActivity activity) {
		this.activity = activity;
	}
}
