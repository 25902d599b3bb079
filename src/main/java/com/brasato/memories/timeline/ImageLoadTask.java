/*
 * Decodes the fragment's image into its currentBitmap, then messages the fragment's handler, which
 * displays it. Images with an orientation above zero use the minimum-fit decode with the
 * fragment's retry count. They are then transformed by that orientation with a 0.5 factor. Other
 * images use the plain fit decode.
 */
package com.brasato.memories.timeline;

import android.os.Message;
import android.util.Log;

import com.brasato.memories.utils.ImageUtils;

/** Task for loading image content */
final class ImageLoadTask implements Runnable {
    final FullImageFragment fragment;

    ImageLoadTask(FullImageFragment frag) { this.fragment = frag; }

    @Override
    public final void run() {
        try {
            if (!this.fragment.cancelled) {
                if (this.fragment.orientation > 0) {
                    this.fragment.currentBitmap = ImageUtils.decodeBitmapToFitMin(
                            this.fragment.imageUri, this.fragment.width, this.fragment.height,
                            this.fragment.retryCount);
                } else {
                    this.fragment.currentBitmap = ImageUtils.decodeBitmapToFit(
                            this.fragment.imageUri, this.fragment.width, this.fragment.height);
                }
                // The cancelled flag is checked again because the decode may take a while, and the
                // fragment can be cancelled in the meantime.
                if ((this.fragment.orientation > 0) && (!this.fragment.cancelled)) {
                    this.fragment.currentBitmap = ImageUtils.transformBitmap(
                            this.fragment.currentBitmap, this.fragment.orientation, 0.5f);
                }
                // No message is sent once cancelled, so a cancelled fragment's views are left
                // alone.
                if (!this.fragment.cancelled) this.fragment.handler.sendMessage(new Message());
            }
        } catch (Exception e) {
            // A failed load still ends the wait, so the progress view goes.
            Log.e("FULL_IMAGE", "image load failed", e);
            if (!this.fragment.cancelled) this.fragment.handler.sendMessage(new Message());
        }
    }
}
