package com.brasato.memories.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmero.ui.FrogAutoCompleteTextView;
import com.brasato.memories.R;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.RecordRow;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.utils.ImageUtils;

/**
 * This class represents the view for single book entry which handles
 * collecting of the UI elements and updating the UI elements with parameters.
 *
 */
final class BookPhotoRow {
	
	/** The book. */
	RecordRow book;
	
	/** The image book thumbnail. */
	private ImageView thumbnail;
	
	/** The comment button which allows user to enter comments. */
	Button commentButton;
	
	/** The comment edit which is auto completable for the comments. */
	FrogAutoCompleteTextView commentEdit;
	
	/** The comment text which shows the comments saved. */
	TextView commentText;
	
	/** The row of the item. */
	LinearLayout row;
	
	/** The activity. */
	final BookPhotoOptionsActivity activity;
	
	/** The input method manager. */
	final InputMethodManager inputMethod;
	
	/**
	 * Instantiates a new row view.
	 *
	 * @param activity the photo options activity
	 * @param rowView the row view
	 */
	BookPhotoRow(BookPhotoOptionsActivity activity, View rowView){
		// Every listener below is handed this row, so a save from any of them writes to whichever
		// record bind() stored last.
		this.activity = activity;
		
		// Fetched once and reused by save() and the comment button to hide and show the keyboard.
		inputMethod = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		thumbnail = (ImageView)rowView.findViewById(R.id.image);
		commentButton = (Button)rowView.findViewById(R.id.commentButton);
		commentEdit = (FrogAutoCompleteTextView)rowView.findViewById(R.id.commentsEdit);
		commentText = (TextView)rowView.findViewById(R.id.commentsText);
		row = (LinearLayout)rowView.findViewById(R.id.row);

		// The comment is saved on several paths: Done on the keyboard, the back callback, any
		// touch on the row and loss of focus.
		commentEdit.setOnEditorActionListener(new CommentEditorActionListener(this, this.activity));
		commentEdit.setBackListener(new CommentSaveListener(this, this.activity));
		commentEdit.setSingleLine(true);
		commentEdit.setLines(10); // We allow up to ten lines
		// setSingleLine(true) turns horizontal scrolling on, so this call must come after it for
		// long comments to wrap.
		commentEdit.setHorizontallyScrolling(false);
		commentEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		commentButton.setOnClickListener(new CommentButtonClickListener(this, this.activity));
		rowView.setOnTouchListener(new CommentTouchListener(this, this.activity));
		commentEdit.setOnFocusChangeListener(new CommentFocusListener(this, this.activity));
	}

	/**
	 * Rows whose book id is below 1 stay fully hidden. Other rows go back to display mode with the
	 * edit box closed.
	 */
	final void updateVisibility(){
		if(book.id < 1){ // We don't want anything to be visible
			commentEdit.setVisibility(View.INVISIBLE);
			commentButton.setVisibility(View.INVISIBLE);
			commentText.setVisibility(View.INVISIBLE);
			thumbnail.setVisibility(View.INVISIBLE);
		}
		else {
			commentEdit.setVisibility(View.INVISIBLE);
			commentButton.setVisibility(View.VISIBLE);
			commentText.setVisibility(View.VISIBLE);
			thumbnail.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Saves the edited comment, copies it into the cached record and the label, and returns to
	 * display mode. It clears editingComment, which the comment button sets while editing.
	 */
	public final void save(){
		Log.d("BOOK_PHOTO", "Save called "+ commentEdit.getText().toString());
		DBAdaptor dbAdaptor = new DBAdaptor(activity.getBaseContext());
		dbAdaptor.open();
		// Comments are stored against book.name, not book.id.
		SqlTools.updateComments(dbAdaptor, commentEdit.getText().toString(), book.name);
		dbAdaptor.close();
		book.description = commentEdit.getText().toString();
		commentText.setText(commentEdit.getText().toString());
		commentEdit.setVisibility(View.INVISIBLE);
		commentButton.setVisibility(View.VISIBLE);
		commentText.setVisibility(View.VISIBLE);
		inputMethod.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
		activity.editingComment = false;
	}
	
	/**
	 * Binds the record to the view and populates the view
	 *
	 * @param book the image book
	 */
	final void bind(RecordRow book){
		// Stored before the visibility check, so later saves on a recycled view write to the newly
		// bound record.
		this.book = book;
		if(book.id < 1){ // We don't want anything to be visible
			commentEdit.setVisibility(View.INVISIBLE);
			commentButton.setVisibility(View.INVISIBLE);
			commentText.setVisibility(View.INVISIBLE);
			thumbnail.setVisibility(View.INVISIBLE);
		}
		else{
			commentEdit.setVisibility(View.INVISIBLE);
			commentButton.setVisibility(View.VISIBLE);
			commentText.setVisibility(View.VISIBLE);
			thumbnail.setVisibility(View.VISIBLE);
	
			// book.id is used as the media store image id. Only rows with an id of 1 or above
			// reach here.
			Bitmap thumb = MediaStore.Images.Thumbnails.getThumbnail(activity.getBaseContext().getContentResolver(), book.id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
			// book.color is passed as the rotation. Zero or negative values leave the thumbnail as
			// loaded.
			if(book.color > 0){
				thumb = ImageUtils.rotateBitmap(thumb, book.color);
			}
			thumbnail.setImageBitmap(thumb);
			commentText.setText(book.description);
			// Filling the edit box here means the editor opens on the saved comment.
			commentEdit.setText(book.description);
		}
	}
}
