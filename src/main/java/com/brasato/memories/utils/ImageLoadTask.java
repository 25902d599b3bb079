/*
 * Produces one thumbnail drawable off the UI thread: picks a source by imageId, enlarges small
 * results toward thumbSize, rotates, stores the drawable in the owning ImageLoader's cache and
 * then posts it to the handler, which updates the view.
 */
package com.brasato.memories.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

final class ImageLoadTask implements Runnable {
    final String url;
    final int imageId;
    final int rotation;
    final Handler handler;
    final ImageLoader loader;

    ImageLoadTask(ImageLoader loader, String url, int imageId, int rotation, Handler handler) {
        this.loader = loader;
        this.url = url;
        this.imageId = imageId;
        this.rotation = rotation;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        Drawable drawable;
        // An id of -1 means no image: the transparent placeholder is used
        if(this.imageId == -1) {
            drawable = this.loader.placeholderDrawable;
        } else {
            // Positive ids are read as MediaStore mini thumbnails; zero and negatives other than
            // -1 fall through to decoding the file at url with thumbSize as both target
            // dimensions.
            if(this.imageId > 0) {
                Log.d("XXXX", "Loading " + this.url + " imageID=" + this.imageId);
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(this.loader.context.getContentResolver(), this.imageId, MediaStore.Images.Thumbnails.MINI_KIND, null);
            } else {
                Log.d("XXX", "Loading " + this.url);
                bitmap = ImageUtils.decodeBitmapToFitMin(this.url, (int)this.loader.thumbSize, (int)this.loader.thumbSize, 2);
            }

            // No thumbnail or an undecodable file: an empty message, so the handler shows the default.
            if(bitmap == null) {
                this.handler.sendEmptyMessage(0);
                return;
            }

            // Only bitmaps smaller than thumbSize on both sides are enlarged, by the smaller ratio
            // so neither side overshoots; with thumbSize 150 and a 100x75 bitmap the scale is
            // min(1.5, 2.0) = 1.5, giving 150x112.
            if(bitmap.getWidth() < this.loader.thumbSize && bitmap.getHeight() < this.loader.thumbSize) {
                float scale = Math.min(this.loader.thumbSize / bitmap.getWidth(), this.loader.thumbSize / bitmap.getHeight());
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            }

            // Zero and negative rotations leave the bitmap as it is.
            if(this.rotation > 0) {
                bitmap = ImageUtils.rotateBitmap(bitmap, this.rotation);
            }

            drawable = new BitmapDrawable(bitmap);
        }

        // Caching before sending means a later displayImage for the same url can hit the cache
        // even if this view has since been rebound.
        this.loader.cacheDrawable(this.url, drawable);
        Message message = Message.obtain();
        message.obj = drawable;
        Log.d("XXX", "Item downloaded: " + this.url);
        this.handler.sendMessage(message);
    }
}
