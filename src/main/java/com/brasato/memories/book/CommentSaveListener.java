/*
 * Callback that BookPhotoRow sets as the comment box's back listener; when it is invoked, the row
 * runs its full save.
 */
package com.brasato.memories.book;

import com.telmero.ui.Callback;

final class CommentSaveListener implements Callback {

	final BookPhotoRow row;
	final BookPhotoOptionsActivity activity;
	
	CommentSaveListener(BookPhotoRow row, BookPhotoOptionsActivity activity){
		this.row = row;
		this.activity = activity;
	}
	
	@Override
	public final void onCallback() {
		this.row.save();
	}

}
