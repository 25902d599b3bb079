/*
 * Puts one photo row into comment-editing mode when its comment button is clicked, showing the
 * edit box and the soft keyboard and setting the activity's editingComment flag.
 */
package com.brasato.memories.book;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.brasato.memories.R;

final class CommentButtonClickListener implements View.OnClickListener {

	final BookPhotoRow row;
	final BookPhotoOptionsActivity activity;
	
	CommentButtonClickListener(BookPhotoRow row, BookPhotoOptionsActivity activity){
		this.row = row;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		ListView listView = (ListView)this.row.activity.findViewById(R.id.list);
		int count = listView.getAdapter().getCount();
		// Every row view the list holds is first reset through updateVisibility, which hides any
		// other open editor; count comes from the adapter, so getChildAt returns null beyond the
		// views on screen, and those indices are skipped.
		for(int i = 0; i<count; i++){
			View view = listView.getChildAt(i);
			if(view != null){
				BookPhotoRow row = (BookPhotoRow)view.getTag();
				if(row != null){
					row.updateVisibility();
				}
			}
		}
		this.row.commentEdit.setVisibility(View.VISIBLE);
		this.row.commentEdit.requestFocus();
		// The cursor is placed after the existing comment text.
		this.row.commentEdit.setSelection(this.row.commentEdit.getText().length());
		this.row.commentButton.setVisibility(View.INVISIBLE);
		this.row.commentText.setVisibility(View.INVISIBLE);
		this.row.inputMethod.showSoftInput(this.row.commentEdit, InputMethodManager.SHOW_FORCED);
		// BookPhotoRow.save sets editingComment back to false.
		this.row.activity.editingComment = true;
	}

}
