/*
 * Runs the row's full save when the keyboard's Done action fires, matching the IME_ACTION_DONE
 * option that BookPhotoRow sets on the edit box.
 */
package com.brasato.memories.book;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class CommentEditorActionListener implements TextView.OnEditorActionListener {

	final BookPhotoRow row;
	final BookPhotoOptionsActivity activity;
	
	CommentEditorActionListener(BookPhotoRow row, BookPhotoOptionsActivity activity){
		this.row = row;
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean processed = false;
		// For any other action it returns false, so the editor's default handling still runs.
		if (actionId ==  EditorInfo.IME_ACTION_DONE) {
			this.row.save();
			processed = true;
		}
		return processed;		
	}
	
}
