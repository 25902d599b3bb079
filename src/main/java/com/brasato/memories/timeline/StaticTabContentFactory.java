/*
 * TabHost content factory that ignores the tag and always returns the view given at construction.
 * The stored activity is not used here.
 */
package com.brasato.memories.timeline;

import android.view.View;
import android.widget.TabHost;

final class StaticTabContentFactory
    implements TabHost.TabContentFactory
{
    final TimelineActivity activity;
    final View view;

    StaticTabContentFactory(TimelineActivity activity, View view)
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
