package com.brasato.memories.timeline;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class TagGridClickListener
    implements AdapterView.OnItemClickListener
{

    final TimelineActivity activity;

    TagGridClickListener(TimelineActivity paramTimelineActivity)
    {
        super();
        activity = paramTimelineActivity;
    }

    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        // Called before the entry is checked, so it runs even when nothing is opened.
        activity.mediaTracker.clearCaches();
        TimelineItem localTimelineItem = activity.tagGridAdapter.getTag(paramInt);
        // Entries with a negative position open nothing.
        if(localTimelineItem.position>=0)
        {
            Intent localIntent = new Intent(activity.getBaseContext(), FullImageScrollerActivity.class);
            localIntent.putExtra("POSITION", localTimelineItem.position);
            localIntent.putExtra("IS_TAG_IMAGES", true);
            // The viewer gets this entry's own tag, not a header title as in the row click
            // listeners.
            localIntent.putExtra("TAG_NAME", localTimelineItem.tag);
            activity.startActivityForResult(localIntent, 4567891);            
            Log.d("TIMELINE", "pos="+paramInt+" tag="+localTimelineItem.tag);
        }
    }
}
