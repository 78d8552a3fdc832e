/*
 * Fetches splash data from /splash, posting the common parameters plus an optional currentId
 * through CachedRequest. A successful reply's data, which must be a JSON object, is returned as
 * JSON text under response_data; an unsuccessful reply throws DataException.
 */
package com.zenreno.reader.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.zenreno.reader.lib.datadroid.exception.DataException;
import com.zenreno.reader.lib.datadroid.network.ConnectionResult;
import com.zenreno.reader.lib.datadroid.service.Operation;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.net.client.CachedRequest;
import com.zenreno.reader.net.payload.ApiRequest;
import com.zenreno.reader.net.payload.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashOperation implements Operation {
    /**
     * Unlike the list operations, the data is a single object; an array or other shape makes the
     * cast throw.
     */
    private Bundle parseResponse(String responseString) throws DataException{
        Bundle result = new Bundle();
        ApiResponse resp = new ApiResponse(responseString);
        
        if(!resp.isSuccess()){
            throw new DataException();
        } else {
            result.putString("response_data", ((JSONObject) resp.getData()).toString());
        }
        
        return result;
    }
    
    
    @Override
    public Bundle execute(Context context, Request request) throws DataException{
        Bundle result = null;

        String url = ApiUtils.buildUrl("/splash");
        
        // The request supplies the cache key and flags, so a stored splash reply may be returned
        // while a refresh runs in the background.
        CachedRequest cachedReq = new CachedRequest(context, url, request);
        cachedReq.setGzipEnabled(true);
        cachedReq.setSslValidationEnabled(true);
        
        ApiRequest commonParams = ApiUtils.buildCommonParams(context);
        // currentId is gated by request.contains on the same key. A JSONException is printed, and the
        // request still goes out.
        try {
        	if(request.contains("currentId")){
        		commonParams.putExLong("currentId", request.getLong("currentId"));
        	}
        } catch(JSONException e){
            e.printStackTrace();
        }
        cachedReq.setPostText(commonParams.toString());

        // The result may be cached or fresh; parseResponse sees only its body.
        ConnectionResult response = cachedReq.execute();
        result = parseResponse(response.body);
        return result;
    }
}
