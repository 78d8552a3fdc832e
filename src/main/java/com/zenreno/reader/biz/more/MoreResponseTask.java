package com.zenreno.reader.biz.more;

import android.os.Bundle;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.module.log.Logger;

import java.util.ArrayList;

/**
 * Parses a type 2000 response off the UI thread. The request's oldestId decides whether to replace
 * or append.
 */
class MoreResponseTask implements Runnable {
	final Request request;
	final MoreListActivity activity;
	final Bundle resultData;
	
	MoreResponseTask(MoreListActivity activity,Bundle resultData, Request request) {
		this.activity = activity;
		this.resultData = resultData;
		this.request = request;
	}

	@Override
	public void run() {
		// Lets the bundle rebuild BmsInfo Parcelables when it unparcels them.
		resultData.setClassLoader(getClass().getClassLoader());
		ArrayList entries = resultData
				.getParcelableArrayList("response_data");

		long oldId = request.getLong("oldestId");
		Logger.debug("MoreListActivity# REQUEST_TYPE_BMS_INFO result: "
				+ entries);
		// A negative oldestId marks a pull-to-refresh, otherwise a next page was loaded
		if (oldId < 0) {
			BMSApplication
					.getInstance()
					.getPreferences()
					.edit()
					.putLong(
							"last_catalog_bms_refresh_time"
									+ activity.catalog.catalogType,
							System.currentTimeMillis()).commit();
			// ApplyRefreshTask saves the cache once the new list is in place.
			TaskRunner.runOnUiThread(new ApplyRefreshTask(this, entries));
		} else {
			// ApplyMoreTask clears loadingMore when the page is appended.
			TaskRunner.runOnUiThread(new ApplyMoreTask(this, entries));
		}
	}
}
