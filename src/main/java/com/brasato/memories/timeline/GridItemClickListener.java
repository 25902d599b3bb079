package com.brasato.memories.timeline;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener
    implements AdapterView.OnItemClickListener
{
    final TimelineActivity activity;

    GridItemClickListener(TimelineActivity paramTimelineActivity)
    {
        super();
        activity = paramTimelineActivity;
    }

    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        TimelineItem localTimelineItem = activity.imageGridAdapter.getEntry(paramInt);
        // Entries with a negative position are never opened.
        if(localTimelineItem.position>=0)
        {
            Intent localIntent = new Intent(activity.getBaseContext(), FullImageScrollerActivity.class);
            localIntent.putExtra("POSITION", localTimelineItem.position);
            localIntent.putExtra("IS_TAG_IMAGES", false);
            // Opens the viewer over all images rather than one tag. 4567891 is the request code
            // that the result handling must match.
            activity.startActivityForResult(localIntent, 4567891);
        }
    }
}
