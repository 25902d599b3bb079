package com.brasato.memories.book;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Passes every touch on a shelf to toggleArrows with its arrows and returns false, so the shelf
 * still handles the event itself.
 */
final class ShelfPairTouchListener implements View.OnTouchListener {
	final BookShelfSlidingActivity activity;
	final ImageView leftArrow;
	final ImageView rightArrow;
	
	ShelfPairTouchListener(BookShelfSlidingActivity activity, ImageView leftArrow, ImageView rightArrow) {
		this.activity = activity;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		BookShelfSlidingActivity.toggleArrows(event, this.leftArrow, this.rightArrow);
		return false;
	}
	
}
