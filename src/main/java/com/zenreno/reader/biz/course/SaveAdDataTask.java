/*
 * Stores an ad reply off the UI thread and updates the slide show only when the reply differs from
 * the cached text.
 */
package com.zenreno.reader.biz.course;

import android.os.Bundle;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.model.pojo.AdInfo;
import com.zenreno.reader.module.log.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class SaveAdDataTask implements Runnable {

    final CourseFragment fragment;
    final Bundle bundle;

    SaveAdDataTask(CourseFragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        try {
            String responseText = bundle.getString("response_data");
            BMSApplication app = BMSApplication.getInstance();
            String lastData = app.getPreferences().getString(
                    "course_ad_data", "");
            // With nothing cached, the reply is compared with the default, and an identical reply
            // is neither stored nor parsed again.
            if (!lastData.equals(responseText)) {
                // The text is saved before parsing, so a reply that fails to parse stays cached
                // until LoadLocalDataTask finds it unparseable and removes it.
                app.getPreferences().edit()
                        .putString("course_ad_data", responseText)
                        .commit();
                List<AdInfo> adList = AdInfo.parseActiveList(1, new JSONArray(
                        responseText));
                if (adList != null && adList.size() > 0) {
                    fragment.slideView.setData(adList);
                }
            }
        } catch (JSONException e) {
            Logger.warn(e);
        }
    }
}
