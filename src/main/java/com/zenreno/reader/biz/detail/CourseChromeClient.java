/*
 * Chrome client for the course detail WebView whose only behaviour is to enlarge the application
 * cache quota when the page outgrows it.
 */
package com.zenreno.reader.biz.detail;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

class CourseChromeClient extends WebChromeClient {
    final DetailCourseActivity activity;

    CourseChromeClient(DetailCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                         WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the required size and ignores the current quota, e.g. 3 MB required gives a
        // 6 MB quota.
        quotaUpdater.updateQuota(requiredStorage * 2);
    }
}
