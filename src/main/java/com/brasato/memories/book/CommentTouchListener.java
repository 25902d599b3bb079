package com.brasato.memories.book;

import android.view.MotionEvent;
import android.view.View;

final class CommentTouchListener implements View.OnTouchListener {
	
	final BookPhotoRow row;
	final BookPhotoOptionsActivity activity;

	CommentTouchListener(BookPhotoRow row, BookPhotoOptionsActivity activity){
		this.row = row;
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Hey one of the other views is potentially being clicked. Auto-save
		// any changes in any of the edit boxes
		this.row.save();
		// Returning false lets the touch carry on. save() runs for every event of a gesture, so
		// one tap saves more than once.
		return false;
	}

}
