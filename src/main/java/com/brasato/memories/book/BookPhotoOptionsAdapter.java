package com.brasato.memories.book;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brasato.memories.R;
import com.brasato.memories.database.RecordRow;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter handles the creation and populating of the list of images
 * listed for customization in the Activity
 * 
 */
final class BookPhotoOptionsAdapter extends ArrayAdapter {

	final BookPhotoOptionsActivity activity;
	
	/** The list of image books. */
	private List books = new ArrayList();

	/**
	 * Instantiates a new image book adapter.
	 *
	 * @param activity the photo options activity
	 * @param context the application context
	 */
	BookPhotoOptionsAdapter(BookPhotoOptionsActivity activity, Context context) {
		super(context, R.layout.book_photo_options_row);
		this.activity = activity;
	}

	/**
	 * Adds the image book entry to the list.
	 *
	 * @param book the book entry to be added
	 */
	public final void addBook(RecordRow book) {
		// books is kept in step with the base adapter's list. getCount comes from the base, while
		// getItem, getItemId and getView read books.
		books.add(book);
		// Calls super.add, not add, because add is overridden to call this method and would
		// recurse.
		super.add(book);
	}
	
	/**
	 * Adds the object book to the list.
	 *
	 * @param object the object book that was wanted to be added
	 */
	@Override
	public final void add(Object object){
		// Anything other than a RecordRow throws ClassCastException here.
		addBook((RecordRow)object);
	}

	/**
	 * This function returns the book represented by the index of the item.
	 *
	 * @param index the position or index of the element in the list
	 * @return the book entry at the position
	 */
	@Override
	public final Object getItem(int index) {
		return this.books.get(index);
	}

	/**
	 * This method returns the id of the item.
	 *
	 * @param position the position of the item in the list
	 * @return the id of the item
	 * @see android.widget.ArrayAdapter#getItemId(int)
	 */
	@Override
    public final long getItemId(int position) {
        // The item id is the record's rowId, not its position.
        return ((RecordRow)this.books.get(position)).rowId;
    }

	/**
	 * This function generates the view for the item at the index. All the elements are populated into the view for viewing by the user
	 *
	 * @param position the position of the item
	 * @param convertView a previously created view to reuse, or null
	 * @param parent the view group inside which this view is being placed
	 * @return the view object that will be placed to the screen
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BookPhotoRow row = null;
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.book_photo_options_row, parent,
					false);
			// The row holder lives in the view's tag, and the comment button reads it back from
			// every visible child.
			row = new BookPhotoRow(this.activity, convertView);
			convertView.setTag(row);
		} 
		else{
			row = (BookPhotoRow)convertView.getTag();
		}

		// Just reset any previous padding that might have been there in case of
		// re-use
		row.row.setPadding(0, 0, 0, 0);
		row.bind((RecordRow)this.books.get(position));

		// The padding is in pixels. The reset to zero above clears it when a view that was last
		// gets reused for another position.
		if (position == (books.size() - 1)) {
			Log.d("BOOK_PHOTO", "We are at the last row");
			// Add padding to the last element to make
			// sure that the entire view is visible properly
			row.row.setPadding(0, 0, 0, 200);
		}
		return convertView;
	}
}
