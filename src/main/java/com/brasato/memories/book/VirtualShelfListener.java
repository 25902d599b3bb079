package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;

/** Class enabling the user to open the Bookshelf. */
final class VirtualShelfListener implements View.OnClickListener {
	
	/** Reference to MainActivity. */
	private final BookGenerateVirtualActivity activity;

	/**
	 * Constructor for VirtualShelfListener.
	 * @param ctx The calling activity.
	 */
	VirtualShelfListener(BookGenerateVirtualActivity ctx) {
		activity = ctx;
	}
	
	@Override
	public final void onClick(final View v) {
		Intent i = new Intent(activity.getBaseContext(), BookShelfSlidingActivity.class);
		// CLEAR_TOP reuses an existing shelf instance and finishes the activities above it.
		// CLEAR_FLAG is passed as an extra as well.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("CLEAR_FLAG", true);
		activity.startActivity(i);
	}

	
}
