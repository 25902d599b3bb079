/*
 * Scroll listener for timeline lists. onScroll is left empty, so scrolling itself does no work
 * here; only a change of scroll state is acted on.
 */
package com.brasato.memories.timeline;

import android.widget.AbsListView;

import com.brasato.memories.R;

final class TimelineScrollListener
    implements AbsListView.OnScrollListener
{
    final TimelineActivity activity;

    TimelineScrollListener(TimelineActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    /**
     * Once scrolling stops, the action bar and tab host are redrawn.
     */
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Only the idle state triggers the redraw of the actionBar view and the tab host.
        // Touch-scroll and fling states are ignored.
        if(scrollState == SCROLL_STATE_IDLE)
        {
            activity.findViewById(R.id.actionBar).invalidate();
            activity.tabHost.invalidate();
        }
    }
}
