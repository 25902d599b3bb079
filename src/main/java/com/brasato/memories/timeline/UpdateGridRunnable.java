package com.brasato.memories.timeline;

final class UpdateGridRunnable
    implements Runnable
{
    final TimelineActivity activity;

    UpdateGridRunnable(TimelineActivity paramTimelineActivity)
    {
        super();
        activity = paramTimelineActivity;
    }

    /**
     * Loads timeline images, then posts imageLoader to imageHandler.
     */
    public final void run()
    {
        TimelineActivity.loadImageTimeline(activity);
        activity.imageHandler.post(activity.imageLoader);
    }
}
