/*
 * Chrome client for the BMS detail WebView whose only behaviour is to enlarge the application
 * cache quota when the page outgrows it.
 */
package com.zenreno.reader.biz.detail;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

class BmsChromeClient extends WebChromeClient {
    final DetailBMSActivity activity;

    BmsChromeClient(DetailBMSActivity activity) {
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
