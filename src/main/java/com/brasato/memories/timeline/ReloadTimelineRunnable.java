package com.brasato.memories.timeline;

final class ReloadTimelineRunnable
    implements Runnable
{
    final TimelineActivity activity;

    ReloadTimelineRunnable(TimelineActivity paramTimelineActivity)
    {
        super();
        activity = paramTimelineActivity;
    }

    /**
     * Loads all tag images, then posts tagLoader to tagHandler.
     */
    public final void run()
    {
        TimelineActivity.loadAllTaggedImages(activity);
        activity.tagHandler.post(activity.tagLoader);
    }
}
