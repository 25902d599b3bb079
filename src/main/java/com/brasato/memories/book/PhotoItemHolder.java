/*
 * Per-cell state for the timeline grid, kept as the view's tag. It holds the image and progress
 * views, found once, plus the path, image id and rotation that PhotoCursorAdapter.getView sets on
 * each bind.
 */
package com.brasato.memories.book;

import android.view.View;
import android.widget.ProgressBar;

import com.brasato.memories.R;
import com.brasato.memories.timeline.GridImageView;

final class PhotoItemHolder {
    final BookTimelineActivity activity;
    GridImageView image;
    ProgressBar progress;
    String path;
    int rotation;
    int imageId;

    PhotoItemHolder(BookTimelineActivity bookTimelineActivity, View view) {
        this.activity = bookTimelineActivity;
        this.image = (GridImageView) view.findViewById(R.id.grid_item_image);
        this.progress = (ProgressBar) view.findViewById(R.id.progress);
    }
}
