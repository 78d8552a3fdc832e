/*
 * Sends a statistics payload to /stat: the common parameters are extended with the device's MAC
 * address, IMEI, build string, version name and the caller's business_stat_data string, then
 * posted through CachedRequest. The reply is logged, and when successful its whole raw text is
 * returned under response_data; otherwise DataException is thrown.
 */
package com.zenreno.reader.net.operation;

import android.content.Context;
import android.os.Bundle;

import com.zenreno.reader.R;
import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.lib.datadroid.exception.DataException;
import com.zenreno.reader.lib.datadroid.network.ConnectionResult;
import com.zenreno.reader.lib.datadroid.service.Operation;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.net.client.CachedRequest;
import com.zenreno.reader.net.payload.ApiRequest;
import com.zenreno.reader.net.payload.ApiResponse;
import com.zenreno.reader.util.AppInfo;

import org.json.JSONException;

public class StatOperation implements Operation {
    private Bundle parseResponse(String responseString) throws DataException{
        Bundle result = new Bundle();
        ApiResponse resp = new ApiResponse(responseString);
        
        if(!resp.isSuccess()){
            throw new DataException();
        } else {
            // Stores the raw response text, not the data field, so the caller gets the full
            // envelope.
            result.putString("response_data", responseString);
        }
        
        return result;
    }
    
    
    @Override
    public Bundle execute(Context context, Request request) throws DataException{
        Bundle result = null;

        String url = ApiUtils.buildUrl("/stat");
        
        CachedRequest cachedReq = new CachedRequest(context, url, request);
        cachedReq.setGzipEnabled(true);
        cachedReq.setSslValidationEnabled(true);
        
        ApiRequest commonParams = ApiUtils.buildCommonParams(context);
        // The stat payload is passed through as a string under the data field, not parsed.
        String data = request.getString("business_stat_data");
        try {
        	BMSApplication application = BMSApplication.getInstance();
        	commonParams.putExString("mac", AppInfo.getMacAddress(application));
        	commonParams.putExString("imei", AppInfo.getImei(application));
        	commonParams.putExString("build", application.getString(R.string.build_sn));
        	commonParams.putExString("versionName", AppInfo.getVersionName(application));
            commonParams.putExString("data", data);
        }catch(JSONException e){
            // Unlike the other operations, a JSONException is logged rather than printed, and the
            // request still goes out with the fields added so far.
            Logger.debug(e);
        }
        cachedReq.setPostText(commonParams.toString());

        ConnectionResult response = cachedReq.execute();
        Logger.debug("stat# BusinessStatOperation send response: "+response.body);
        result = parseResponse(response.body);
        return result;
    }
}
