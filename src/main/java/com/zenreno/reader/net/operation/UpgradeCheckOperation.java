/*
 * Posts the common parameters, which include the app's version code, to /checkUpgrade through
 * CachedRequest and returns a successful reply's JSON object as text under response_data.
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

import org.json.JSONObject;

public class UpgradeCheckOperation implements Operation {
    /**
     * An unsuccessful response throws DataException. A successful one must carry a JSON object, or the cast
     * fails.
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

        String url = ApiUtils.buildUrl("/checkUpgrade");
        
        // Passing the request makes its cache flags decide whether a stored reply can answer this
        // check.
        CachedRequest cachedReq = new CachedRequest(context, url, request);
        cachedReq.setGzipEnabled(true);
        cachedReq.setSslValidationEnabled(true);
        
        // No extras are added; the server sees only the shared fields and a fresh id.
        ApiRequest commonParams = ApiUtils.buildCommonParams(context);
        cachedReq.setPostText(commonParams.toString());

        // Can be a stored reply; one past its expiry may still be returned while a refresh runs in
        // the background.
        ConnectionResult response = cachedReq.execute();
        result = parseResponse(response.body);
        return result;
    }
}
