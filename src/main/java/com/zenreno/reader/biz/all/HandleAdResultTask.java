package com.zenreno.reader.biz.all;

import android.os.Bundle;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.model.pojo.AdInfo;
import com.zenreno.reader.module.log.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

// Referenced classes of package com.zenreno.reader.biz.all:
//            AllFragment

class HandleAdResultTask
    implements Runnable {
    /**
     * Stores and shows a new ad response off the UI thread.
     */
    final AllFragment fragment;
    final Bundle bundle;

    HandleAdResultTask(AllFragment allfragment, Bundle bundle1) {
        fragment = allfragment;
        bundle = bundle1;
    }

    @Override
    public void run() {
        try {
            String s = bundle.getString("response_data");
            Logger.debug((new StringBuilder("AllFragment# index AD result: ")).append(s).toString());
            BMSApplication bmsapplication = BMSApplication.getInstance();
            String s1 = bmsapplication.getPreferences().getString("index_ad_data", "");
            Logger.debug((new StringBuilder("AllFragment# index AD oldData: ")).append(s1).toString());
            // An identical response is skipped, so the slider is not reset with the same ads.
            if (!s1.equals(s)) {
                // Saved before parsing, so unparseable text stays stored until LoadAdTask removes
                // it on the next start.
                bmsapplication.getPreferences().edit().putString("index_ad_data", s).commit();
                JSONArray jsonarray = new JSONArray(s);
                List list = AdInfo.parseActiveList(0, jsonarray);
                Logger.debug((new StringBuilder("AllFragment# index AD list: ")).append(list).toString());
                // An empty parsed list leaves the slider unchanged.
                if (list != null && list.size() > 0)
                    fragment.slideView.setData(list);
            }
        } catch (JSONException jsonexception) {
            Logger.warn(jsonexception);
        }
    }
}
