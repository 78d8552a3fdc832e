/*
 * Restores the startup state in the background: it shows the cached index ads in the header slide
 * view when any parse, then reads every stored BmsInfo row and posts them to the adapter on the UI
 * thread.
 */
package com.zenreno.reader.biz.all;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.dao.BmsInfoDao;
import com.zenreno.reader.model.pojo.AdInfo;
import com.zenreno.reader.module.log.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class LoadAdTask implements Runnable {
    final AllFragment fragment;

    LoadAdTask(AllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String json = BMSApplication.getInstance().getPreferences().getString("index_ad_data", null);
        if (json != null)
            try {
                JSONArray jsonarray = new JSONArray(json);
                List ads = AdInfo.parseActiveList(0, jsonarray);
                if (ads != null && ads.size() > 0)
                    fragment.slideView.setData(ads);
            } catch (JSONException jsonexception) {
                Logger.warn(jsonexception);
                // A cache that fails to parse is removed so the error does not repeat on the next
                // start; the stored list still loads below.
                BMSApplication.getInstance().getPreferences().edit().remove("index_ad_data").commit();
            }
        List list = ((BmsInfoDao)DaoManager.getDao(BmsInfoDao.class)).getAll();
        TaskRunner.runOnUiThread(new UpdateAdapterTask(this, list));
    }
}
