package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;

import com.brasato.memories.flipbook.PreGeneratedFlipBookActivity;

/** Class enabling the user to open a Flipbook. */
final class VirtualFlipBookListener implements View.OnClickListener {
	
	/** Reference to MainActivity. */
	private final BookGenerateVirtualActivity activity;
	
	/**
	 * Constructor for VirtualFlipBookListener.
	 * @param ctx The calling activity.
	 */
	VirtualFlipBookListener(final BookGenerateVirtualActivity ctx) {
		activity = ctx;
	}

	@Override
	public final void onClick(final View v) {
		// Generate flipbook from entry
		activity.fileName = null;
		Intent i = new Intent(activity.getBaseContext(), PreGeneratedFlipBookActivity.class);
		i.putExtra("ZIPFILE", activity.currentBook.themeName);
		i.putExtra("LOCK_ROTATION", true);
		activity.startActivity(i);
	}

}
