package com.zenreno.reader.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.zenreno.reader.lib.datadroid.b.c;
import com.zenreno.reader.lib.datadroid.e.f;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.net.client.CachedRequest;
import com.zenreno.reader.net.payload.ApiRequest;
import com.zenreno.reader.net.payload.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;

public class CourseApplyOperation implements f {
    /**
     * The data must be a JSON array. On success it is returned re-serialized as a string.
     */
    private Bundle parseResponse(String responseString) throws c{
        Bundle result = new Bundle();
        ApiResponse resp = new ApiResponse(responseString);
        
        if(!resp.isSuccess()){
            throw new c();
        } else {
            result.putString("response_data", ((JSONArray) resp.getData()).toString());
        }
        
        return result;
    }
    
    
    @Override
    public Bundle a(Context context, Request request) throws c{
        Bundle result = null;

        String url = ApiUtils.buildUrl("/courseApply");
        
        CachedRequest cachedReq = new CachedRequest(context, url, request);
        cachedReq.a(true);
        cachedReq.b(true);
        
        ApiRequest commonParams = ApiUtils.buildCommonParams(context);
        // Each field is gated by request.a on its own key. courseId is read as a long and the rest
        // through request.d. A JSONException skips the later fields, and the request is still
        // sent.
        try {
            if(request.a("courseId")){
            	commonParams.putExLong("courseId", request.c("courseId"));
            }
            if(request.a("token")){
            	commonParams.putExString("token", request.d("token"));
            }
            if(request.a("userName")){
            	commonParams.putExString("userName", request.d("userName"));
            }
            if(request.a("contactNum")){
            	commonParams.putExString("contactNum", request.d("contactNum"));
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
