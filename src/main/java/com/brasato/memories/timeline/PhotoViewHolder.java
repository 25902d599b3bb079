/*
 * Holds the views of one gallery page, set up once per inflated page. The photo view gets its
 * maximum zoom set and a PhotoTouchListener bound to this holder.
 */
package com.brasato.memories.timeline;

import android.view.View;
import android.widget.ProgressBar;

import com.brasato.memories.R;

final class PhotoViewHolder {
    final PhotoAdapter adapter;
    public TouchImageView image;
    public ProgressBar progressBar;

    PhotoViewHolder(PhotoAdapter adapter, View parent) {
        super();
        this.adapter = adapter;
        image = (TouchImageView) parent.findViewById(R.id.photo);
        image.setMaxZoom();
        image.setOnTouchListener(new PhotoTouchListener(this, adapter));
        progressBar = (ProgressBar) parent.findViewById(R.id.progress);
    }
}
