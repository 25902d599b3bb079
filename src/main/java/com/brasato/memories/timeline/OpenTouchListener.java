package com.brasato.memories.timeline;

import android.view.MotionEvent;
import android.view.View;

import com.brasato.memories.R;

/**
 * Touch handler for the open button. Release or cancel shows the menu.
 */
final class OpenTouchListener
	implements android.view.View.OnTouchListener
{

	OpenTouchListener(FullImageScrollerActivity fullimagescrolleractivity)
	{
		activity = fullimagescrolleractivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		// ACTION_DOWN (0) shows the pressed icon. ACTION_UP (1) or ACTION_CANCEL (3) acts.
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
		{
			view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_open_pressed));
		}
		if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL)
		{
			view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_open));
			FullImageScrollerActivity.setCommentsExpanded(activity, true);
		}
		// Returning false leaves the event unconsumed.
		return false;
	}

	final FullImageScrollerActivity activity;
}
