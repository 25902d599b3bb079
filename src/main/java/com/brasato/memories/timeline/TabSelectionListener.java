package com.brasato.memories.timeline;

import com.telmero.ui.quickaction.ActionItem;
import com.telmero.ui.quickaction.FilterController;
import com.telmero.ui.quickaction.ItemDialogListener;

/**
 * Applies a filter choice to the tag timeline.
 */
final class TabSelectionListener
	implements ItemDialogListener
{

	TabSelectionListener(TabTimelineActivity tabtimelineactivity)
	{
		activity = tabtimelineactivity;
	}

	@Override
	public final void onItemSelected(FilterController filtercontroller, int i)
	{
		// The adapter is cleared first so new results do not append to old ones.
		activity.tagAdapter.clear();
		// Index 0 reloads the full tag timeline. Any other index shows the timeline for that
		// item's title.
		if (i == 0)
		{
			activity.loadTagTimeline();
		} else
		{
			ActionItem actionitem = filtercontroller.getActionItem(i);
			String s = actionitem.title.toString();
			TabTimelineActivity.refreshFilteredTagTimelineAdaptor(activity, s);
		}
	}

	final TabTimelineActivity activity;
}
