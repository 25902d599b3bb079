/*
 * Runnable that loads all tagged images for the activity, then posts tagLoader to tagHandler. Its
 * body matches ReloadTimelineRunnable.
 */
package com.brasato.memories.timeline;

final class RefreshTimelineRunnable
    implements Runnable
{

    final TimelineActivity activity;

    RefreshTimelineRunnable(TimelineActivity activity)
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
