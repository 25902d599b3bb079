package com.brasato.memories.book;

import android.util.Log;
import android.view.View;

import com.brasato.memories.book.helpers.BookState;
import com.brasato.memories.database.TaggedImage;

/**
 * Action listener for when an image is clicked and needs to be removed
 * from the list of selected images for the book.
 * 
 *
 */
final class RemoveImageClickListener implements View.OnClickListener {
	final TimelineItemClickListener listener;
	final TaggedImage item;
	final int position;


	RemoveImageClickListener(TimelineItemClickListener listener,
			TaggedImage item, int position) {
		this.listener = listener;
		this.item = item;
		this.position = position;
	}

	/**
	 * Remove the clicked image from the selected list
	 * 
	 * @param v View that was clicked.
	 */
	@Override
	public final void onClick(View v) {
		Log.d("BOOK_TIMELINE","Remove image "+this.item.imageUri);
		this.listener.layoutChooser.removeImage(this.item);

		// The grid's children start at its first visible cell; when the photo's cell is scrolled
		// away, only the selection is cleared and the adapter draws it unticked later.
		View parentView = this.listener.gridView.getChildAt(this.position - this.listener.gridView.getFirstVisiblePosition());
		if(parentView != null) {
			PhotoItemHolder itemHolder = (PhotoItemHolder)parentView.getTag();
			if(itemHolder != null) {
				itemHolder.image.setShowTick(false);
				itemHolder.image.invalidate();
			}
		}

		BookState.removeEntry(this.item.imageUri);
		this.listener.activity.selectedImages.remove(this.item.imageUri);

		this.listener.showCount();
	}
}
