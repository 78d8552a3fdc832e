package com.zenreno.reader.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.zenreno.reader.lib.datadroid.b.c;
import com.zenreno.reader.lib.datadroid.e.f;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.net.client.CachedRequest;
import com.zenreno.reader.net.payload.ApiRequest;
import com.zenreno.reader.net.payload.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashOperation implements f {
    /**
     * The data must be a JSON object. It is returned re-serialized under "response_data".
     */
    private Bundle parseResponse(String responseString) throws c{
        Bundle result = new Bundle();
        ApiResponse resp = new ApiResponse(responseString);
        
        if(!resp.isSuccess()){
            throw new c();
        } else {
            result.putString("response_data", ((JSONObject) resp.getData()).toString());
        }
        
        return result;
    }
    
    
    @Override
    public Bundle a(Context context, Request request) throws c{
        Bundle result = null;

        String url = ApiUtils.buildUrl("/splash");
        
        CachedRequest cachedReq = new CachedRequest(context, url, request);
        cachedReq.a(true);
        cachedReq.b(true);
        
        ApiRequest commonParams = ApiUtils.buildCommonParams(context);
        // currentId is gated by request.a on the same key. A JSONException is printed, and the
        // request still goes out.
        try {
        	if(request.a("currentId")){
        		commonParams.putExLong("currentId", request.c("currentId"));
        	}
        } catch(JSONException e){
            e.printStackTrace();
        }
        cachedReq.a(commonParams.toString());

        com.zenreno.reader.lib.datadroid.d.c response = cachedReq.a();
        result = parseResponse(response.b);
        return result;
    }
}
