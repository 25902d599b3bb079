/*
 * Refills the tag grid after a choice in the tag filter dialog, always clearing the adapter before
 * loading.
 */
package com.brasato.memories.timeline;

import com.telmero.ui.quickaction.FilterController;
import com.telmero.ui.quickaction.ActionItem;
import com.telmero.ui.quickaction.ItemDialogListener;

final class TagSelectionListener
    implements ItemDialogListener
{
    final TimelineActivity activity;

    TagSelectionListener(TimelineActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onItemSelected(FilterController controller, int position)
    {
        // entry 0 shows the images of all tags, any other entry those of one tag
        if (position == 0)
        {
            activity.tagGridAdapter.clear();
            // The adapter is notified twice: after clearing and again after loading. Observers
            // therefore see the emptied list and then the refilled one.
            activity.tagGridAdapter.notifyDataSetChanged();
            TimelineActivity.loadAllTaggedImages(activity);
            activity.tagGridAdapter.notifyDataSetChanged();
        } else
        {
            activity.tagGridAdapter.clear();
            activity.tagGridAdapter.notifyDataSetChanged();
            ActionItem item = controller.getActionItem(position);
            // The chosen action item's title text is the tag name handed to the loader.
            TimelineActivity.loadTaggedImages(activity, item.title.toString());
            activity.tagGridAdapter.notifyDataSetChanged();
        }
    }
}
