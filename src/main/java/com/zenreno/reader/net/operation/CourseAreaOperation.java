/*
 * Fetches course areas from /getCourseArea by posting only the common parameters through
 * CachedRequest; a successful reply's array becomes a parcelable list under response_data, and any
 * other reply throws DataException.
 */
package com.zenreno.reader.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.zenreno.reader.lib.datadroid.exception.DataException;
import com.zenreno.reader.lib.datadroid.network.ConnectionResult;
import com.zenreno.reader.lib.datadroid.service.Operation;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.model.pojo.AreaInfo;
import com.zenreno.reader.net.client.CachedRequest;
import com.zenreno.reader.net.payload.ApiRequest;
import com.zenreno.reader.net.payload.ApiResponse;

import org.json.JSONArray;

public class CourseAreaOperation implements Operation {
    /**
     * The reply's data must be a JSON array, or the cast throws instead of DataException.
     */
    private Bundle parseResponse(String responseString) throws DataException{
        Bundle result = new Bundle();
        ApiResponse resp = new ApiResponse(responseString);
        
        if(!resp.isSuccess()){
            throw new DataException();
        } else {
            result.putParcelableArrayList("response_data", AreaInfo.listFromJson((JSONArray)resp.getData()));
        }

        return result;
    }
    
    @Override
    public Bundle execute(Context context, Request request) throws DataException{
        Bundle result = null;

        String url = ApiUtils.buildUrl("/getCourseArea");
        
        CachedRequest cachedReq = new CachedRequest(context, url, request);
        cachedReq.setGzipEnabled(true);
        cachedReq.setSslValidationEnabled(true);
        
        // buildCommonParams returns a fresh copy with a new id, so this request shares no state
        // with others.
        ApiRequest commonParams = ApiUtils.buildCommonParams(context);
        cachedReq.setPostText(commonParams.toString());

        // Depending on the request's cache flags, this may return stored data and start a
        // background refresh.
        ConnectionResult response = cachedReq.execute();
        result = parseResponse(response.body);
        return result;
    }
}
