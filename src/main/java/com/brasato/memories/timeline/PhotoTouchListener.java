/*
 * Routes each touch on a gallery photo to its TouchImageView and returns that view's result.
 * Before that, it disables gallery touch when a press lands on a zoomed photo and re-enables it
 * whenever the photo is not zoomed.
 */
package com.brasato.memories.timeline;

import android.view.MotionEvent;
import android.view.View;

final class PhotoTouchListener implements View.OnTouchListener {
    final PhotoViewHolder holder;
    final PhotoAdapter adapter;

    PhotoTouchListener(PhotoViewHolder holder, PhotoAdapter adapter) {
        super();
        this.holder = holder;
        this.adapter = adapter;
    }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && holder.image.isZoomed())
            holder.adapter.activity.gallery.setTouchDisabled(true);
        else if (!holder.image.isZoomed()) holder.adapter.activity.gallery.setTouchDisabled(false);
        return holder.image.onTouch(v, event);
    }
}
