package com.brasato.memories.book;

import android.view.View;

final class ImageLoadCompleteListener extends com.a.a.b.a.h {
    final PhotoCursorAdapter adapter;
    final PhotoItemHolder holder;

    ImageLoadCompleteListener(PhotoCursorAdapter photoCursorAdapter, PhotoItemHolder photoItemHolder) {
        this.adapter = photoCursorAdapter;
        this.holder = photoItemHolder;
    }

    /**
     * Hides the progress bar that getView made visible for this holder's row.
     */
    @Override
    public final void a() {
        this.holder.progress.setVisibility(View.GONE);
    }
}
