/*
 * Puts the fragment's decoded bitmap into the photo view and hides the progress view when the load
 * task posts a message, unless the fragment was cancelled. Built with no looper argument, it runs
 * on the looper of the thread that creates it.
 */
package com.brasato.memories.timeline;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brasato.memories.R;

/** Handler for loading image into view */
final class ImageLoadHandler extends Handler {
    final FullImageFragment fragment;

    ImageLoadHandler(FullImageFragment frag) { this.fragment = frag; }

    @Override
    public final void handleMessage(Message msg) {
        if (!this.fragment.cancelled) {
            this.fragment.photoView.setImageBitmap(this.fragment.currentBitmap);
            this.fragment.rootView.findViewById(R.id.progress).setVisibility(View.GONE);
        }
    }
}
