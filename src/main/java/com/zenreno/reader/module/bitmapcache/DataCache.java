/*
 * Two-level string cache: entries live in a memory LRU sized by characters and, when asked, in a
 * CacheDao-backed database. put stores an absolute expiry in epoch seconds; get checks memory
 * first and drops expired entries there, then falls back to the database and promotes rows that
 * have not expired back into memory.
 */
package com.zenreno.reader.module.bitmapcache;

import android.support.v4.util.LruCache;

import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.dao.CacheDao;
import com.zenreno.reader.module.log.Logger;

public class DataCache {
    private LruCache memoryCache;
    CacheDao database = null;
    public String prefix = "cache_";

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    // 高速快速取值
    public DataCache(int capacity) {
        // Capacities below 102400 are raised to it; ValueLruCache counts two bytes per character,
        // so this holds about 51200 characters of values.
        if(capacity < 100 * 1024) {
            Logger.warn("Specified cache size is too small: " + capacity + ", use default: 102400");
            capacity = 100 * 1024;
        }
        memoryCache = new ValueLruCache(this, capacity);
        database = (CacheDao) DaoManager.getDao(CacheDao.class);
    }

    public void put(String key, String value, int expireAt, boolean isSave) {
        long now = System.currentTimeMillis();
        // expireAt is a duration in seconds, e.g. now = 1,700,000,000,000 ms and expireAt = 60
        // give an expiry of 1,700,000,060.
        long expireTime = now / 1000 + expireAt;
        memoryCache.put(key, new CacheEntry(value, expireTime, 0));
        if(isSave) {
            Logger.debug("Save to database: " + key);
            database.put(key, value, expireTime);
        } else {
            Logger.debug("Do not save to database: " + key);
        }
    }

    public CacheEntry get(String key) {
        CacheEntry obj = (CacheEntry) memoryCache.get(key);
        if(obj != null) {
            // 是否过期
            if(obj.expireAt < (System.currentTimeMillis() / 1000)) {
                memoryCache.remove(key);
                Logger.debug("The Key(" + key + ") of value is expire.");
                return null;
            }
            Logger.debug("Hit Memory Key: " + key);
            obj.status = 0;
        } else {
            obj = database.get(key);
            if(obj != null) {
                if(obj.expireAt > (System.currentTimeMillis() / 1000)) {
                    memoryCache.put(key, obj);
                }
                Logger.debug("Hit Database Key: " + key);
            } else {
                Logger.debug("No Hit Cache Key: " + key);
            }
        }
        return obj;
    }

    public String withPrefix(String key) {
        return prefix + key;
    }
}
