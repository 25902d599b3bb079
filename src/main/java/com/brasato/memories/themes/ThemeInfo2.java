package com.brasato.memories.themes;

public final class ThemeInfo2 {
	public String title;
	public String group;
	public String pathUri;
	public int size;
	public int index;
	public int sortOrder;
	public boolean purchased = false;
}
