package com.zenreno.reader.net.client;

import com.zenreno.reader.lib.datadroid.exception.ConnectionException;
import com.zenreno.reader.lib.datadroid.network.ConnectionResult;
import com.zenreno.reader.module.log.Logger;

class CacheRefreshTask implements Runnable {
    final CachedRequest owner;
    
    CacheRefreshTask(CachedRequest owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        try {
            Logger.debug("Async Execute Task Request(" + owner.request.getRequestType() + ")");
            // Calls fetchFromNetwork rather than execute(), so the refresh skips the cache lookup. Only
            // ConnectionException is caught.
            ConnectionResult result = owner.fetchFromNetwork();
            owner.cacheResponse(result);
        } catch (ConnectionException e) {
            e.printStackTrace();
        }
    }
}
