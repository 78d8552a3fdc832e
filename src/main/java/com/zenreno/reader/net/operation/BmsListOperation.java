package com.zenreno.reader.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.zenreno.reader.lib.datadroid.b.c;
import com.zenreno.reader.lib.datadroid.e.f;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.model.pojo.BmsInfo;
import com.zenreno.reader.net.client.CachedRequest;
import com.zenreno.reader.net.payload.ApiRequest;
import com.zenreno.reader.net.payload.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Builds the /getBMS body from the common params plus optional oldestId and catalogType.
 */
public class BmsListOperation implements f {
    /**
     * The data must be a JSON array. It is returned as a parcelable BmsInfo list.
     */
    private Bundle parseResponse(String responseString, long oldestId) throws c{
        Bundle result = new Bundle();
        ApiResponse resp = new ApiResponse(responseString);
        
        if(!resp.isSuccess()){
            throw new c();
        } else {
            result.putParcelableArrayList("response_data", BmsInfo.fromJsonArray((JSONArray) resp.getData()));
        }

        return result;
    }
    
    @Override
    public Bundle a(Context context, Request request) throws c{
        Bundle result = null;

        String url = ApiUtils.buildUrl("/getBMS");
        
        CachedRequest cachedReq = new CachedRequest(context, url, request);
        cachedReq.a(true);
        cachedReq.b(true);
        
        ApiRequest commonParams = ApiUtils.buildCommonParams(context);
        // A JSONException skips the later fields, and the request is still sent.
        try {
            if(request.a("oldestId")){
                long oldestId = request.c("oldestId");
                // A negative oldestId is not sent at all.
                if(oldestId >= 0)
                    commonParams.putExLong("oldestId", oldestId);
            }
            if(request.a("catalogType")){
            	commonParams.putExString("catalogType", request.b("catalogType"));
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        cachedReq.a(commonParams.toString());

        com.zenreno.reader.lib.datadroid.d.c response = cachedReq.a();
        result = parseResponse(response.b, request.c("oldestId"));
        return result;
    }
}
