package com.brasato.memories.book;

/**
 * Runnable that refreshes the Book Shelf view when it is posted to a Handler.
 * 
 */
final class RefreshShelfRunnable implements Runnable {
	final BookShelfSlidingActivity activity;

	RefreshShelfRunnable(BookShelfSlidingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Posting this to a Handler runs the reload on that Handler's thread.
		this.activity.loadFriendsShelf();
	}
}
