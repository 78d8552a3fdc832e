package com.zenreno.reader.lib.datadroid.requestmanager;

import java.util.Map;
import java.util.TreeMap;

/**
 * A request for one operation: its type, its parameters and how its response is cached.
 * hashCode and equals depend on the type and the parameters only, so the same request made in
 * another run finds the entry it left in the response cache.
 */
public class Request {
    private final int type;
    private final TreeMap<String, Object> params = new TreeMap<String, Object>();
    private boolean cacheEnabled = false;
    private int cachePeriod = 0;
    private boolean cachePersistent = false;

    public Request(int type) {
        this.type = type;
    }

    public Request put(String key, long value) {
        params.put(key, value);
        return this;
    }

    public Request put(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Turns the response cache on for this request: kept periodSeconds, and also written to the
     * database when persistent is true.
     */
    public Request setCache(int periodSeconds, boolean persistent) {
        this.cacheEnabled = true;
        this.cachePeriod = periodSeconds;
        this.cachePersistent = persistent;
        return this;
    }

    /** The request type. */
    public int getRequestType() {
        return type;
    }

    /** Whether the parameter is set. */
    public boolean contains(String key) {
        return params.containsKey(key);
    }

    /** The parameter as a string, or null when it is not set. */
    public String getString(String key) {
        Object value = params.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The parameter as a long, or 0 when it is not set or not a number. */
    public long getLong(String key) {
        Object value = params.get(key);
        if (value instanceof Long) {
            return (Long) value;
        }
        try {
            return value == null ? 0L : Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The cache period in seconds. */
    public int getCachePeriod() {
        return cachePeriod;
    }

    /** Whether the response cache is used. */
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /** Whether a cached response is also written to the database. */
    public boolean isCachePersistent() {
        return cachePersistent;
    }

    @Override
    public int hashCode() {
        int hash = type;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            hash = 31 * hash + entry.getKey().hashCode();
            hash = 31 * hash + String.valueOf(entry.getValue()).hashCode();
        }
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Request && ((Request) o).type == type && ((Request) o).params.equals(params);
    }

    @Override
    public String toString() {
        return "Request(" + type + ", " + params + ")";
    }
}
