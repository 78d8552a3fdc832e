/*
 * Builds the values every API call shares: a JSON parameter template sent as the POST body and a
 * query string for URLs. Both are computed once on first use and reused, so device facts such as
 * the network type stay as they were at that first call.
 */
package com.zenreno.reader.net.operation;

import android.content.Context;
import android.os.Build;

import com.zenreno.reader.R;
import com.zenreno.reader.net.client.NetworkMonitor;
import com.zenreno.reader.net.payload.ApiRequest;
import com.zenreno.reader.net.url.UrlBuilder;
import com.zenreno.reader.util.AppInfo;
import com.zenreno.reader.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiUtils {
    public static ApiRequest commonParams = null;
    public static String commonQuery = null;
    
    /**
     * Each call copies the template by reparsing its text and gives the copy a fresh id, so fields
     * added by a caller stay off commonParams; a JSONException returns null.
     */
    public static synchronized ApiRequest buildCommonParams(Context context) {
        JSONObject extra = new JSONObject();
        ApiRequest result = null;
        try {
            if (null == commonParams) {
                commonParams = new ApiRequest(
                    "android",
                    Build.VERSION.SDK_INT,
                    AppInfo.getVersionCode(context),
                    AppInfo.getUuid(context),
                    AppInfo.getChannelId(context),
                    NetworkMonitor.getNetworkType().getName(),
                    CommonUtils.getScreenSize(context),
                    Build.MODEL);
                commonParams.setExtra(extra);
            }
            result = new ApiRequest(commonParams.toString());
            result.setId(CommonUtils.generateId());

        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
    
    /**
     * Only this variant appends the cached query; buildUrl returns the bare address.
     */
    public static String buildUrlWithQuery(Context context, String subUrl) {
        StringBuilder buffer = new StringBuilder(UrlBuilder.build(subUrl));
        buffer.append(ApiUtils.buildCommonQuery(context));
        return buffer.toString();
    }
    
    public static String buildUrl(String subUrl) {
        return UrlBuilder.build(subUrl);
    }
    
    private static synchronized String buildCommonQuery(Context context) {

        // The first call fixes the string, for example ?platform=android&version=... ending in
        // &network= and the type's name; later changes are not reflected.
        if (commonQuery == null) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("?platform=android");
            buffer.append("&version=").append(AppInfo.getVersionName(context));
            buffer.append("&uuid=").append(AppInfo.getUuid(context));
            buffer.append("&ch=").append(AppInfo.getChannelId(context));
            buffer.append("&build=").append(context.getString(R.string.build_sn));
            buffer.append("&network=").append(NetworkMonitor.getNetworkType().getName());
            commonQuery = buffer.toString();
        }
        return commonQuery;
    }
}
