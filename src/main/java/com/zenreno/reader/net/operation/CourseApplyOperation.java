/*
 * Submits a course application to /courseApply, posting the common parameters plus the course id,
 * token, user name and contact number when present. It goes through CachedRequest like the read
 * operations, so whether the reply is cached depends on the request's cache settings. A successful
 * reply's data array comes back as JSON text under response_data; otherwise DataException is
 * thrown.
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

public class CourseApplyOperation implements Operation {
    /**
     * The data must be a JSON array, even for this submission, or the cast throws.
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

        String url = ApiUtils.buildUrl("/courseApply");
        
        // If the request enables caching, a repeated apply with an equal request hash can be
        // answered from the stored reply without reaching the server.
        CachedRequest cachedReq = new CachedRequest(context, url, request);
        cachedReq.setGzipEnabled(true);
        cachedReq.setSslValidationEnabled(true);
        
        ApiRequest commonParams = ApiUtils.buildCommonParams(context);
        // Each field is gated by request.contains on its own key. courseId is read as a long and
        // the rest through request.getString. A JSONException skips the later fields, and the
        // request is still sent.
        try {
            if(request.contains("courseId")){
            	commonParams.putExLong("courseId", request.getLong("courseId"));
            }
            if(request.contains("token")){
            	commonParams.putExString("token", request.getString("token"));
            }
            if(request.contains("userName")){
            	commonParams.putExString("userName", request.getString("userName"));
            }
            if(request.contains("contactNum")){
            	commonParams.putExString("contactNum", request.getString("contactNum"));
            }
        } catch(JSONException e){
            e.printStackTrace();
        }
        cachedReq.setPostText(commonParams.toString());

        // cacheResponse skips storing an empty body and replies that carry an id with an
        // unsuccessful positive status code.
        ConnectionResult response = cachedReq.execute();
        result = parseResponse(response.body);
        return result;
    }
}
