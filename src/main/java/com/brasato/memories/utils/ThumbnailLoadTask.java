/*
 * Renders one book page thumbnail on a pool thread through the BookBuilder and stores it in the
 * ThumbnailLoader; no callback follows, so callers find the result later through getBitmap.
 */
package com.brasato.memories.utils;

import android.graphics.Bitmap;

import com.brasato.memories.flipbook.BookBuilder;

final class ThumbnailLoadTask implements Runnable {
    final String path;
    final int page;
    final int width;
    final int height;
    final BookBuilder pageSource;
    final ThumbnailLoader loader;

    ThumbnailLoadTask(ThumbnailLoader loader, BookBuilder pageSource, int width, int height, String path, int page) {
        this.loader = loader;
        this.pageSource = pageSource;
        this.width = width;
        this.height = height;
        this.path = path;
        this.page = page;
    }

    @Override
    public final void run() {
        Bitmap bitmap = this.pageSource.createPhotoPage(this.width, this.height, this.path, this.page);
        // A null result is stored as well, so getBitmap keeps returning null for that path.
        this.loader.cacheBitmap(this.path, bitmap);
    }
}
