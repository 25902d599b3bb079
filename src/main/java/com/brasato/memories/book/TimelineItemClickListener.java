package com.brasato.memories.book;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brasato.memories.R;
import com.brasato.memories.AppConfig;
import com.brasato.memories.book.helpers.BookState;
import com.brasato.memories.database.RecordRow;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.TaggedImage;
import com.brasato.memories.timeline.GridImageView;

/**
 * Called when an image is clicked inside the timeline view.
 * This listener adds or removes the selected image to the book.
 * 
 *
 */
/* package */final class TimelineItemClickListener implements AdapterView.OnItemClickListener {
	final BookTimelineActivity activity;
	final GridView gridView;
	final ImageChooserLayout layoutChooser;
	final View generateBookButton;

	TimelineItemClickListener(BookTimelineActivity activity, GridView gridView, ImageChooserLayout layoutChooser, View generateBookButton) {
		this.activity = activity;
		this.gridView = gridView;
		this.layoutChooser = layoutChooser;
		this.generateBookButton = generateBookButton;
	}

	/**
	 * Adds the clicked photo to the list of images to be used, or removes it again when it was already selected.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Log.d("BOOK_TIMELINE","setOnItemClickListener");
		
		// without the purchase only 5 images can be selected; a chosen one can still be unselected
		if(!AppConfig.billingPurchased && BookState.getEntryCount() >= 5
				&& !BookState.containsEntry(((PhotoCursorAdapter)this.gridView.getAdapter()).getPhotoAt(position).imageUri)) {
			this.activity.showBuyOverlay();
			return;
		} 
		
		GridImageView gridItemImage = (GridImageView)view.findViewById(R.id.grid_item_image);
				
		TaggedImage item = ((PhotoCursorAdapter)this.gridView.getAdapter()).getPhotoAt(position);
		if(item != null) {
			// The tick is set before the branch; the removal branch turns it off again.
			gridItemImage.setShowTick(true);
			gridItemImage.invalidate();

			// Selection is keyed by image URI, so the same photo at another position counts as
			// already chosen.
			if(!BookState.containsEntry(item.imageUri)) {

				this.activity.selectedImages.add(item.imageUri);
				// The thumbnail's remove listener keeps this grid position to clear the tick
				// later.
				this.layoutChooser.addImage(item).setOnClickListener(new RemoveImageClickListener(this, item, position));
				this.generateBookButton.setEnabled(true);

				// A photo not yet stored is inserted first, so rowId becomes the new row's id; an
				// existing row only gets the current imageId.
				RecordRow row= SqlTools.getPhotoEntryByUri(this.activity.dbAdaptor, item.imageUri);
				long rowId = row.rowId; 
				if(row.isNew()) {
					row.name = item.imageUri;
					row.id = item.imageId;

					// The orientation is kept in the row's color field.
					row.color = item.orientation;
					rowId = row.rowId = SqlTools.insertPhotoEntry(this.activity.dbAdaptor,row);
				} else {
					row.id = item.imageId;
				}
				Log.d("BOOK_TIMELINE","Adding ImageId="+row.id);

				BookState.putEntry(item.imageUri, row);
				// A row without a language starts a LocationLookupTask for this row; if starting
				// it fails, the error is logged and the image stays selected.
				if(row.language == null) /* fill in the missing value in the background */ {
					try {
						new LocationLookupTask(this.activity, rowId, item.imageUri).execute(new Void [] {});
					} catch(Exception e) {
						Log.e("BOOK_TIMELINE",e.getMessage());
					}
				}

			} else {
				gridItemImage.setShowTick(false);
				gridItemImage.invalidate();
				BookState.removeEntry(item.imageUri);
				this.layoutChooser.removeImage(item);
				this.activity.selectedImages.remove(item.imageUri);
				this.activity.selectedImages.remove(item.imageUri);
			}
			
			showCount();
		}
	}

	/** The title shows how many photos are chosen; the strip's remove button calls this too. */
	final void showCount() {
		this.activity.actionBar.setTitle(this.activity.getString(R.string.create_book)
				+ ": "
				+ BookState.getEntryCount()
				+ " " + this.activity.getString(R.string.select_images));

		// With nothing selected the generate button is disabled and the hint shown; adding an
		// image enables the button again in onItemClick.
		if (BookState.getEntryCount() <= 0) {
			this.generateBookButton.setEnabled(false);
			this.activity.findViewById(R.id.hint).setVisibility(View.VISIBLE);
		} else {
			this.activity.findViewById(R.id.hint).setVisibility(View.INVISIBLE);
		}
	}
}
