/*
 * Fetches course advertisements from /getCourseAD: optional latestId and area fields join the
 * common parameters in the POST body, sent through CachedRequest. A successful reply's data array
 * is returned as JSON text under response_data, so the caller parses it; otherwise DataException
 * is thrown.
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

import org.json.JSONArray;
import org.json.JSONException;

public class CourseAdOperation implements Operation {
    /**
     * Unlike the list operations, nothing is parsed into objects here; the array is serialized
     * back to a string.
     */
    private Bundle parseResponse(String responseString) throws DataException{
        Bundle result = new Bundle();
        ApiResponse resp = new ApiResponse(responseString);
        
        if(!resp.isSuccess()){
            throw new DataException();
        } else {
            result.putString("response_data", ((JSONArray) resp.getData()).toString());
        }
        
        return result;
    }
    
    
    @Override
    public Bundle execute(Context context, Request request) throws DataException{
        Bundle result = null;

        String url = ApiUtils.buildUrl("/getCourseAD");
        
        // Passing the request lets CachedRequest key the cache on its hash and read its cache
        // flags.
        CachedRequest cachedReq = new CachedRequest(context, url, request);
        cachedReq.setGzipEnabled(true);
        cachedReq.setSslValidationEnabled(true);
        
        ApiRequest commonParams = ApiUtils.buildCommonParams(context);
        // latestId and area are each gated by request.contains on the same key. A JSONException
        // skips the later fields, and the call still goes out.
        try {
        	if(request.contains("latestId")){
        		commonParams.putExLong("latestId", request.getLong("latestId"));
        	}
            if(request.contains("area")){
            	commonParams.putExString("area", request.getString("area"));
            }
        } catch(JSONException e){
            e.printStackTrace();
        }
        // Serialized after the extras are added, so the body includes them; later changes would
        // not reach it.
        cachedReq.setPostText(commonParams.toString());

        ConnectionResult response = cachedReq.execute();
        result = parseResponse(response.body);
        return result;
    }
}
