/*
 * A ViewGroup showing a swipeable, auto-advancing ad banner whose height is half its width. It
 * holds a ViewSwitcher of two AdPageView pages plus a PageIndicatorView. The current page draws
 * adList[currentPosition]; the other page is filled with a neighbouring index just before a
 * switch. animateSwitch commits that index, plays the slide and reports it to the listener and to
 * the stat and MobclickAgent events. SlideHandler calls showNextAd every 3 s while auto switching
 * is on, and onInterceptTouchEvent hands mostly vertical drags to an attached
 * BMSPullToRefreshListView. adList is replaced, read and released under lock.
 */
package com.zenreno.reader.biz.base.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ViewSwitcher;

import com.zenreno.reader.R;
import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.pojo.AdInfo;
import com.zenreno.reader.module.bitmapcache.ImageLoader;
import com.zenreno.reader.module.log.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告条 滑动组件
 */
public class SlideView extends ViewGroup implements View.OnClickListener, ViewSwitcher.ViewFactory {

    // 当前索引
    int currentPosition = 0;

    /**
     * width and height are set in onLayout; AdPageView lays out the incoming page to these sizes.
     */
    int width;

    int height;

    ViewSwitcher switcher;

    GestureDetector gestureDetector;

    /**
     * A raw list whose elements are cast to AdInfo wherever they are read.
     */
    List adList;

    OnAdSelectedListener onImageClickListener;

    private Context context;

    /**
     * Guards adList in setData, releaseAdImages, getDataCount and AdPageView.drawAd.
     */
    final Object lock = new Object();

    int placeholderWidth;

    int dotSize;

    /**
     * Dot size, dot spacing and margin in dp, converted to pixels with the screen density in init.
     */
    private static int dotSizeDp = 3;

    private static int dotSpacingDp = 3;

    private static int marginDp = 6;

    private int dotSpacing;

    int dotMargin;

    private PageIndicatorView indicator;

    Bitmap placeholderBitmap;

    private OnPageSelectedListener onSwitchListener;

    /**
     * The field initializer binds this Handler to the Looper of the thread that constructs the
     * view, so auto-switch messages run on that thread.
     */
    Handler handler = new SlideHandler(this);

    // 手指按下时的坐标
    private float downX;

    private float downY;

    private BMSPullToRefreshListView pullToRefreshListView;

    private GestureDetector verticalScrollDetector;

    public SlideView(Context context) {
        super(context);
        init(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Decoded once and shared by both pages as the placeholder shown while an ad image loads.
        placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_slideview);
        placeholderWidth = placeholderBitmap.getWidth();
        gestureDetector = new GestureDetector(context,new SlideGestureListener(this));
        verticalScrollDetector = new GestureDetector(context, new ScrollGestureListener(this));

        switcher = new ViewSwitcher(context);
        switcher.setFactory(this);
        switcher.setOnClickListener(this);
        indicator = new PageIndicatorView(this, context);
        addView(switcher);
        addView(indicator);

        float density = context.getResources().getDisplayMetrics().density;
        // The int casts truncate. At density 2, dotSize and dotSpacing are 6 px and dotMargin is
        // 12 px.
        dotSize = (int) (dotSizeDp * density);
        dotSpacing = (int) (dotSpacingDp * density);
        dotMargin = (int) (marginDp * density);
    }

