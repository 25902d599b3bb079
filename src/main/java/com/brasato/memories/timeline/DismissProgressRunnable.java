/*
 * Runnable that hides the activity's progress dialog when it exists and is showing. It then
 * notifies the image grid adapter of changed data so the grid redraws.
 */
package com.brasato.memories.timeline;

final class DismissProgressRunnable
    implements Runnable
{

    final TimelineActivity activity;

    DismissProgressRunnable(TimelineActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void run()
    {
        if(activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
        activity.imageGridAdapter.notifyDataSetChanged();
    }
}
