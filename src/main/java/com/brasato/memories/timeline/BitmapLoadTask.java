/*
 * Decodes a photo file off the UI thread into a bitmap fitted to the activity's thumbnail width
 * and height, rotating it by the stored orientation when that is positive. It then shows the
 * result in an ImageView held only through a weak reference, so a pending task does not keep the
 * view alive.
 */
package com.brasato.memories.timeline;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.brasato.memories.utils.ImageUtils;

import java.lang.ref.WeakReference;

final class BitmapLoadTask extends AsyncTask {
    final PhotoAdapter adapter;
    private final WeakReference viewRef;
    private String path;
    private int orientation;

    public BitmapLoadTask(PhotoAdapter adapter, ImageView imageView, String uri, int orient) {
        super();
        this.adapter = adapter;
        path = uri;
        orientation = orient;
        viewRef = new WeakReference(imageView);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Bitmap bmp = ImageUtils.decodeBitmapToFit(path, adapter.activity.thumbWidth, adapter.activity.thumbHeight);
        if (orientation > 0) bmp = ImageUtils.rotateBitmap(bmp, orientation);
        return bmp;
    }

    @Override
    protected final void onPostExecute(Object bitmap) {
        Bitmap bmp = (Bitmap) bitmap;
        // A cancelled task clears the view's image instead of showing the decoded bitmap.
        if (isCancelled()) bmp = null;

        if (viewRef != null) {
            final ImageView imageView = (ImageView) viewRef.get();
            if (imageView != null) imageView.setImageBitmap(bmp);
        }
    }
}
