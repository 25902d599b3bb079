/*
 * Supplies a TabHost tab's content by returning the one View passed to the constructor for every
 * tag. The activity is only stored.
 */
package com.brasato.memories.timeline;

import android.view.View;
import android.widget.TabHost;

final class ActivityTabContentFactory
    implements TabHost.TabContentFactory
{
    final TimelineActivity activity;
    final View view;

    ActivityTabContentFactory(TimelineActivity activity, View view)
    {
        super();
        this.activity = activity;
        this.view = view;
    }

    public final View createTabContent(String tag)
    {
        return view;
    }
}
