/*
 * Handles an index-ad reply in the background. It reads the raw JSON from response_data and, only
 * when that differs from the copy under index_ad_data, stores it and passes the parsed active ads
 * to the header slide view. An unchanged reply leaves the banner showing whatever LoadAdTask
 * loaded, and a JSON error is only logged.
 */
package com.zenreno.reader.biz.all;

import android.os.Bundle;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.model.pojo.AdInfo;
import com.zenreno.reader.module.log.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class HandleAdResultTask
    implements Runnable {
    final AllFragment fragment;
    final Bundle bundle;

    HandleAdResultTask(AllFragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        try {
            String response = bundle.getString("response_data");
            Logger.debug("AllFragment# index AD result: " + response);
            BMSApplication bmsapplication = BMSApplication.getInstance();
            String storedResponse = bmsapplication.getPreferences().getString("index_ad_data", "");
            Logger.debug("AllFragment# index AD oldData: " + storedResponse);
            if (!storedResponse.equals(response)) {
                // The new text is saved before parsing, so a reply that fails to parse stays
                // stored until LoadAdTask meets the same error and removes it.
                bmsapplication.getPreferences().edit().putString("index_ad_data", response).commit();
                JSONArray jsonarray = new JSONArray(response);
                List list = AdInfo.parseActiveList(0, jsonarray);
                Logger.debug("AllFragment# index AD list: " + list);
                if (list != null && list.size() > 0)
                    fragment.slideView.setData(list);
            }
        } catch (JSONException jsonexception) {
            Logger.warn(jsonexception);
        }
    }
}
