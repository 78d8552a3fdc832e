/*
 * Processes a feed reply off the UI thread and routes it by oldestId. A negative value is a
 * refresh: it stamps last_bms_refresh_time, replaces the adapter list and then saves it locally.
 * Any other value clears loadingMore and appends the page.
 */
package com.zenreno.reader.biz.all;

import android.os.Bundle;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.module.log.Logger;

import java.util.ArrayList;

class HandleBmsInfoTask implements Runnable {
    final AllFragment fragment;
    final Bundle bundle;
    final long oldestId;

    HandleBmsInfoTask(AllFragment fragment, Bundle bundle, long oldestId) {
        this.fragment = fragment;
        this.bundle = bundle;
        this.oldestId = oldestId;
    }

    @Override
    public void run() {
        // The class loader is set before reading the Parcelable list so its items can be rebuilt
        // as the app's own classes.
        bundle.setClassLoader(getClass().getClassLoader());
        ArrayList arraylist = bundle.getParcelableArrayList("response_data");
        Logger.debug("AllFragment# REQUEST_TYPE_BMS_INFO result: " + arraylist);
        Logger.debug("AllFragment# REQUEST_TYPE_BMS_INFO oldestId: " + oldestId);
        if (oldestId < 0L) {
            BMSApplication.getInstance().getPreferences().edit().putLong("last_bms_refresh_time", System.currentTimeMillis()).commit();
            TaskRunner.runOnUiThread(new ReplaceListTask(this, arraylist));
            fragment.saveCourses();
        } else {
            fragment.loadingMore = false;
            TaskRunner.runOnUiThread(new AppendListTask(this, arraylist));
        }
    }
}