    /**
     * 动画切换 索引值
     * @param increase
     * @param offset
     * @param switchDistance
     */
    final void animateSwitch(boolean increase, float offset, float switchDistance) {
        // Commits to the index already placed on the next view, so slideByOffset has to run before
        // this.
        currentPosition = getNextView().adPosition;
        indicator.invalidate();

        // The fraction of a page already dragged, capped at 1. For example, a 150 px drag on a 600
        // px page gives 0.25.
        float animStartOffset = Math.abs(offset) / switchDistance;
        if (animStartOffset > 1) animStartOffset = 1;

        float toXValue, fromXValue;
        // When increasing, the incoming page moves from 0.75 widths right to 0 and the outgoing
        // page from -0.25 to -1; the decreasing case is mirrored. The duration covers only what
        // remains: 400*(1-0.25) = 300 ms, or 0 ms after a full-page drag.
        if (increase) {
            toXValue = -1;
            fromXValue = 1 - animStartOffset;
            offset = -animStartOffset;
        } else {
            toXValue = 1;
            fromXValue = animStartOffset - 1;
            offset = animStartOffset;
        }

        TranslateAnimation animIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, fromXValue, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
        TranslateAnimation animOut = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, offset, TranslateAnimation.RELATIVE_TO_SELF, toXValue, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
        long duration = (long) (400 * (1 -  animStartOffset));
        animIn.setDuration(duration);
        animOut.setDuration(duration);
        switcher.setInAnimation(animIn);
        switcher.setOutAnimation(animOut);
        // showNext swaps the switcher's children, so the page just prepared as the next view
        // becomes the current view.
        switcher.showNext();

        // 回调
        if (onSwitchListener != null) {
            onSwitchListener.onPageSelected(this, currentPosition);
        }
        if (adList != null && currentPosition < adList.size()) {
            AdInfo adInfo = (AdInfo) adList.get(currentPosition);
            StatCollector.getInstance().recordStat("adShow", adInfo.catalog + "", adInfo.id + "", currentPosition + "");

            Map map = new HashMap();
            map.put("id", adInfo.id + "");
            map.put("catalog", adInfo.catalog + "");
            map.put("mViewPosition", currentPosition + "");
            MobclickAgent.onEvent(context, "ad_show", map);
        }
    }

    /**
     * Does nothing with fewer than two ads. -100 selects the following ad, and offset 0 gives the
     * full 400 ms animation.
     */
    final void showNextAd() {
        if (getDataCount() > 1) {
            ((AdPageView) switcher.getCurrentView()).slideByOffset(-100);
            animateSwitch(true, 0, switcher.getWidth());
        }
    }

    final AdPageView getCurrentView() {
        return (AdPageView) switcher.getCurrentView();
    }

    final AdPageView getNextView() {
        return (AdPageView) switcher.getNextView();
    }

    public void invalidateCurrent() {
        getCurrentView().invalidate();
    }

    /**
     * 释放图片资源
     */
    public void releaseAdImages() {
        // Removes each listed ad's image from ImageLoader's cache. setData calls this before
        // replacing the list, so the old images are dropped.
        synchronized (lock) {
            if (adList != null) {
                // 从缓存中清理
                for (AdInfo adInfo : (List<AdInfo>) adList) {
                    ImageLoader.remove(adInfo.iconUrl);
                }
            }
        }
    }

    public void stopAutoSwitch() {
        handler.removeMessages(0);
        Logger.debug("stopAutoSwitch");
    }

