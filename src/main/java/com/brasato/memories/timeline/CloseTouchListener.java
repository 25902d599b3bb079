package com.brasato.memories.timeline;

import android.view.MotionEvent;
import android.view.View;

import com.brasato.memories.R;

/**
 * Touch handler for the close button. Release or cancel hides the menu.
 */
final class CloseTouchListener
	implements android.view.View.OnTouchListener
{

	CloseTouchListener(FullImageScrollerActivity fullimagescrolleractivity)
	{
		activity = fullimagescrolleractivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		// ACTION_DOWN (0) shows the pressed icon. ACTION_UP (1) or ACTION_CANCEL (3) acts.
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
		{
			view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_close_pressed));
		}
		if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL)
		{
			view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_close));
			FullImageScrollerActivity.setCommentsExpanded(activity, false);
		}
		// Returning false leaves the event unconsumed.
		return false;
	}

	final FullImageScrollerActivity activity;
}
