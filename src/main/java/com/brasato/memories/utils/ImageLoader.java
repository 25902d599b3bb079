/*
 * Loads thumbnails for ImageViews and caches them. displayImage serves a soft-cached drawable at
 * once, or shows the default and submits an ImageLoadTask; the task caches its drawable through
 * cacheDrawable and messages an ImageViewHandler, which applies it only if viewUrls still maps the
 * view to that url. The strong list keeps recent drawables reachable so their soft references
 * survive, and reset and clearCaches empty the shared state.
 */
package com.brasato.memories.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.brasato.memories.R;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ImageLoader {
    private final Map softCache;
    /**
     * Hard references in insertion order, so recently cached drawables are not collected out of
     * softCache.
     */
    private final LinkedList strongCache;
    Context context;
    public static int maxCacheSize;
    /**
     * Weak keys keep views collectable; each view maps to the url last requested for it.
     */
    final Map viewUrls;
    private ExecutorService executor;
    /**
     * The pool settings are read only when an executor is built, in the constructor and in reset,
     * so changes take effect at the next reset.
     */
    public int corePoolSize;
    public int maxPoolSize;
    public int keepAliveSeconds;
    float thumbSize;
    Drawable placeholderDrawable;

    public ImageLoader(Context context) {
        this.softCache = new HashMap();
        this.strongCache = new LinkedList();
        this.viewUrls = Collections.synchronizedMap(new WeakHashMap());
        this.corePoolSize = 5;
        this.maxPoolSize = 12;
        this.keepAliveSeconds = 10;
        this.thumbSize = 100.0F;
        this.context = context;
        // The 100 default above is always replaced here by the microImageSize dimension times
        // display density.
        this.thumbSize = context.getResources().getDimension(R.dimen.microImageSize) * context.getResources().getDisplayMetrics().density;
        Bitmap transparent = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.transparent)).getBitmap();
        this.placeholderDrawable = new BitmapDrawable(Bitmap.createScaledBitmap(transparent, (int)this.thumbSize, (int)this.thumbSize, true));
        this.executor = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, this.keepAliveSeconds, TimeUnit.SECONDS, new LinkedQueue());
    }

    final synchronized void cacheDrawable(String url, Drawable drawable) {
        // With maxCacheSize 50, a list of 51 loses its oldest 25 and holds 27 after the add; soft
        // map entries stay until cleared.
        if(this.strongCache.size() > maxCacheSize) {
            this.strongCache.subList(0, maxCacheSize / 2).clear();
        }

        this.strongCache.addLast(drawable);
        this.softCache.put(url, new SoftReference(drawable));
    }

    public final synchronized void reset() {
        ExecutorService oldExecutor = this.executor;
        // The new executor is installed before the old one is stopped, so later calls submit to a
        // live pool; emptying viewUrls makes pending handlers find no url and drop their results.
        this.executor = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, this.keepAliveSeconds, TimeUnit.SECONDS, new LinkedQueue());
        oldExecutor.shutdownNow();
        this.strongCache.clear();
        this.softCache.clear();
        this.viewUrls.clear();
    }

    public final synchronized void displayImage(String url, int imageId, int rotation, ImageView imageView, Drawable defaultDrawable, SimpleImageLoadingListener listener) {
        Drawable cached = null;
        if(url != null && this.softCache.containsKey(url)) {
            cached = (Drawable)((SoftReference)this.softCache.get(url)).get();
        }

        // A null url skips the lookup and viewUrls and shows the froggy drawable through the
        // cache-hit branch.
        if(url == null) {
            cached = this.context.getResources().getDrawable(R.drawable.froggy);
        } else {
            this.viewUrls.put(imageView, url);
        }

        if(cached != null) {
            Log.d("ImageLoader", "Item loaded from mCache: " + url);
            imageView.setImageDrawable(cached);
            // As on a fresh load, the listener hears of it (its marks were reset on rebinding).
            listener.onLoadingComplete(url, imageView, ((BitmapDrawable) cached).getBitmap());
        } else {
            imageView.setImageDrawable(defaultDrawable);
            // The handler binds to the calling thread's looper, so displayImage must run on a
            // thread that has one.
            ImageViewHandler handler = new ImageViewHandler(this, imageView, url, listener, defaultDrawable);
            this.executor.submit(new ImageLoadTask(this, url, imageId, rotation, handler));
        }
    }

    public final synchronized void clearCaches() {
        for(int i = 0; i < this.strongCache.size(); ++i) {
            if(i < this.strongCache.size()) {
                BitmapDrawable drawable = (BitmapDrawable)this.strongCache.get(i);
                if(drawable != null && drawable != this.placeholderDrawable && drawable.getBitmap() != null) {
                    drawable.getBitmap().recycle();
                }
            }
        }

        this.strongCache.clear();
        this.softCache.clear();
    }

    static {
        maxCacheSize = 50;
    }
}
