/*
 * Opens the full-size image scroller for a tapped grid entry. It passes the entry's position and a
 * false IS_TAG_IMAGES flag, and waits for a result under request code 4567891.
 */
package com.brasato.memories.timeline;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener
    implements AdapterView.OnItemClickListener
{
    final TimelineActivity activity;

    GridItemClickListener(TimelineActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        TimelineItem item = activity.imageGridAdapter.getEntry(position);
        // Entries with a negative position open nothing.
        if(item.position>=0)
        {
            Intent intent = new Intent(activity.getBaseContext(), FullImageScrollerActivity.class);
            intent.putExtra("POSITION", item.position);
            intent.putExtra("IS_TAG_IMAGES", false);
            activity.startActivityForResult(intent, 4567891);
        }
    }
}
