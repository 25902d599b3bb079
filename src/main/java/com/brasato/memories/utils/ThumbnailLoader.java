/*
 * Caches rendered page thumbnails by path. loadThumbnail submits a ThumbnailLoadTask to a thread
 * pool when getBitmap has nothing for the path; the task stores its bitmap through cacheBitmap,
 * and callers poll getBitmap for it. A short strong list keeps the newest bitmaps reachable behind
 * the soft references, and reset and clearCaches empty both.
 */
package com.brasato.memories.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.brasato.memories.flipbook.BookBuilder;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThumbnailLoader {
    private final Map softCache;
    private final LinkedList strongCache;
    /**
     * Static and shared by all instances; once the strong list exceeds it, the oldest half of it,
     * 5 of 11, is dropped.
     */
    public static int maxCacheSize;
    private Context context;
    private ExecutorService executor;
    public int corePoolSize;
    public int maxPoolSize;
    public int keepAliveSeconds;

    public ThumbnailLoader(Context context) {
        this.softCache = new HashMap();
        this.strongCache = new LinkedList();
        this.corePoolSize = 5;
        this.maxPoolSize = 12;
        this.keepAliveSeconds = 10;
        this.context = context;
        this.executor = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, this.keepAliveSeconds, TimeUnit.SECONDS, new LinkedQueue());
    }

    final synchronized void cacheBitmap(String path, Bitmap bitmap) {
        if(this.strongCache.size() > maxCacheSize) {
            this.strongCache.subList(0, maxCacheSize / 2).clear();
        }

        this.strongCache.addLast(bitmap);
        this.softCache.put(path, new SoftReference(bitmap));
    }

    public final synchronized Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        // Returns null both for unknown paths and for entries whose soft reference has been
        // cleared.
        if(this.softCache.containsKey(path)) {
            bitmap = (Bitmap)((SoftReference)this.softCache.get(path)).get();
        }

        return bitmap;
    }

    public final synchronized void reset() {
        ExecutorService oldExecutor = this.executor;
        // The new executor is in place before the old one is interrupted, so later loadThumbnail
        // calls still run.
        this.executor = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, this.keepAliveSeconds, TimeUnit.SECONDS, new LinkedQueue());
        oldExecutor.shutdownNow();
        this.strongCache.clear();
        this.softCache.clear();
    }

    public final void loadThumbnail(BookBuilder pageSource, String path, int page, int width, int height) {
        // A cleared or null entry also triggers a new render, and calls for the same path made
        // before the first task finishes each submit one.
        if(this.getBitmap(path) == null) {
            this.executor.submit(new ThumbnailLoadTask(this, pageSource, width, height, path, page));
        }

    }

    public final synchronized void cacheIfAbsent(String path, Bitmap bitmap) {
        // Checks the key, not the reference, so a path whose bitmap was collected or stored as
        // null is not replaced here.
        if(!this.softCache.containsKey(path)) {
            this.cacheBitmap(path, bitmap);
        }

    }

    public final synchronized void clearCaches() {
        // Recycling through the soft map frees every bitmap still reachable, strongly held or not,
        // before both maps are emptied.
        for(Object value : this.softCache.values()) {
            SoftReference reference = (SoftReference)value;
            if(reference != null) {
                Bitmap bitmap = (Bitmap)reference.get();
                if(bitmap != null) {
                    bitmap.recycle();
                }
            }
        }

        this.strongCache.clear();
        this.softCache.clear();
    }

    static {
        maxCacheSize = 10;
    }
}
