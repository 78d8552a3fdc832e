/*
 * Starts a pull-to-refresh by stamping the header with the current date and time, then requesting
 * the newest entries of the catalog.
 */
package com.zenreno.reader.biz.more;

import android.text.format.DateUtils;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.net.request.RequestFactory;

class MoreRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener {
	final MoreListActivity activity;
	
	MoreRefreshListener(MoreListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
		String label = DateUtils
				.formatDateTime(
						activity,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				label);
		// An oldestId of -1 marks a refresh, and both MoreResponseTask and onRequestError branch
		// on that value.
		BMSApplication
				.getInstance()
				.getNetService()
				.execute(
						RequestFactory.fetchOldest(-1L,
								activity.catalog.catalogType),
						activity);
	}
}
