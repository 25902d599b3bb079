package com.brasato.memories.book;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.brasato.memories.R;

/**
 * Touch listener that shows the pressed book background while a book is touched
 * and restores the original background afterwards.
 * 
 */
/* package */final class BookPressTouchListener implements View.OnTouchListener {
	final BookShelfSlidingActivity activity;
	final Drawable backgroundDrawable;

	BookPressTouchListener(BookShelfSlidingActivity activity,
			Drawable backgroundDrawable) {
		this.activity = activity;
		this.backgroundDrawable = backgroundDrawable;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// While the activity is busy a press keeps its background and reports no book press.
			if (!this.activity.isTouchLocked()) {
				v.setBackgroundDrawable(this.activity.getResources().getDrawable(
						R.drawable.big_book_pressed));
				BookShelfSlidingActivity.onButtonPressed();
			}
		}
		// Restoring on cancel as well as on up keeps an interrupted press from leaving the
		// pressed look.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundDrawable(this.backgroundDrawable);
		}
		return false;
	}

}
