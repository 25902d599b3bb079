/*
 * Image loader callback for one timeline grid cell. When the thumbnail finishes loading, it hides
 * that cell's progress spinner, which PhotoCursorAdapter.getView makes visible before each load.
 */
package com.brasato.memories.book;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ImageLoadCompleteListener extends SimpleImageLoadingListener {
    final PhotoCursorAdapter adapter;
    final PhotoItemHolder holder;

    ImageLoadCompleteListener(PhotoCursorAdapter photoCursorAdapter, PhotoItemHolder photoItemHolder) {
        this.adapter = photoCursorAdapter;
        this.holder = photoItemHolder;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // GONE also frees the spinner's space in the cell.
        this.holder.progress.setVisibility(View.GONE);
    }
}
