package com.brasato.memories.timeline;

import android.view.View;
import android.widget.TabHost;

final class StaticTabContentFactory
    implements TabHost.TabContentFactory
{
    final TimelineActivity activity;
    final View view;

    StaticTabContentFactory(TimelineActivity paramTimelineActivity, View paramView)
    {
        super();
        activity = paramTimelineActivity;
        view = paramView;
    }

    /**
     * Returns the view given at construction for any tab tag. The tag argument is ignored.
     */
    public final View createTabContent(String paramString)
    {
        return view;
    }
}
