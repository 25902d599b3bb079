package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.brasato.memories.R;
import com.brasato.memories.database.EntryRecord;
import com.brasato.memories.flipbook.PreGeneratedFlipBookActivity;

/** Class enabling the user to open a Flipbook. */
final class VirtualBookOpenListener implements View.OnClickListener {
	
	/** Reference to MainActivity. */
	private final BookGenerateVirtualActivity activity;
	
	/** Imagview for the Book. */
	private final ImageView imageView;
	
	/** Selected Book Record. */
	private final EntryRecord book;
	
	/**
	 * Constructor for VirtualBookOpenListener.
	 * @param ctx The calling activity.
	 * @param img Image for Book Cover.
	 * @param rec Book Database Record.
	 */
	VirtualBookOpenListener(final BookGenerateVirtualActivity ctx, final ImageView img, final EntryRecord rec) {
		activity = ctx;
		imageView = img;
		book = rec;
	}
	
	@Override
	public final void onClick(final View v) {
		// Generate flipbook from entry
		// Drawables of one resource share their constant state, so this tells the placeholder cover.
		if (imageView.getDrawable().getConstantState() != activity.getResources().getDrawable(R.drawable.empty_frog).getConstantState()) {
			// fileName is cleared before leaving. The flipbook receives the record's themeName as
			// ZIPFILE and LOCK_ROTATION set to true.
			activity.fileName = null;
			Intent i = new Intent(activity.getBaseContext(), PreGeneratedFlipBookActivity.class);
			i.putExtra("ZIPFILE", book.themeName);
			i.putExtra("LOCK_ROTATION", true);
			activity.startActivity(i);
		}
	}
}
