/*
 * Receives media-scanner completion callbacks on behalf of a DeletePictureListener; the completion
 * handler takes no action on the path or URI it gets.
 */
package com.brasato.memories.timeline;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

	final DeletePictureListener owner;

	MediaScanListener(DeletePictureListener deletePictureListener) {
		owner = deletePictureListener;
	}

	public final void onScanCompleted(String s, Uri uri) {
	}
}
