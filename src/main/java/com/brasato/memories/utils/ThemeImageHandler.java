/*
 * Delivers a rendered theme preview to its ImageView on the looper thread that created it, guarded
 * by the ThemeImageLoader's record of which theme each view currently shows.
 */
package com.brasato.memories.utils;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ThemeImageHandler extends Handler {
    final ImageView imageView;
    final String key;
    final SimpleImageLoadingListener listener;
    final Drawable defaultDrawable;
    final ThemeImageLoader loader;

    ThemeImageHandler(ThemeImageLoader loader, ImageView imageView, String key, SimpleImageLoadingListener listener, Drawable defaultDrawable) {
        this.loader = loader;
        this.imageView = imageView;
        this.key = key;
        this.listener = listener;
        this.defaultDrawable = defaultDrawable;
    }

    @Override
    public final void handleMessage(Message message) {
        // Only update the view if it still shows the theme this request was made for
        String currentKey = (String)this.loader.viewThemes.get(this.imageView);
        // A view since given another theme, or cleared by reset, no longer matches key, and
        // results for views not shown are dropped as well.
        if(currentKey != null && currentKey.equals(this.key) && this.imageView.isShown()) {
            if(message.obj != null) {
                this.imageView.setImageDrawable((Drawable)message.obj);
                // Unlike ImageViewHandler, this also requests a redraw right after swapping the
                // drawable.
                this.imageView.invalidate();
                this.listener.onLoadingComplete(this.key, this.imageView, ((BitmapDrawable) message.obj).getBitmap());
            } else {
                // Failed loads restore the default without telling the listener.
                this.imageView.setImageDrawable(this.defaultDrawable);
            }
        }

    }
}
