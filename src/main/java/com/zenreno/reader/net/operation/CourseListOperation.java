/*
 * Fetches the course list from /getCourse: the common parameters plus optional oldestId paging and
 * an area filter are posted through CachedRequest. A successful reply is parsed by CourseInfo into
 * a parcelable list under response_data; an unsuccessful one throws DataException.
 */
package com.zenreno.reader.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.zenreno.reader.lib.datadroid.exception.DataException;
import com.zenreno.reader.lib.datadroid.network.ConnectionResult;
import com.zenreno.reader.lib.datadroid.service.Operation;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.model.pojo.CourseInfo;
import com.zenreno.reader.net.client.CachedRequest;
import com.zenreno.reader.net.payload.ApiRequest;
import com.zenreno.reader.net.payload.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;

public class CourseListOperation implements Operation {
    /**
     * The data must be a JSON array; other shapes make the cast throw.
     */
    private Bundle parseResponse(String responseString, long oldestId) throws DataException{
        Bundle result = new Bundle();
        ApiResponse resp = new ApiResponse(responseString);
        
        if(!resp.isSuccess()){
            throw new DataException();
        } else {
            result.putParcelableArrayList("response_data", CourseInfo.parseCourseList((JSONArray) resp.getData()));
        }

        return result;
    }
    
    @Override
    public Bundle execute(Context context, Request request) throws DataException{
        Bundle result = null;

        String url = ApiUtils.buildUrl("/getCourse");
        
        CachedRequest cachedReq = new CachedRequest(context, url, request);
        cachedReq.setGzipEnabled(true);
        cachedReq.setSslValidationEnabled(true);
        
        ApiRequest commonParams = ApiUtils.buildCommonParams(context);
        try {
            // Only a present, non-negative oldestId is sent; -1, for example, leaves the field out
            // of the body.
            if(request.contains("oldestId")){
                long oldestId = request.getLong("oldestId");
                if(oldestId >= 0)
                	commonParams.putExLong("oldestId", oldestId);
            }
            if(request.contains("area")){
            	commonParams.putExString("area", request.getString("area"));
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        // A JSONException above is only printed, so the body is still sent with whatever fields
        // were added before it.
        cachedReq.setPostText(commonParams.toString());

        // May be served from the cache keyed on the request's hash.
        ConnectionResult response = cachedReq.execute();
        result = parseResponse(response.body, request.getLong("oldestId"));
        return result;
    }
}
