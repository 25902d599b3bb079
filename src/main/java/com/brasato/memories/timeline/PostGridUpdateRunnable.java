/*
 * Runnable that loads the image timeline for the activity, then posts the activity's imageLoader
 * to imageHandler so it runs after the load.
 */
package com.brasato.memories.timeline;

final class PostGridUpdateRunnable
    implements Runnable
{
    final TimelineActivity activity;

    PostGridUpdateRunnable(TimelineActivity activity)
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
