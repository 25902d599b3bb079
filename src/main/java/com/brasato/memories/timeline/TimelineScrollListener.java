package com.brasato.memories.timeline;

import android.widget.AbsListView;

import com.brasato.memories.R;

final class TimelineScrollListener
    implements AbsListView.OnScrollListener
{
    final TimelineActivity activity;

    TimelineScrollListener(TimelineActivity paramTimelineActivity)
    {
        super();
        activity = paramTimelineActivity;
    }

    public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    /**
     * Once scrolling stops, the action bar and tab host are redrawn.
     */
    public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
    {
        if(paramInt == SCROLL_STATE_IDLE)
        {
            activity.findViewById(R.id.actionBar).invalidate();
            activity.tabHost.invalidate();
        }
    }
}
