package com.brasato.memories.flipbook;

/**
 * Posted by BookUnpacker when the received book is copied: shows it.
 */
final class BookReadyRunnable implements Runnable {

	final ClientFlipBookActivity activity;

	BookReadyRunnable(ClientFlipBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.progressDialog.dismiss();
		activity.loadBook();
		activity.setupCurlView();
		activity.busy = false;
	}
}