    /**
     * 自动切换
     */
    public void startAutoSwitch() {
        // Removing any pending message first keeps repeated calls from running several overlapping
        // loops.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 3000L);
        Logger.debug("startAutoSwitch");
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getDataCount() {
        synchronized (lock) {
            // A null list counts as zero ads.
            return adList == null ? 0 : adList.size();
        }
    }

    public OnAdSelectedListener getOnImageClickListener() {
        return onImageClickListener;
    }

    @Override
    public View makeView() {
        // ViewSwitcher calls this to create its two pages.
        return new AdPageView(this, context);
    }

    @Override
    public void onClick(View v) {
        // Called through the switcher's click listener. It reports the current ad to the listener
        // and records an adClick stat and an ad_click event.
        if (adList != null && currentPosition < adList.size()) {
            AdInfo adInfo = (AdInfo) adList.get(currentPosition);
            if (onImageClickListener != null ) {
                onImageClickListener.onAdSelected(this, adInfo);
            }
            StatCollector.getInstance().recordStat("adClick", adInfo.catalog + "", adInfo.id + "", currentPosition + "");

            Map map = new HashMap();
            map.put("id", adInfo.id+"");
            map.put("url", adInfo.iconUrl);
            MobclickAgent.onEvent(getContext(), "ad_click", map);
        }
    }

    @SuppressLint("Recycle")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A non-null list with at most one ad gets the default intercept behaviour, so no paging
        // or hand-off happens.
        if (adList != null && adList.size() <= 1){
            // 只有一张广告时交给默认处理
            return super.onInterceptTouchEvent(event);
        }

        //解决左右滑动，上下滑动 冲突问题
        if (pullToRefreshListView != null) {
            int action = event.getAction();
            Logger.debug("onInterceptTouchEvent action " + action);
            // While the list is receiving a handed-over drag, this view keeps intercepting and
            // lets the parent intercept again; up ends the hand-off.
            if (pullToRefreshListView.isDispatching()) {
                getParent().requestDisallowInterceptTouchEvent(false);
                if (action == MotionEvent.ACTION_UP) {
                    pullToRefreshListView.setIsDispatching(false);
                }
                return true;
            }

            boolean dispatch = false;
            switch (action) {
                // For other actions, such as cancel, the hand-off is cleared and the parent is
                // kept from intercepting.
                default:
                    pullToRefreshListView.setIsDispatching(false);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    // Stops the parent from intercepting so that a horizontal drag stays with the
                    // banner.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag counts as vertical only when y travel exceeds four times x travel; dx
                    // 5, dy 30 qualifies, but dx 10, dy 30 does not. verticalScrollDetector then
                    // makes the final decision.
                    if (Math.abs(event.getX() - downX) * 4 < Math.abs(event.getY() - downY)) {
                        dispatch = verticalScrollDetector.onTouchEvent(event);
                    }
                    if (dispatch) {
                        // 竖直手势 交给下拉刷新列表处理
                        Logger.debug("dispatchTouchEvent ACTION_DOWN ");
                        pullToRefreshListView.setIsDispatching(true);
                        // The list never saw the real down event, so a synthetic down at the
                        // original touch point starts its gesture from where the finger landed.
                        pullToRefreshListView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, downX, downY, 0));
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    break;
            }

            // Returns true only when the drag was handed over, which takes the rest of the gesture
            // away from the pages.
            return dispatch;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        width = r - l;
        height = b - t;

        // 切换View 布局
        switcher.layout(0, 0, width, height);
        // The indicator strip is two dots plus two spacings tall and ends one spacing above the
        // bottom. At density 2 that is a 24 px strip from height-24 to height-6.
        int h = dotSize * 2 + dotSpacing * 2;
        indicator.layout(0, height - h, width, height - dotSpacing);
        // The current page is laid out explicitly as well as the switcher.
        getCurrentView().layout(0, 0, width, height);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored and the height is half the width; for example, 720 px wide
        // gives 360.
        int height = widthSize * 4 / 8;
        setMeasuredDimension(widthSize, height);
    }

    public void setData(List data) {
        synchronized (lock) {
            // 从缓存中清理
            releaseAdImages();

            // The lock is held across both the release and the swap. releaseAdImages takes the
            // same lock again, which Java monitors allow because they are reentrant.
            adList = data;
            if (Logger.isEnabled()) {
                for (Object o : data) {
                    Logger.debug("SlideView AdInfo " + (AdInfo) o);
                }
            }
            // The redraw of the current page goes through TaskRunner.runOnUiThread rather than
            // invalidating directly here.
            TaskRunner.runOnUiThread(new SlideRunnable(this));
        }
    }

    public void setOnImageClickListener(OnAdSelectedListener listener) {
        this.onImageClickListener = listener;
    }

    public void setOnSwitchListener(OnPageSelectedListener listener) {
        this.onSwitchListener = listener;
    }

    /**
     * Without this, onInterceptTouchEvent never hands vertical drags to a list.
     */
    public void setPullToRefreshListView(BMSPullToRefreshListView listView) {
        this.pullToRefreshListView = listView;
    }
}
