/*
 * Receives a loaded thumbnail on the looper thread that created it and applies it to the view only
 * when the request is still current, otherwise dropping it.
 */
package com.brasato.memories.utils;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ImageViewHandler extends Handler {
    final ImageView imageView;
    final String url;
    final SimpleImageLoadingListener listener;
    final Drawable defaultDrawable;
    final ImageLoader loader;

    ImageViewHandler(ImageLoader loader, ImageView imageView, String url, SimpleImageLoadingListener listener, Drawable defaultDrawable) {
        this.loader = loader;
        this.imageView = imageView;
        this.url = url;
        this.listener = listener;
        this.defaultDrawable = defaultDrawable;
    }

    @Override
    public final void handleMessage(Message message) {
        // Only update the view if it still shows the image this request was made for
        String currentUrl = (String)this.loader.viewUrls.get(this.imageView);
        // A view rebound by a later displayImage, as when a list row is reused, maps to another
        // url, and one cleared by reset maps to none, so stale results are ignored; views not
        // shown are skipped too.
        if(currentUrl != null && currentUrl.equals(this.url) && this.imageView.isShown()) {
            if(message.obj != null) {
                Log.d("XXX", "setting drawable: " + this.url);
                this.imageView.setImageDrawable((Drawable)message.obj);
                this.listener.onLoadingComplete(this.url, this.imageView, ((BitmapDrawable) message.obj).getBitmap());
            } else {
                this.imageView.setImageDrawable(this.defaultDrawable);
            }
        }

    }
}
