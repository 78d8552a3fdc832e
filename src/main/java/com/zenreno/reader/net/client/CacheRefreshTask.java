package com.zenreno.reader.net.client;

import com.zenreno.reader.lib.datadroid.b.a_2;
import com.zenreno.reader.lib.datadroid.d.c;
import com.zenreno.reader.module.log.Logger;

class CacheRefreshTask implements Runnable {
    final CachedRequest owner;
    
    CacheRefreshTask(CachedRequest _owner) {
        owner = _owner;
    }
    
    @Override
    public void run() {
        try {
            Logger.debug("Async Execute Task Request(" + owner.request.a() + ")");
            // Calls fetchFromNetwork rather than a(), so the refresh skips the cache lookup. Only
            // a_2 is caught.
            c result = owner.fetchFromNetwork();
            owner.cacheResponse(result);
        } catch (a_2 e) {
            e.printStackTrace();
        }
    }
}
