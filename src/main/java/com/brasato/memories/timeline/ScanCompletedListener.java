/*
 * Receives the media scanner's completion for a deleted picture's path and takes no action. It
 * only holds the delete listener that created it.
 */
package com.brasato.memories.timeline;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final DeleteConfirmListener owner;

    ScanCompletedListener(DeleteConfirmListener listener) { this.owner = listener; }

    @Override
    public final void onScanCompleted(String path, Uri uri) { }
}
