/*
 * Relays WebView page callbacks to the owning DetailBMSActivity. A page start shows its loading
 * state, and a page finish updates its content state unless the activity is finishing. A load
 * error shows the error state and records a loadError stat keyed by catalog type, item id and
 * current network type.
 */
package com.zenreno.reader.biz.detail;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.net.client.NetworkMonitor;

class BmsWebViewClient extends WebViewClient {
    final DetailBMSActivity activity;

    BmsWebViewClient(DetailBMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Skips the UI update once the activity is finishing, because the page can still finish
        // loading after that.
        if(!activity.isFinishing()) {
            activity.updateContentState(false);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.showLoading();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.showError();
        StatCollector.getInstance().recordStat("loadError",
                String.valueOf(activity.bmsInfo.catalogType),
                String.valueOf(activity.bmsInfo.id),
                NetworkMonitor.getNetworkType().getName());
    }
}
