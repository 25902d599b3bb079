/*
 * Runnable that reloads the image timeline, then posts the imageLoader runnable on imageHandler.
 * Its body matches PostGridUpdateRunnable.
 */
package com.brasato.memories.timeline;

final class UpdateGridRunnable
    implements Runnable
{
    final TimelineActivity activity;

    UpdateGridRunnable(TimelineActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void run()
    {
        TimelineActivity.loadImageTimeline(activity);
        activity.imageHandler.post(activity.imageLoader);
    }
}
