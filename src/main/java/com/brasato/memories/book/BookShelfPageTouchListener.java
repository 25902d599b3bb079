package com.brasato.memories.book;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class BookShelfPageTouchListener implements View.OnTouchListener {

	final ImageView imageFirst;
	final ImageView imageSecond;
	final BookShelfSlidingActivity activity;
	
	BookShelfPageTouchListener(BookShelfSlidingActivity activity, ImageView imageFirst, ImageView imageSecond){
		this.activity = activity;
		this.imageFirst = imageFirst;
		this.imageSecond = imageSecond;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event to the view's own handling, so clicks still fire after
		// toggleArrows has seen it.
		BookShelfSlidingActivity.toggleArrows(event, this.imageFirst, this.imageSecond);
		return false;
	}

}
