/*
 * Runnable that notifies the activity's tag grid adapter that its data changed, and does nothing
 * else.
 */
package com.brasato.memories.timeline;

final class NotifyAdapterRunnable
    implements Runnable
{
    final TimelineActivity activity;

    NotifyAdapterRunnable(TimelineActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void run()
    {
        activity.tagGridAdapter.notifyDataSetChanged();
    }
}
