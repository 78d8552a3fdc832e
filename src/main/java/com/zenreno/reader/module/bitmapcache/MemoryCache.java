/*
 * Application-wide bitmap cache around a byte-sized BitmapLruCache; both put and get ignore null
 * or recycled bitmaps, and put marks stored drawables as cached before the LRU takes over
 * eviction.
 */
package com.zenreno.reader.module.bitmapcache;

import android.support.v4.util.LruCache;

import com.zenreno.reader.lib.bitmap.CacheableBitmapDrawable;
import com.zenreno.reader.module.log.Logger;

import java.util.regex.Pattern;

public class MemoryCache {

    private LruCache cache;
    boolean recycleOnEvict = false;

    public MemoryCache(int capacity) {
        Logger.debug(capacity + " bytes of memory will be used for bitmap caching.");
        cache = new BitmapLruCache(this, capacity);
    }

    public CacheableBitmapDrawable get(String key) {
        CacheableBitmapDrawable dra = (CacheableBitmapDrawable) cache.get(key);
        if(dra == null || dra.getBitmap() == null
                || dra.getBitmap().isRecycled()) {
            return null;
        }
        return dra;
    }

    public void put(String key, CacheableBitmapDrawable dra) {
        if(dra == null || dra.getBitmap() == null
                || dra.getBitmap().isRecycled()) {
            return;
        }
        dra.setCached(true);
        cache.put(key, dra);
    }

    public void remove(String key) {
        cache.remove(key);
    }

    /**
     * Removes the url at every size it is cached at (keys made by ImageLoader.buildKey).
     */
    public void removeAllSizes(String url) {
        // Matches keys shaped url_width_height with optional minus signs, e.g. for "a.png" both
        // "a.png_120_80" and "a.png_-1_-1"; quote keeps dots and other regex characters in the URL
        // literal.
        Pattern sizedKey = Pattern.compile(Pattern.quote(url) + "_-?\\d+_-?\\d+");
        // Iterates over a snapshot copy, so removing keys inside the loop does not disturb the
        // iteration.
        for(Object key : cache.snapshot().keySet()) {
            if(sizedKey.matcher((String) key).matches()) {
                cache.remove(key);
            }
        }
    }
}
