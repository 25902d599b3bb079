/*
 * Opens the full-size image scroller for a tapped tag grid entry. It passes the entry's position,
 * a true IS_TAG_IMAGES flag and the entry's tag name, then logs the tapped index and tag.
 */
package com.brasato.memories.timeline;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class TagGridClickListener
    implements AdapterView.OnItemClickListener
{

    final TimelineActivity activity;

    TagGridClickListener(TimelineActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Caches are cleared on every tap, including taps on entries that go on to open nothing.
        activity.mediaTracker.clearCaches();
        TimelineItem item = activity.tagGridAdapter.getTag(position);
        // An entry with a negative position launches nothing and is not logged.
        if(item.position>=0)
        {
            Intent intent = new Intent(activity.getBaseContext(), FullImageScrollerActivity.class);
            intent.putExtra("POSITION", item.position);
            intent.putExtra("IS_TAG_IMAGES", true);
            intent.putExtra("TAG_NAME", item.tag);
            activity.startActivityForResult(intent, 4567891);            
            Log.d("TIMELINE", "pos="+position+" tag="+item.tag);
        }
    }
}
