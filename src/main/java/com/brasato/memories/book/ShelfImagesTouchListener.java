package com.brasato.memories.book;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * TouchListener that shows or hides the pair of arrows of a book shelf.
 * 
 */
/* package */final class ShelfImagesTouchListener implements View.OnTouchListener {
	/**
	 * Kept for the constructor; onTouch does not use it.
	 */
	final BookShelfSlidingActivity activity;
	final ImageView leftArrow;
	final ImageView rightArrow;


	ShelfImagesTouchListener(BookShelfSlidingActivity activity,
			ImageView leftArrow, ImageView rightArrow) {
		this.activity = activity;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
	}
 
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		BookShelfSlidingActivity.toggleArrows(event, this.leftArrow,
				this.rightArrow);
		// Returning false leaves the touch unconsumed, so the view's own click and long-click
		// handling still runs after toggleArrows.
		return false;
	}
}
