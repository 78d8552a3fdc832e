/*
 * Chrome client for the ad browser screen. It copies each page title into the activity title and
 * answers app-cache quota requests.
 */
package com.zenreno.reader.biz.detail;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

class AdChromeClient extends WebChromeClient {
    
    final BMSADBrowserActivity activity;

    AdChromeClient(BMSADBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorageBytes, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the requested size: 1000 required bytes gives a quota of 2000.
        quotaUpdater.updateQuota(requiredStorageBytes * 2);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.setTitle(title);
    }
}
