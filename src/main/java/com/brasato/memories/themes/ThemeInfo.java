package com.brasato.memories.themes;

//one theme of a group, as loader.xml lists it; its archive is <groupName>_<fileName>.dat
public final class ThemeInfo {
	public String groupName;
	public String fileName;
	public String title;
	public String description;
	public int groupId;
}
