package com.brasato.memories.timeline;

/**
 * One row of the list timeline: up to three image slots (MediaStore id, path, orientation and
 * position in the viewer's list) and, on the first row of a day or tag, its header.
 */
final class TimelineRow {
	public int imageId1;
	public int imageId2;
	public int imageId3;
	public String uri1;
	public String uri2;
	public String uri3;
	public int orientation1;
	public int orientation2;
	public int orientation3;
	public int position1;
	public int position2;
	public int position3;
	public boolean isHeader;
	public boolean isTagHeader;
	public String tagName;
	public int imageCount;
	public String dayOfMonth;
	public String shortWeekday;
	public String monthAndYear;
}
