/*
 * Shows an ad page, taken from the AdInfo extra "bms_ad", inside the application's shared WebView.
 * A bottom toolbar offers back, forward and refresh-or-stop, and the action bar holds a share
 * icon. onCreate builds the bars, then initWebView detaches the shared WebView from any earlier
 * parent, installs AdWebViewClient and AdChromeClient, and loads the ad URL. Those clients call
 * showLoading, showError, updateContentState and updateRefreshIcon and read the package-visible
 * fields. onDestroy blanks the shared WebView and drops this screen's reference to it.
 */
package com.zenreno.reader.biz.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenreno.reader.R;
import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.base.BaseActivity;
import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.lib.share2.ShareParams;
import com.zenreno.reader.lib.share2.ShareUtils;
import com.zenreno.reader.model.pojo.AdInfo;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.net.client.NetworkMonitor;
import com.zenreno.reader.net.client.NetworkType;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class BMSADBrowserActivity extends BaseActivity implements OnClickListener {

    /**
     * Shared WebView from BMSApplication. It is null after onDestroy, which is why the
     * view-switching methods check it.
     */
    WebView webView;

    /**
     * Package-visible so that AdWebViewClient can enable or disable it from canGoBack after each
     * page.
     */
    ImageButton backButton;

    ImageButton forwardButton;

    private ImageButton refreshButton;

    /**
     * True while the refresh button shows the stop icon. updateRefreshIcon keeps it in step, and
     * the refresh click flips it.
     */
    private boolean loading = false;

    private FrameLayout webContainer;

    /**
     * Set from the intent in initWebView. AdWebViewClient reads it for its error stat.
     */
    AdInfo adInfo;

    private ImageView favoriteIcon;

    private View loadingView;

    private View errorView;

    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before super.onCreate and setContentView, or the
        // request throws.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        super.onCreate(savedInstanceState);

        getTitleBar().setTitle(R.string.ReaderActionShareDefaultTitle);

        setContentView(R.layout.ad_browser_layout);

        LayoutInflater inflater = getLayoutInflater();
        View viewTitle = inflater.inflate(R.layout.actionbar_custom_view, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // The custom view is right-aligned and vertically centered in the action bar.
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

        getTitleBar().setCustomView(viewTitle, params);
        getTitleBar().setDisplayShowCustomEnabled(true);
        favoriteIcon = (ImageView) viewTitle.findViewById(R.id.favorite_icon);
        // The favorite icon is hidden and gets no click listener on this screen.
        favoriteIcon.setVisibility(View.GONE);

        viewTitle.findViewById(R.id.share_icon).setOnClickListener(this);
        refreshButton = (ImageButton) findViewById(R.id.toolbar_refresh);

        backButton = (ImageButton) findViewById(R.id.toolbar_back);
        forwardButton = (ImageButton) findViewById(R.id.toolbar_forward);

        initWebView();

    }

    private void initWebView() {
        webContainer = (FrameLayout) findViewById(R.id.container);
        webView = BMSApplication.getSharedWebView(this);


        // The shared WebView may still sit in another screen's container. A view that has a parent
        // cannot be added again, so it is removed from that parent first.
        ViewParent parent = webView.getParent();
        if (parent != null) {
            if (parent instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) parent;
                vp.removeView(webView);
            }
        }



        webView.setWebViewClient(new AdWebViewClient(this));
        // Clears history left over from earlier use of the shared WebView, so canGoBack starts
        // false for this ad.
        webView.clearHistory();



        WebChromeClient wc = new AdChromeClient(this);
        webView.setWebChromeClient(wc);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Index 0 places the WebView first, so it draws beneath any other children of the
        // container.
        webContainer.addView(webView, 0, lp);
        loadingView = findViewById(R.id.loadingPb);
        errorView = findViewById(R.id.loadingFailLayout);
        progressView = findViewById(R.id.progressLayout);
        Intent intent = getIntent();
        adInfo = intent.getParcelableExtra("bms_ad");

        // The screen closes with a toast when the extra is missing or has no page url. No URL is
        // loaded in that case.
        if (adInfo == null || adInfo.url == null) {
            Toast.makeText(this, "无法加载该页面", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        String url = adInfo.url;
        webView.loadUrl(url);
    }

    final void showError() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    final void showLoading() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * An unavailable network takes precedence: either it or the error flag shows the error view.
     * Otherwise the WebView is shown and the progress layout is hidden.
     */
    final void updateContentState(boolean error) {
        if (NetworkMonitor.getNetworkType() == NetworkType.UNAVAILABLE) {
            showError();
        } else if (error) {
            showError();
        } else {
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
            progressView.setVisibility(View.GONE);
        }


    }

    private void share() {
        ShareParams params = new ShareParams();
        // Shares the ad title and URL with empty content and the app icon as thumbnail.
        // catalog_type carries the ad's link type.
        String title = adInfo.title;

        String url = adInfo.url;

        params.putString("title", title);
        params.putString("content", "");
        params.putString("shareUrl", url);
        params.putString("from", getString(R.string.ReaderActionShareDefaultTitle));
        Bitmap imgThumb = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.icon120)).getBitmap();
        // The thumbnail is attached only when the icon bitmap exists and has not been recycled.
        if (imgThumb != null && !imgThumb.isRecycled()) {
            params.putObject("imgThumb", imgThumb);
        }
        params.putInt("catalog_type", adInfo.linkType);
        params.putLong("id", adInfo.id);
        ShareUtils.share(this, params);

        StatCollector.getInstance().recordStat("btnClick",
                "share",
                String.valueOf(adInfo.linkType),
                String.valueOf(adInfo.id));

        // 统计友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", String.valueOf(adInfo.id));
        map.put("link_type",String.valueOf(adInfo.linkType));
        // On this screen catalog is the fixed value ad, and link_type carries the type.
        map.put("catalog", "ad");
        MobclickAgent.onEvent(this, "share", map);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_refresh) {

            try {
                // Refresh acts as a toggle: while loading it stops the page, otherwise it reloads.
                // If stopLoading, reload or the stat throws, the exception is swallowed before the
                // flag and icon flip, so both keep their old state.
                if (loading) {
                    webView.stopLoading();
                    StatCollector.getInstance().recordStat("btnClick","adPage","stop", String.valueOf(adInfo.id));
                } else {
                    webView.reload();
                    StatCollector.getInstance().recordStat("btnClick", "adPage", "reload", String.valueOf(adInfo.id));
                }

                loading = !loading;
                updateRefreshIcon(loading);

            } catch (Exception e) {

            }

        } else if (id == R.id.toolbar_reload) {
            webView.reload();
            StatCollector.getInstance().recordStat("btnClick", "adPage","reload", String.valueOf(adInfo.id));
        } else if (id == R.id.share_icon) {
            try {

                // Any exception while sharing is logged instead of ending the click handler.
                share();

            } catch (Exception e) {
                Logger.warn(e);
            }

        } else if (id == R.id.toolbar_back) {
            webView.goBack();
            StatCollector.getInstance().recordStat("btnClick", "adPage", "back", String.valueOf(adInfo.id));
        } else if (id == R.id.toolbar_forward) {
            webView.goForward();
            StatCollector.getInstance().recordStat("btnClick", "adPage", "forward",String.valueOf(adInfo.id));
        }

    }

    /**
     * Also writes the loading field, so calls from AdWebViewClient keep the toggle in onClick in
     * step with the real page state.
     */
    public void updateRefreshIcon(boolean loading) {
        if (loading) {
            refreshButton.setImageResource(R.drawable.toolbar_ic_stop);
        } else {
            refreshButton.setImageResource(R.drawable.toolbar_ic_refresh);
        }
        this.loading = loading;
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The container's views are removed first, so the shared WebView keeps no parent from
            // this screen. about:blank and clearHistory then drop this ad's page and history
            // before the next screen uses the WebView.
            webContainer.removeAllViews();
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.clearHistory();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after super.finish, so the slide animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
}
