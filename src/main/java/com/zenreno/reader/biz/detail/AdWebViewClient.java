/*
 * Page-load callbacks for the ad browser screen, which drive the activity's loading, error and
 * toolbar state through its package-visible fields and methods. onPageStarted shows the loading
 * view and the stop icon. onPageFinished reveals the content and matches the back, forward and
 * refresh buttons to the WebView history, unless the activity is finishing. onReceivedError shows
 * the error view and records a load-error stat.
 */
package com.zenreno.reader.biz.detail;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.net.client.NetworkMonitor;

class AdWebViewClient extends WebViewClient {
    
    final BMSADBrowserActivity activity;

    AdWebViewClient(BMSADBrowserActivity activity) {
        this.activity = activity;
    }
    

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        
        // A page that finishes after finish() has begun leaves the screen untouched.
        if (!activity.isFinishing()) {

            // Passing false still ends in the error view when the network is unavailable.
            activity.updateContentState(false);

            // Back and forward are enabled only while the WebView exists and has history in that
            // direction. After onDestroy clears the field, both stay disabled.
            if (activity.webView != null) {
                if (activity.webView.canGoBack()) {
                    activity.backButton.setEnabled(true);
                } else {
                    activity.backButton.setEnabled(false);
                }
            } else {
                activity.backButton.setEnabled(false);
            }

            if (activity.webView != null) {
                if (activity.webView.canGoForward()) {
                    activity.forwardButton.setEnabled(true);
                } else {
                    activity.forwardButton.setEnabled(false);
                }
            } else {
                activity.forwardButton.setEnabled(false);
            }

            // Resets the icon to refresh, which also clears the activity's loading flag.
            activity.updateRefreshIcon(false);
        }
      
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.showLoading();
        activity.updateRefreshIcon(true);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.showError();
        // The stat is named AdLoadError and carries the ad catalog, ad id and current network type
        // name.
        StatCollector.getInstance().recordStat("AdLoadError",
                                          String.valueOf(activity.adInfo.catalog),
                                          String.valueOf(activity.adInfo.id),
                                          NetworkMonitor.getNetworkType().getName());
    }
}
