/*
 * Shows a BmsInfo article, taken from the "bms_info" extra, in the application's shared WebView,
 * with favorite and share icons in the action bar. initWebView detaches the shared WebView from
 * any earlier parent, installs BmsWebViewClient and BmsChromeClient, sets the favorite icon from
 * FavoriteDao and loads htmlUrl. showLoading, showError and updateContentState switch between the
 * page, loading and error views. A favorite click toggles the record in FavoriteDao and reports
 * the resulting state to StatCollector, MobclickAgent and the module manager. onResume and onPause
 * bracket a MobclickAgent page session.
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
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenreno.reader.R;
import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.base.BaseActivity;
import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.lib.share2.ShareParams;
import com.zenreno.reader.lib.share2.ShareUtils;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.dao.FavoriteDao;
import com.zenreno.reader.model.pojo.BmsInfo;
import com.zenreno.reader.model.pojo.FavoriteInfo;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.net.client.NetworkMonitor;
import com.zenreno.reader.net.client.NetworkType;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class DetailBMSActivity extends BaseActivity implements OnClickListener {

    /**
     * Shared WebView from BMSApplication. It is set to null in onDestroy, so the view-switching
     * methods guard against null.
     */
    private WebView webView;

    private FrameLayout webContainer;

    /**
     * 书籍信息
     */
    BmsInfo bmsInfo;

    private View loadingView;

    private View errorView;

    private View progressView;

    private ImageView favoriteIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must come before super.onCreate and setContentView, since window features cannot be
        // requested once content exists.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        super.onCreate(savedInstanceState);

        getTitleBar().setTitle(R.string.ReaderActionShareDefaultTitle);

        setContentView(R.layout.bms_info_detail_layout);

        LayoutInflater inflater = getLayoutInflater();
        View viewTitle = inflater.inflate(R.layout.actionbar_custom_view, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Right-aligns the custom view and centers it vertically in the title bar.
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        getTitleBar().setCustomView(viewTitle, params);
        getTitleBar().setDisplayShowCustomEnabled(true);
        favoriteIcon = (ImageView) viewTitle.findViewById(R.id.favorite_icon);
        // Both action-bar icons route to onClick, which dispatches on the view id.
        favoriteIcon.setOnClickListener(this);

        viewTitle.findViewById(R.id.share_icon).setOnClickListener(this);

        initWebView();
    }

    private void initWebView() {
        webContainer = (FrameLayout) findViewById(R.id.container);
        webView = BMSApplication.getSharedWebView(this);

        // The shared WebView may still belong to a previous screen's container. It must be removed
        // from that parent before addView, which rejects a child that already has one.
        ViewParent parent = webView.getParent();
        if (parent != null) {
            if (parent instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) parent;
                vp.removeView(webView);
            }
        }

        WebViewClient wv = new BmsWebViewClient(this);

        webView.setWebViewClient(wv);

        WebChromeClient wc = new BmsChromeClient(this);

        webView.setWebChromeClient(wc);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Index 0 puts the WebView before the container's other children, so it draws underneath
        // them.
        webContainer.addView(webView, 0, lp);

        loadingView = findViewById(R.id.loadingPb);
        errorView = findViewById(R.id.loadingFailLayout);
        progressView = findViewById(R.id.progressLayout);

        Intent intent = getIntent();
        // If this extra is missing, the branch below shows a toast and finishes before any DAO
        // lookup or page load.
        bmsInfo = intent.getParcelableExtra("bms_info");

        // With no extra the screen closes with a toast. The favorite state and the page load are
        // skipped.
        if (bmsInfo == null) {
            Toast.makeText(this, "无法加载该页面", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        FavoriteDao dao = (FavoriteDao) DaoManager.getDao(FavoriteDao.class);
        // The icon shows whether a favorite with this id is already stored: the
        // reader_share_favorite drawable if present, reader_favorite otherwise.
        if (dao.existsById(bmsInfo.id)) {
            favoriteIcon.setImageResource(R.drawable.reader_share_favorite);
        } else {
            favoriteIcon.setImageResource(R.drawable.reader_favorite);
        }
        String url = bmsInfo.htmlUrl;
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
     * No network or a true error flag both lead to showError. Only the remaining case reveals the
     * WebView and hides the progress layout.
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
        String title = bmsInfo.title;
        String content = bmsInfo.summary;
        String url = bmsInfo.htmlUrl;
        params.putString("title", title);
        // A lazy pattern that also spans newlines strips HTML tags, so "<p>Hi</p>\n<b>x</b>"
        // becomes "Hi\nx". A null summary throws here, and the catch in onClick logs it.
        params.putString("content", content.replaceAll("<(.|\n)*?>", ""));
        params.putString("shareUrl", url);
        params.putString("from", getString(R.string.ReaderActionShareDefaultTitle));
        Bitmap imgThumb = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon120)).getBitmap();
        // The app icon is attached as thumbnail only when its bitmap exists and is not recycled.
        if (imgThumb != null && !imgThumb.isRecycled()) {
            params.putObject("imgThumb", imgThumb);
        }
        // catalog_type and id let the share target identify the article type and record.
        params.putInt("catalog_type", bmsInfo.catalogType);
        params.putLong("id", bmsInfo.id);
        ShareUtils.share(this, params);

        StatCollector.getInstance().recordStat("btnClick",
                                               "share",
                                               String.valueOf(bmsInfo.catalogType),
                                               String.valueOf(bmsInfo.id));

        // 统计友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", String.valueOf(bmsInfo.id));
        map.put("catalog", String.valueOf(bmsInfo.catalogType));
        MobclickAgent.onEvent(this, "share", map);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reloads the page and records btnReload with the catalog type, id and current network
        // type name.
        if (id == R.id.toolbar_reload) {
            webView.reload();
            StatCollector.getInstance().recordStat("btnReload",
                                                   String.valueOf(bmsInfo.catalogType),
                                                   String.valueOf(bmsInfo.id),
                                                   NetworkMonitor.getNetworkType().getName());

        } else if (id == R.id.favorite_icon) {
            FavoriteDao dao = (FavoriteDao) DaoManager.getDao(FavoriteDao.class);
            // Toggle: an existing favorite is deleted, otherwise a FavoriteInfo built from bmsInfo
            // is inserted.
            if (dao.existsById(bmsInfo.id)) {
                dao.deleteById(bmsInfo.id);
            } else {
                dao.insert(FavoriteInfo.fromBmsInfo(bmsInfo));
            }

            Map<String, String> map = new HashMap<String, String>();
            map.put("id", String.valueOf(bmsInfo.id));
            map.put("catalog", String.valueOf(bmsInfo.catalogType));

            // Presence is read back from the DAO after the write. The icon and the reported 1 or 0
            // therefore follow what was actually stored, not just the intended toggle.
            if (dao.existsById(bmsInfo.id)) {
                favoriteIcon.setImageResource(R.drawable.reader_share_favorite);
                map.put("favoite", "1");
                StatCollector.getInstance().recordStat("favorite`",
                                                       String.valueOf(bmsInfo.catalogType),
                                                       String.valueOf(bmsInfo.id),
                                                       "1");
            } else {
                favoriteIcon.setImageResource(R.drawable.reader_favorite);
                map.put("favoite", "0");
                StatCollector.getInstance().recordStat("favorite`",
                                                       String.valueOf(bmsInfo.catalogType),
                                                       String.valueOf(bmsInfo.id),
                                                       "0");
            }
            // The Umeng event carries the same id, catalog and resulting state as the
            // StatCollector record.
            MobclickAgent.onEvent(this, "favorite", map);
            // Sent after every toggle, whichever direction it went.
            BMSApplication.getInstance().getModuleManager().sendEvent(3, null);
        } else if (id == R.id.share_icon) {
            try {
                // Share errors, including a null summary, are logged instead of escaping the click
                // handler.
                share();
            } catch (Exception e) {
                Logger.warn(e);
            }

        }

    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Removing the container's children first detaches the shared WebView. Stopping it,
            // loading about:blank and clearing history then leave it empty before the field is
            // dropped.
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
        // Called after super.finish so the slide animation replaces the default transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause in onPause under the same page name.
        MobclickAgent.onPageStart("DetailBMSActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DetailBMSActivity");
        MobclickAgent.onPause(this);
    }
}
