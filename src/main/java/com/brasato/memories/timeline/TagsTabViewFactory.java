/*
 * Supplies tab content by returning the view given at construction, whatever tab tag is requested,
 * so that tab always shows this single prebuilt view.
 */
package com.brasato.memories.timeline;

import android.view.View;

final class TagsTabViewFactory
	implements android.widget.TabHost.TabContentFactory
{

	TagsTabViewFactory(TabTimelineActivity activity, View view)
	{
		this.activity = activity;
		contentView = view;
	}

	@Override
	public final View createTabContent(String s)
	{
		return contentView;
	}

	final View contentView;
	final TabTimelineActivity activity;
}
