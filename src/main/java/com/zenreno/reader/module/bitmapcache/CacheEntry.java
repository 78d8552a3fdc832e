package com.zenreno.reader.module.bitmapcache;

/**
 * A cached value with its expiry (epoch seconds) and where it came from: status 0 from memory,
 * 1 from the database.
 */
public class CacheEntry {
    public String value;
    public long expireAt;
    public int status;

    public CacheEntry(String value, long expireAt, int status) {
        this.value = value;
        this.expireAt = expireAt;
        this.status = status;
    }
}
