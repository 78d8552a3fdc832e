/*
 * Shows a CourseInfo page, taken from the "course_info" extra, in the application's shared
 * WebView. The action bar holds favorite and share icons, and an apply button floats over the
 * page. initWebView attaches the shared WebView with CourseWebViewClient and CourseChromeClient,
 * adds the hidden apply button, sets the favorite icon and loads courseUrl. Once a page is shown,
 * updateContentState labels the button by comparing the deadline with the clock, and before the
 * deadline starts CourseAppliedCheck in the background. The button opens a form dialog prefilled
 * from preferences, and as a RequestListener the activity reacts to the course-apply request
 * result.
 */
package com.zenreno.reader.biz.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenreno.reader.R;
import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.base.BaseActivity;
import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.lib.datadroid.requestmanager.RequestListener;
import com.zenreno.reader.lib.share2.ShareParams;
import com.zenreno.reader.lib.share2.ShareUtils;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.dao.FavoriteDao;
import com.zenreno.reader.model.pojo.CourseInfo;
import com.zenreno.reader.model.pojo.FavoriteInfo;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.net.client.NetworkMonitor;
import com.zenreno.reader.net.client.NetworkType;
import com.zenreno.reader.net.request.RequestFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class DetailCourseActivity extends BaseActivity implements OnClickListener,
        RequestListener {

    /**
     * Shared WebView from BMSApplication. It is nulled in onDestroy, so the view-switching methods
     * check it.
     */
    private WebView webView;

    private FrameLayout webContainer;

    private ImageView favoriteIcon;

    /**
     * 课程信息
     */
    CourseInfo courseInfo;

    private View loadingView;

    private View errorView;

    private View progressView;

    /**
     * Package-visible. It is added to webContainer hidden and made visible by updateContentState
     * once a page is shown.
     */
    Button applyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The overlay feature is requested only on Honeycomb and later. It must also come before
        // super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        }

        super.onCreate(savedInstanceState);

        // Uses the platform ActionBar for the title and the custom icon view.
        getActionBar().setTitle(R.string.ReaderActionShareDefaultTitle);

        setContentView(R.layout.bms_info_detail_layout);

        LayoutInflater inflater = getLayoutInflater();
        View viewTitle = inflater.inflate(R.layout.actionbar_custom_view, null);
        android.app.ActionBar.LayoutParams params = new android.app.ActionBar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        getActionBar().setCustomView(viewTitle, params);
        getActionBar().setDisplayShowCustomEnabled(true);
        favoriteIcon = (ImageView) viewTitle.findViewById(R.id.favorite_icon);
        // Both icons dispatch through onClick by view id.
        favoriteIcon.setOnClickListener(this);

        viewTitle.findViewById(R.id.share_icon).setOnClickListener(this);

        initWebView();

    }

    private void initWebView() {
        webContainer = (FrameLayout) findViewById(R.id.container);
        webView = BMSApplication.getSharedWebView(this);

        // The shared WebView may still be attached to another screen. It has to be removed from
        // that parent before it can be added to this container.
        ViewParent parent = webView.getParent();
        if (parent != null) {
            if (parent instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) parent;
                vp.removeView(webView);
            }
        }

        webView.setWebViewClient(new CourseWebViewClient(this));

        WebChromeClient wc = new CourseChromeClient(this);

        webView.setWebChromeClient(wc);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Index 0 puts the WebView before the container's other children.
        webContainer.addView(webView, 0, lp);

        // Inflated without a parent, so the layout params below decide its size: the submit button
        // width and height, placed on the right and centered vertically.
        applyButton = (Button) getLayoutInflater().inflate(R.layout.course_apply_button, null);
        applyButton.setOnClickListener(this);
        applyButton.setVisibility(View.GONE);
        int buttonWidth = getResources().getDimensionPixelSize(R.dimen.submit_btn_width);
        int buttonHeight = getResources().getDimensionPixelSize(R.dimen.submit_btn_height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        // Added after the WebView, so it draws above the page.
        webContainer.addView(applyButton, params);

        Intent intent = getIntent();
        courseInfo = intent.getParcelableExtra("course_info");

        // A missing extra ends the screen with a toast before the favorite lookup and the page
        // load.
        if (courseInfo == null) {
            Toast.makeText(this, "无法加载该页面", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        FavoriteDao dao = (FavoriteDao) DaoManager.getDao(FavoriteDao.class);
        // The icon reflects whether a favorite with this course id already exists.
        if (dao.existsById(courseInfo.id)) {
            favoriteIcon.setImageResource(R.drawable.reader_share_favorite);
        } else {
            favoriteIcon.setImageResource(R.drawable.reader_favorite);
        }
        String url = courseInfo.courseUrl;
        webView.loadUrl(url);

        loadingView = findViewById(R.id.loadingPb);
        errorView = findViewById(R.id.loadingFailLayout);
        progressView = findViewById(R.id.progressLayout);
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
     * No network or a true error flag leads to showError. Otherwise the page is revealed, the
     * apply button is configured, and the progress layout is hidden.
     */
    final void updateContentState(boolean error) {
        if (NetworkMonitor.getNetworkType() == NetworkType.UNAVAILABLE) {
            showError();
        } else if (error) {
            showError();
        } else {
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);

                // 检测课程是否过期。
                long deadline = Long.parseLong(this.courseInfo.deadline);
                final long currentTime = System.currentTimeMillis();
                // deadline is parsed as a long and compared with System.currentTimeMillis, so it
                // is read as epoch milliseconds. With a deadline of 2000 and a clock of 1500,
                // sign-up stays open and CourseAppliedCheck runs; equal values count as expired. A
                // non-numeric deadline throws NumberFormatException.
                if (currentTime < deadline) {

                    applyButton.setText("报名");
                    TaskRunner.runInBackground(new CourseAppliedCheck(DetailCourseActivity.this));

                } else {
                    applyButton.setText("已过期");

                }
                // The button becomes visible in both cases, but only inside the branch where the
                // WebView exists.
                applyButton.setVisibility(View.VISIBLE);
            }
            progressView.setVisibility(View.GONE);
        }
    }

    private void share() {
        ShareParams params = new ShareParams();
        String title = courseInfo.title;

        String content = courseInfo.summary;
        String url = courseInfo.courseUrl;
        params.putString("title", title);
        // Tags are removed with a lazy match that also crosses newlines, so "<b>A</b>\n<i>B</i>"
        // becomes "A\nB". A null summary throws here, and onClick catches and logs it.
        params.putString("content", content.replaceAll("<(.|\n)*?>", ""));
        params.putString("shareUrl", url);
        params.putString("from", getString(R.string.ReaderActionShareDefaultTitle));
        Bitmap imgThumb = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon120)).getBitmap();
        // The thumbnail is added only when the icon bitmap exists and has not been recycled.
        if (imgThumb != null && !imgThumb.isRecycled()) {
            params.putObject("imgThumb", imgThumb);
        }
        params.putInt("catalog_type", courseInfo.catalogType);
        params.putLong("id", courseInfo.id);
        ShareUtils.share(this, params);

        StatCollector.getInstance().recordStat("btnClick",
                                               "share",
                                               String.valueOf(courseInfo.catalogType),
                                               String.valueOf(courseInfo.id));

        // 统计友盟
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", String.valueOf(courseInfo.id));
        map.put("catalog", String.valueOf(courseInfo.catalogType));
        MobclickAgent.onEvent(this, "share", map);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reloads the page and records btnReload with the catalog type, id and network type name.
        if (id == R.id.toolbar_reload) {
            webView.reload();
            StatCollector.getInstance().recordStat("btnReload",
                                                   String.valueOf(courseInfo.catalogType),
                                                   String.valueOf(courseInfo.id),
                                                   NetworkMonitor.getNetworkType().getName());

        } else if (id == R.id.favorite_icon) {
            FavoriteDao dao = (FavoriteDao) DaoManager.getDao(FavoriteDao.class);
            // Toggle: delete an existing favorite, otherwise insert one built with
            // FavoriteInfo.fromCourseInfo.
            if (dao.existsById(courseInfo.id)) {
                dao.deleteById(courseInfo.id);
            } else {
                dao.insert(FavoriteInfo.fromCourseInfo(courseInfo));
            }

            Map<String, String> map = new HashMap<String, String>();
            map.put("id", String.valueOf(courseInfo.id));
            map.put("catalog", String.valueOf(courseInfo.catalogType));

            // The DAO is queried again after the write, so the icon and the reported 1 or 0
            // reflect what was stored.
            if (dao.existsById(courseInfo.id)) {
                favoriteIcon.setImageResource(R.drawable.reader_share_favorite);
                map.put("favoite", "1");
                StatCollector.getInstance().recordStat("favorite`",
                                                       String.valueOf(courseInfo.catalogType),
                                                       String.valueOf(courseInfo.id),
                                                       "1");
            } else {
                favoriteIcon.setImageResource(R.drawable.reader_favorite);
                map.put("favoite", "0");
                StatCollector.getInstance().recordStat("favorite`",
                                                       String.valueOf(courseInfo.catalogType),
                                                       String.valueOf(courseInfo.id),
                                                       "0");
            }
            // The Umeng event repeats the id, catalog and resulting state sent to StatCollector.
            MobclickAgent.onEvent(this, "favorite", map);
            // Fired after every favorite toggle, whichever way it went.
            BMSApplication.getInstance().getModuleManager().sendEvent(3, null);
        } else if (id == R.id.share_icon) {
            try {
                share();
            } catch (Exception e) {
                Logger.warn(e);
            }

        } else if (id == R.id.btn_apply) {// 课程报名
            // The apply button is hidden while the form is open. The dialog's dismiss is handed to
            // CourseDismissListener.
            applyButton.setVisibility(View.GONE);
            View v2 = getLayoutInflater().inflate(R.layout.apply_layout, null);

            final EditText nameTv = (EditText) v2.findViewById(R.id.apply_name);
            final EditText phoneTv = (EditText) v2.findViewById(R.id.apply_phone);
            final Button okButton = (Button) v2.findViewById(R.id.submit);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(v2);
            // builder.show creates and displays the dialog, so the dismiss listener is attached to
            // a dialog already on screen.
            final AlertDialog dialog = builder.show();
            dialog.setOnDismissListener(new CourseDismissListener(this));
            
            // One watcher instance observes both fields and is given the OK button.
            final CourseApplyTextWatcher watcher = new CourseApplyTextWatcher(this, nameTv, phoneTv, okButton);
            
            // The OK listener receives both fields and the dialog.
            okButton.setOnClickListener(new CourseApplyClickListener(this, nameTv, phoneTv, dialog));

            nameTv.addTextChangedListener(watcher);
            phoneTv.addTextChangedListener(watcher);

            // Prefills from the saved course_apply_name and course_apply_contact preferences. The
            // watcher is attached first, so each setText here triggers it.
            SharedPreferences preferences = BMSApplication.getInstance().getPreferences();
            String oldName = preferences.getString("course_apply_name", null);
            String oldPhone = preferences.getString("course_apply_contact", null);
            if (oldName != null) {
                nameTv.setText(oldName);
            }
            if (oldPhone != null) {
                phoneTv.setText(oldPhone);
            }

        }

    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webContainer.removeAllViews();
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.clearHistory();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {

        // Only TYPE_COURSE_APPLY is handled; other request types are ignored.
        switch (request.getRequestType()) {
            case RequestFactory.TYPE_COURSE_APPLY:
                Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
                // After the success toast, CourseApplySubmitTask runs in the background with the
                // finished request.
                TaskRunner.runInBackground(new CourseApplySubmitTask(this, request));
                break;
        }

    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int reason, int status) {
        switch (request.getRequestType()) {
            case RequestFactory.TYPE_COURSE_APPLY:
                Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
                // A failed submission records apply with the course catalog type, id and result 0.
                StatCollector.getInstance().recordStat("apply",
                                                       String.valueOf(courseInfo.catalogType),
                                                       String.valueOf(courseInfo.id),
                                                       "0");
                break;
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the slide animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a Umeng page session under this activity's name; onPause ends it with the same
        // name.
        MobclickAgent.onPageStart("DetailCourseActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DetailCourseActivity");
        MobclickAgent.onPause(this);
    }
}
