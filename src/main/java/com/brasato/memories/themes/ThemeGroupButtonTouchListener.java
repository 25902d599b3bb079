/*
 * Gives the price button a pressed look. On ACTION_DOWN it swaps in the pressed background and
 * notifies ThemeOverviewActivity, and on ACTION_UP or ACTION_CANCEL it restores the normal one.
 * Returning false leaves the touch to the view, so clicks still fire.
 */
package com.brasato.memories.themes;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

final class ThemeGroupButtonTouchListener implements View.OnTouchListener 
{
	final ThemeAdapter adapter;
	final Drawable pressedDrawable;
	final Drawable normalDrawable;

	ThemeGroupButtonTouchListener(ThemeAdapter adapter, Drawable pressedDrawable, Drawable normalDrawable) 
	{
		this.adapter = adapter;
		this.pressedDrawable = pressedDrawable;
		this.normalDrawable = normalDrawable;
	}
	
	public final boolean onTouch(View v, MotionEvent event) 
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)  {
			v.setBackgroundDrawable(pressedDrawable);
			ThemeOverviewActivity.onButtonPressed();
		};
		
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)  {
			v.setBackgroundDrawable(normalDrawable);
		};
	
		return false;
	}
}
