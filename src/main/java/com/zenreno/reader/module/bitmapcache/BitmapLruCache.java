/*
 * Byte-bounded LRU behind MemoryCache that also decides what happens to a drawable leaving the
 * cache, using MemoryCache's recycleOnEvict flag.
 */
package com.zenreno.reader.module.bitmapcache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.zenreno.reader.lib.bitmap.CacheableBitmapDrawable;

class BitmapLruCache extends LruCache {
    final MemoryCache owner;
    BitmapLruCache(MemoryCache owner, int size) {
        super(size);
        this.owner = owner;
    }
    @Override
    protected int sizeOf(Object key, Object value) {
        return bitmapSize((String)key, (CacheableBitmapDrawable)value);
    }
    protected int bitmapSize(String key, CacheableBitmapDrawable value) {
        // Counts row bytes times height, e.g. 400 * 50 = 20000 for a 100x50 ARGB_8888 bitmap, so
        // the capacity given to the constructor is a byte budget.
        return value.getBitmap().getRowBytes() * value.getBitmap().getHeight();
    }
    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        recycleEntry(evicted, (String)key, (CacheableBitmapDrawable)oldValue, (CacheableBitmapDrawable)newValue);
    }
    /**
     * LruCache calls this for eviction, for remove and for a put that overwrites a key, so one
     * rule covers every drawable that leaves; true recycles the bitmap, false only clears the
     * cached mark.
     */
    protected void recycleEntry(boolean evicted, String key, CacheableBitmapDrawable oldValue, CacheableBitmapDrawable newValue) {
        if(owner.recycleOnEvict) {
            Bitmap bm = oldValue.getBitmap();
            if(bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
        } else {
            oldValue.setCached(false);
        }
    }
}
