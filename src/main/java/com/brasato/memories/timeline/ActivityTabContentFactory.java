package com.brasato.memories.timeline;

import android.view.View;
import android.widget.TabHost;

/**
 * Returns the view given at construction for any tab tag. The tag argument is ignored.
 */
final class ActivityTabContentFactory
    implements TabHost.TabContentFactory
{
    final TimelineActivity activity;
    final View view;

    ActivityTabContentFactory(TimelineActivity paramTimelineActivity, View paramView)
    {
        super();
        activity = paramTimelineActivity;
        view = paramView;
    }

    public final View createTabContent(String paramString)
    {
        return view;
    }
}
