/*
 * Keeps bitmaps in a synchronized map keyed by string. putBitmap adds only keys not already
 * present; once the map holds more than maxSize entries it drops one entry, the first the values
 * iterator yields, which in a HashMap follows hash order, not insertion order.
 */
package com.brasato.memories.utils;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class BitmapCache {
    private final Map cache = Collections.synchronizedMap(new HashMap());
    private int maxSize = 1000;
    private int minSize = 30;

    public BitmapCache() {
    }

    /**
     * The byte argument's value is ignored; this constructor only lowers the limit to 10 entries.
     */
    public BitmapCache(byte small) {
        this.maxSize = 10;
    }

    public final Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        if(key != null && this.cache.containsKey(key)) {
            bitmap = (Bitmap)this.cache.get(key);
        }

        return bitmap;
    }

    public final boolean putBitmap(String key, Bitmap bitmap) {
        boolean added = false;
        if(bitmap != null && !this.cache.containsKey(key)) {
            this.cache.put(key, bitmap);
            if(this.cache.size() > this.maxSize) {
                Collection values = this.cache.values();
                Iterator iterator = values.iterator();
                Bitmap evicted = iterator.hasNext()?(Bitmap)iterator.next():null;
                if(evicted != null) {
                    iterator.remove();
                }
            }

            added = true;
        }

        return added;
    }
}
