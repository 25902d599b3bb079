/*
 * Shows a pressed background on a shelf cover while a finger is down and calls the activity's
 * static onButtonPressed hook, but only when the activity's isTouchLocked is false. On release or
 * cancel it puts back the drawable given at construction, whether or not touch was locked.
 */
package com.brasato.memories.book;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.brasato.memories.R;

final class BookShelfCoverTouchListener implements View.OnTouchListener {

	final BookShelfSlidingActivity activity;
	final Drawable normalDrawable;
	
	BookShelfCoverTouchListener(BookShelfSlidingActivity activity, Drawable normalDrawable){
		this.activity = activity;
		this.normalDrawable = normalDrawable;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if((event.getAction() == MotionEvent.ACTION_DOWN) && !this.activity.isTouchLocked()){
			v.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.big_book_pressed));
			BookShelfSlidingActivity.onButtonPressed();
		}
		
		if((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)){
			v.setBackgroundDrawable(this.normalDrawable);
		} 
		// Returning false leaves the event to the view, so its click and long-click listeners
		// still fire.
		return false;
	}

}
