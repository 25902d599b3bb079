package com.brasato.memories.book;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * TouchListener for a pair of images on the book shelf.
 * 
 */
/* package */final class ShelfImagesTouchListener implements View.OnTouchListener {
	/**
	 * Kept for the constructor; onTouch does not use it.
	 */
	final BookShelfSlidingActivity activity;
	final ImageView bookImage1;
	final ImageView bookImage2;


	ShelfImagesTouchListener(BookShelfSlidingActivity activity,
			ImageView bookImage1, ImageView bookImage2) {
		this.activity = activity;
		this.bookImage1 = bookImage1;
		this.bookImage2 = bookImage2;
	}
 
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		BookShelfSlidingActivity.toggleArrows(event, this.bookImage1,
				this.bookImage2);
		// Returning false leaves the touch unconsumed, so the view's own click and long-click
		// handling still runs after toggleArrows.
		return false;
	}
}
