/*
 * Adds a response cache, keyed on the request's hash, to a network connection: execute serves a
 * stored body and headers when both exist, otherwise it fetches and stores the result. An expired
 * entry is still returned at once while CacheRefreshTask refetches in the background through
 * fetchFromNetwork and cacheResponse.
 */
package com.zenreno.reader.net.client;

import android.content.Context;
import android.text.TextUtils;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.lib.datadroid.network.NetworkConnection;
import com.zenreno.reader.lib.datadroid.network.ConnectionResult;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.module.bitmapcache.CacheEntry;
import com.zenreno.reader.module.bitmapcache.DataCache;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.net.payload.ApiResponse;
import com.zenreno.reader.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CachedRequest extends NetworkConnection {
    Request request = null;
    /**
     * Static, so all instances share one cache; each constructor reassigns it from the
     * application's net service before any read.
     */
    private static DataCache cache = null;
    
    
    public CachedRequest(Context context, String url, Request request) {
        super(context, url);
        this.request = request;
        cache = BMSApplication.getInstance().getNetService().getDataCache();
    }
    
    /**
     * Works on a copy so the connection's own header map is untouched; the value under the null
     * key moves to "status", replacing any existing "status" entry, and the null key is dropped.
     */
    private Map normalizeStatusKey(Map maps) {
        Map mapCopy = new HashMap(maps);
        mapCopy.put("status", mapCopy.get(null));
        mapCopy.remove(null);
        return mapCopy;
    }
    
    /**
     * Nothing is stored for an empty body. It is also skipped when the parsed body has an id and a
     * positive status code and is either unsuccessful or carries CODE_OK_NOT_CACHED.
     */
    void cacheResponse(ConnectionResult response) {

        int request_hash = request.hashCode();
        int cachePeriod = request.getCachePeriod();
        // These keys must match the ones built in execute, or stored entries are never found; for
        // a hash of 42 they are the prefixed forms of body_42 and header_42.
        String body_key = cache.withPrefix("body_" + request_hash);
        String header_key = cache.withPrefix("header_" + request_hash);

        if(response.body.equals("")){
            Logger.debug("Do not Cache, The Request(" + request.getRequestType() + ") Result is failed");
            return;
        } else {        	
            ApiResponse resp = new ApiResponse(response.body);
            if(resp.getId() != null && resp.getStatusCode() > 0
                && (!resp.isSuccess() || resp.getStatusCode() == ApiResponse.CODE_OK_NOT_CACHED)){
                Logger.debug("Do not Cache, The Request(" + request.getRequestType() + ") Result is failed");
                return;
            }
        }
        Logger.debug("Set Cache Request("+request.getRequestType()+")");
        cache.put(body_key, response.body, cachePeriod, request.isCachePersistent());
        cache.put(header_key, new JSONObject(normalizeStatusKey(response.headers)).toString(), cachePeriod, request.isCachePersistent());
    }

    private void refreshInBackground() {
        TaskRunner.runInBackground(new CacheRefreshTask(this));
    }
    
    /**
     * Goes straight to the parent's network call and skips this class's cache lookup; calling
     * execute instead would find the same stale entry and only start another refresh.
     */
    final ConnectionResult fetchFromNetwork() {
        return super.execute();
    }

    @Override
    public ConnectionResult execute() {
        int request_hash = request.hashCode();
        ConnectionResult result = null;
        Logger.debug(" Execute Request");

        // When request.isCacheEnabled() is false, the cache is neither read nor written.
        if (!request.isCacheEnabled()) {
            Logger.debug("The Request(" + request.getRequestType() + ") Unenabled Cache");
            result = super.execute();
        } else {
            String body_key = cache.withPrefix("body_" + request_hash);
            String header_key = cache.withPrefix("header_" + request_hash);

            CacheEntry body_cache = cache.get(body_key);
            CacheEntry header_cache = cache.get(header_key);

            // A missing or empty half counts as a miss: the network result is returned and also
            // offered to cacheResponse, which may decline to store it.
            if (null == body_cache || null == header_cache || TextUtils.isEmpty(body_cache.value) || TextUtils.isEmpty(header_cache.value)) {
                Logger.debug("Execute Task Request(" + request.getRequestType() + ")");
                result = super.execute();
                cacheResponse(result);
            } else {
                Logger.debug("Hit Cache Request(" + request.getRequestType() + ") Key: " + body_key);
                /**
                 * use cache directly, and check if timeout, if true, start async refresh
                 */
                if (body_cache.status == 1 && body_cache.expireAt < (System.currentTimeMillis() / 1000)) {
                    refreshInBackground();
                }
                try {
                    // If the stored headers fail to parse, the exception is printed and execute
                    // returns null instead of falling back to the network.
                    HashMap  ret_header = (HashMap)JsonUtils.toMap(new JSONObject(header_cache.value));
                    result = new ConnectionResult(ret_header, body_cache.value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }  
}
