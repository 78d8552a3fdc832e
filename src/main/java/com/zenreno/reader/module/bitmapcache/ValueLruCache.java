/*
 * Memory LRU for DataCache that weighs each CacheEntry at two bytes per character of its value, so
 * a 10-character string uses 20 of the capacity.
 */
package com.zenreno.reader.module.bitmapcache;

import android.support.v4.util.LruCache;

class ValueLruCache extends LruCache {
    final DataCache owner;
    ValueLruCache(DataCache owner, int size) {
        super(size);
        this.owner = owner;
    }
    @Override
    protected int sizeOf(Object key, Object value) {
        return valueSize((String)key, (CacheEntry)value);
    }
    protected int valueSize(String key, CacheEntry value) {
        return 2 * value.value.length();
    }

}
