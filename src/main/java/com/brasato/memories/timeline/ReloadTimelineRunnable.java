/*
 * Runnable that loads every tagged image through TimelineActivity.loadAllTaggedImages, then posts
 * tagLoader on tagHandler to follow the load.
 */
package com.brasato.memories.timeline;

final class ReloadTimelineRunnable
    implements Runnable
{
    final TimelineActivity activity;

    ReloadTimelineRunnable(TimelineActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void run()
    {
        TimelineActivity.loadAllTaggedImages(activity);
        activity.tagHandler.post(activity.tagLoader);
    }
}
