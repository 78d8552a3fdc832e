/*
 * Handles a pull-down refresh: it stamps the header with the current date and time, then requests
 * the first page for the current area.
 */
package com.zenreno.reader.biz.course;

import android.text.format.DateUtils;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.net.request.RequestFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CourseRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final CourseFragment fragment;

    CourseRefreshListener(CourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(fragment.homeActivity,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // The -1 id marks a refresh: HandleCourseResponseTask and onRequestError check oldestId <
        // 0 to replace the list rather than append to it. The fragment also calls this directly,
        // because a refresh started from code fires no listener.
        BMSApplication.getInstance().getNetService().execute(
                RequestFactory.fetchOldestByArea(-1L, fragment.areaCode),
                fragment);
    }

}
