package com.telmero.ui.quickaction;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction: an icon and a title.
 */
public class ActionItem {
	public Drawable icon;
	public CharSequence title;

	public ActionItem(Drawable icon, String title) {
		this.icon = icon;
		this.title = title;
	}

	@Override
	public String toString() {
		return String.valueOf(title);
	}
}
