/*
 * Loads theme preview images with reflections for ImageViews by the same scheme as ImageLoader:
 * displayImage records the theme for the view, serves a soft-cached drawable or shows the default
 * and submits a ThemeLoadTask, and a ThemeImageHandler applies the result if the view still shows
 * that theme. ThemeLoadTask reads displayMetrics and reflectionGap while rendering and stores its
 * drawable through cacheDrawable.
 */
package com.brasato.memories.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThemeImageLoader {
    private final Map softCache;
    private final LinkedList strongCache;
    public static int maxCacheSize;
    Context context;
    final Map viewThemes;
    private ExecutorService executor;
    public int corePoolSize;
    public int maxPoolSize;
    public int keepAliveSeconds;
    /**
     * Supplies the scaledDensity that ThemeLoadTask scales previews by.
     */
    DisplayMetrics displayMetrics;
    /**
     * Static pixel gap between a preview and its reflection, read by ThemeLoadTask.
     */
    static int reflectionGap;

    public ThemeImageLoader(Context context, DisplayMetrics displayMetrics) {
        this.softCache = new HashMap();
        this.strongCache = new LinkedList();
        this.viewThemes = Collections.synchronizedMap(new WeakHashMap());
        this.corePoolSize = 5;
        this.maxPoolSize = 12;
        this.keepAliveSeconds = 10;
        this.context = context;
        this.displayMetrics = displayMetrics;
        this.executor = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, this.keepAliveSeconds, TimeUnit.SECONDS, new LinkedQueue());
    }

    final synchronized void cacheDrawable(String themeName, Drawable drawable) {
        // Past maxCacheSize entries the oldest maxCacheSize / 2 are dropped, 25 of 51 here; the
        // soft map keeps its entries until cleared.
        if(this.strongCache.size() > maxCacheSize) {
            this.strongCache.subList(0, maxCacheSize / 2).clear();
        }

        this.strongCache.addLast(drawable);
        this.softCache.put(themeName, new SoftReference(drawable));
    }

    /**
     * Installing a fresh executor first keeps later displayImage calls working; clearing
     * viewThemes makes pending handlers drop their results.
     */
    public final synchronized void reset() {
        ExecutorService oldExecutor = this.executor;
        this.executor = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, this.keepAliveSeconds, TimeUnit.SECONDS, new LinkedQueue());
        oldExecutor.shutdownNow();
        this.strongCache.clear();
        this.softCache.clear();
        this.viewThemes.clear();
    }

    public final synchronized void displayImage(String themeName, ImageView imageView, Drawable defaultDrawable, SimpleImageLoadingListener listener) {
        Drawable cached = null;
        // Recorded before the lookup so any in-flight handler for an earlier theme on this view
        // sees the change.
        this.viewThemes.put(imageView, themeName);
        if(this.softCache.containsKey(themeName)) {
            cached = (Drawable)((SoftReference)this.softCache.get(themeName)).get();
        }

        // A cache hit sets the drawable without calling the listener, which only hears of
        // completed background loads.
        if(cached != null) {
            Log.d("XXX", "Item loaded from mCache: " + themeName);
            imageView.setImageDrawable(cached);
        } else {
            imageView.setImageDrawable(defaultDrawable);
            ThemeImageHandler handler = new ThemeImageHandler(this, imageView, themeName, listener, defaultDrawable);
            this.executor.submit(new ThemeLoadTask(this, themeName, handler));
        }
    }

    public final synchronized void clearCaches() {
        // Every strongly held bitmap is recycled; drawables held only through softCache are not.
        for(int i = 0; i < this.strongCache.size(); ++i) {
            ((BitmapDrawable)this.strongCache.get(i)).getBitmap().recycle();
        }

        this.strongCache.clear();
        this.softCache.clear();
    }

    static {
        maxCacheSize = 50;
        reflectionGap = 24;
    }
}
