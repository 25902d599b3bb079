package com.brasato.memories.book;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Passes every touch on a pair of shelf images to toggleArrows and returns false, so the views
 * still handle the event themselves.
 */
final class ShelfPairTouchListener implements View.OnTouchListener {
	final BookShelfSlidingActivity activity;
	final ImageView bookImage1;
	final ImageView bookImage2;
	
	ShelfPairTouchListener(BookShelfSlidingActivity activity, ImageView bookImage1, ImageView bookImage2) {
		this.activity = activity;
		this.bookImage1 = bookImage1;
		this.bookImage2 = bookImage2;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		BookShelfSlidingActivity.toggleArrows(event, this.bookImage1, this.bookImage2);
		return false;
	}
	
}
