/*
 * When the comment edit box loses focus, writes its text to the database through
 * SqlTools.updateComments, keyed by the record's name, and copies it into the record and the
 * visible label.
 */
package com.brasato.memories.book;

import android.util.Log;
import android.view.View;

import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.SqlTools;

final class CommentFocusListener implements View.OnFocusChangeListener {

	final BookPhotoRow row;
	final BookPhotoOptionsActivity activity;
	
	CommentFocusListener(BookPhotoRow row, BookPhotoOptionsActivity activity){
		this.row = row;
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// Losing focus saves the text like save() does, but leaves visibility, the keyboard and
		// editingComment as they are.
		if(!hasFocus){
			Log.d("BOOK_PHOTO", "Save called " + this.row.commentEdit.getText().toString());
			// A fresh DBAdaptor is opened and closed around each write.
			DBAdaptor dbAdaptor = new DBAdaptor(this.row.activity.getBaseContext());
			dbAdaptor.open();
			SqlTools.updateComments(dbAdaptor, this.row.commentEdit.getText().toString(), this.row.book.name);
			dbAdaptor.close();
			// Updating description keeps the cached record current, so a later bind of this row
			// shows the new text without a reload.
			this.row.book.description = this.row.commentEdit.getText().toString();
			this.row.commentText.setText(this.row.commentEdit.getText().toString());
		}
	}
}
