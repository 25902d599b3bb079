package com.brasato.memories.themes;

/**
 * One theme group, as loader.xml lists it: title is its name attribute (the key of its archives
 * and of its purchase), displayTitle and description are in the device language.
 */
public final class ThemeGroupInfo {
	public String title;
	public String displayTitle;
	public String description;
	public int id;
	public int index;
	public int themeCount;
	public boolean purchased = false;
}
