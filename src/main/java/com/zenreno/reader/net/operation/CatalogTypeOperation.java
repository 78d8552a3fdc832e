package com.zenreno.reader.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.zenreno.reader.lib.datadroid.b.c;
import com.zenreno.reader.lib.datadroid.e.f;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.model.pojo.CatalogInfo;
import com.zenreno.reader.net.client.CachedRequest;
import com.zenreno.reader.net.payload.ApiRequest;
import com.zenreno.reader.net.payload.ApiResponse;

import org.json.JSONArray;

public class CatalogTypeOperation implements f {
    /**
     * The data must be a JSON array. It is returned as a parcelable CatalogInfo list under
     * "response_data".
     */
    private Bundle parseResponse(String responseString) throws c{
        Bundle result = new Bundle();
        ApiResponse resp = new ApiResponse(responseString);
        
        if(!resp.isSuccess()){
            throw new c();
        } else {
            result.putParcelableArrayList("response_data", CatalogInfo.listFromJson((JSONArray)resp.getData()));
        }

        return result;
    }
    
    @Override
    public Bundle a(Context context, Request request) throws c{
        Bundle result = null;

        String url = ApiUtils.buildUrl("/getCatalogType");
        
        CachedRequest cachedReq = new CachedRequest(context, url, request);
        cachedReq.a(true);
        cachedReq.b(true);
        
        ApiRequest commonParams = ApiUtils.buildCommonParams(context);
        // Only the common parameters are sent. Nothing is read from the request here.
        cachedReq.a(commonParams.toString());

        com.zenreno.reader.lib.datadroid.d.c response = cachedReq.a();
        result = parseResponse(response.b);
        return result;
    }
}
