/*
 * Handles touches on the trash button of the full-image screen. A press shows the pressed icon,
 * and a release or cancel restores the normal icon and opens the delete dialog through the
 * activity.
 */
package com.brasato.memories.timeline;

import android.view.MotionEvent;
import android.view.View;

import com.brasato.memories.R;

final class TrashTouchListener
	implements android.view.View.OnTouchListener
{

	TrashTouchListener(FullImageScrollerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_trash_pressed));
		}
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_trash));
			FullImageScrollerActivity.showDeleteDialog(activity);
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// receives it.
		return false;
	}

	final FullImageScrollerActivity activity;
}
