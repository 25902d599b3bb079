/*
 * Reacts to a choice in the timeline tab's filter menu by clearing the tag adapter and refilling
 * it. Position 0 loads the full tag timeline; any other position filters by the title of the
 * chosen action item.
 */
package com.brasato.memories.timeline;

import com.telmero.ui.quickaction.ActionItem;
import com.telmero.ui.quickaction.FilterController;
import com.telmero.ui.quickaction.ItemDialogListener;

final class TabSelectionListener
	implements ItemDialogListener
{

	TabSelectionListener(TabTimelineActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(FilterController controller, int position)
	{
		activity.tagAdapter.clear();
		if (position == 0)
		{
			activity.loadTagTimeline();
		} else
		{
			ActionItem item = controller.getActionItem(position);
			String title = item.title.toString();
			TabTimelineActivity.refreshFilteredTagTimelineAdaptor(activity, title);
		}
	}

	final TabTimelineActivity activity;
}
