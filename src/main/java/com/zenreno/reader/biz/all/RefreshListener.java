/*
 * Handles a pull-down refresh and the automatic one from checkAutoUpdate: it sets the header's
 * last-updated label to the current date and time, then requests the newest feed.
 */
package com.zenreno.reader.biz.all;

import android.text.format.DateUtils;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.net.request.RequestFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener
    implements PullToRefreshBase.OnRefreshListener {
    final AllFragment fragment;

    RefreshListener(AllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        String s = DateUtils.formatDateTime(fragment.activity, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(s);
        BMSApplication bmsapplication = BMSApplication.getInstance();
        Logger.debug("AllFragment# onRefresh: request ");
        // The value -1 is the marker that AllFragment and HandleBmsInfoTask test with oldestId < 0
        // to replace the list instead of appending to it.
        Request request = RequestFactory.fetchOldest(-1L, 0);
        bmsapplication.getNetService().execute(request, fragment);
    }
}
