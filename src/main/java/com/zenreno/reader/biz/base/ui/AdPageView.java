/*
 * Draws one slide of the ad strip and turns touch gestures on the current page into paging.
 * SlideGestureListener forwards down, scroll, fling and tap events here. A horizontal drag sets
 * touchState to 64; onDraw then paints the switcher's next view beside this one, both shifted by
 * scrollOffset, so the two pages follow the finger. slideByOffset loads the previous or following
 * ad index into the next view, wrapping around the list, before that view is shown. A fling, or a
 * release past 50 px, hands off to SlideView.animateSwitch. Images come from ImageLoader, with a
 * centred placeholder drawn until onLoaded triggers a redraw.
 */
package com.zenreno.reader.biz.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.zenreno.reader.lib.bitmap.CacheableBitmapDrawable;
import com.zenreno.reader.model.pojo.AdInfo;
import com.zenreno.reader.module.bitmapcache.ImageCallback;
import com.zenreno.reader.module.bitmapcache.ImageLoader;

/**
 * 单张广告
 *
 */
class AdPageView extends View implements ImageCallback {
    /**
     * Owning strip. It supplies the ad list and its lock, the sizes, the placeholder, the shared
     * gesture detector and the switcher's current and next views.
     */
    final SlideView slideView;

    /**
     * Index into slideView.adList that this page draws. setPreviousPosition or setNextPosition
     * writes it on the next view before that view slides in.
     */
    int adPosition = 0;

    private int viewWidth;

    private int viewHeight;

    /**
     * Set by onFlingAd so that ACTION_UP in onTouchEvent does not start a second switch for the
     * same gesture.
     */
    private boolean flinged;

    /**
     * Total horizontal travel in pixels, start x minus current x. A positive value means the
     * finger moved left, so the following ad is revealed from the right.
     */
    private int scrollOffset;

    /**
     * Sign (1 or -1) of the scrollOffset for which slideByOffset last ran. The next view is
     * re-chosen only when the drag direction flips. A value of 0 forces a choice on the first
     * horizontal move.
     */
    private int lastDirection;
    private boolean scrolled = false;
    /**
     * 0 means idle, 1 means just touched down, 64 means the drag is locked horizontal and 32 means
     * it is locked as not horizontal. onDraw tests bit 0x40.
     */
    private int touchState = 0;

    public AdPageView(SlideView slideView, Context context) {
        super(context);
        this.slideView = slideView;
    }

    /**
     * Sets adView to the index before i, wrapping to the last ad. For example, with 5 ads, i=0
     * gives 4 and i=3 gives 2. An empty list leaves adPosition unchanged.
     */
    private synchronized void setPreviousPosition(AdPageView adView, int i) {
        int pos = slideView.getDataCount();
        if (pos != 0) {
            if (i <= 0) {
                adView.adPosition = pos - 1;
            } else {
                adView.adPosition = i - 1;
            }
        }
    }

    private void drawAd(Canvas canvas) {
        // The strip's lock keeps setData and releaseAdImages from replacing the list between the
        // size check and the get.
        synchronized (slideView.lock) {
            boolean showPlaceholder = true;
            if (slideView.adList != null && adPosition < slideView.adList.size()) {
                AdInfo ad = (AdInfo) slideView.adList.get(adPosition);

                // 缓加载
                CacheableBitmapDrawable cachedBitmap = ImageLoader.load(ad.iconUrl, this,  viewWidth, viewHeight, 0f);
                // A null result means the image is not ready yet. This view was passed as the
                // callback, so onLoaded will redraw it; the placeholder is drawn until then.
                if (cachedBitmap != null) {
                    Bitmap bitmap = cachedBitmap.getBitmap();
                    // Stretches the whole bitmap to fill the view, without keeping its aspect
                    // ratio.
                    canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, viewWidth, viewHeight), null);
                    showPlaceholder = false;
                }
            }

            if (showPlaceholder) {
                // Centres the placeholder, using placeholderWidth for both axes. For example, a
                // 600 px wide view with an 80 px placeholder gives l = 300 - 40 = 260.
                int l = (viewWidth >> 1) - (slideView.placeholderWidth >> 1);
                int t = (viewHeight >> 1) - (slideView.placeholderWidth >> 1);
                canvas.drawBitmap(slideView.placeholderBitmap, l, t, null);
            }
        }
    }

    /**
     * 根据偏移值进行切换 数据
     * @param i
     * @return
     */
    boolean slideByOffset(int i) {
        // A positive i (finger moved right) loads the previous ad into the next view and returns
        // false. Zero or a negative i loads the following ad and returns true. Callers pass that
        // result to animateSwitch as its increase flag.
        AdPageView nextView = slideView.getNextView();
        AdPageView currView = slideView.getCurrentView();

        boolean needSwitch = false;
        if (i > 0) {
            // 上一张
            setPreviousPosition(nextView, currView.adPosition);
        } else {
            // 下一张
            setNextPosition(nextView, currView.adPosition);
            needSwitch = true;
        }

        // Keeps the next view's left and top but stretches its right and bottom to the strip size,
        // so it can be drawn alongside this page.
        nextView.layout(nextView.getLeft(), nextView.getTop(), slideView.width, slideView.height);
        return needSwitch;
    }

    /**
     * 手指触摸 状态
     * @param motionEvent
     */
    public void beginTouch(MotionEvent motionEvent) {
        // Resets the per-gesture state. State 1 means the drag direction is not yet known.
        flinged = false;
        scrollOffset = 0;
        touchState = 1;
    }

    public void onScrollAd(MotionEvent from, MotionEvent to, float v, float v1) {
        // Both offsets are measured from the down event, so they are total travel, not per-step
        // deltas.
        int xOffset = (int) from.getX() - (int) to.getX();
        int yOffset = (int) from.getY() - (int) to.getY();

        if (touchState == 1){
            lastDirection = 0;
            // The gesture counts as horizontal only when x travel is more than twice y travel.
            // dx=30, dy=10 pages; dx=30, dy=20 becomes state 32 and is ignored until the next
            // touch down.
            if (Math.abs(xOffset) > Math.abs(yOffset) * 2) {
                touchState = 64;
                scrollOffset = xOffset;
                // Negated so that a leftward drag (positive scrollOffset) selects the following
                // ad.
                slideByOffset(-scrollOffset);
            } else {
                touchState = 32;
            }
        } else if ((touchState & 64) != 0) {

            scrollOffset = xOffset;
            if (scrollOffset != 0) {
                int drc = scrollOffset > 0 ? 1 : -1;
                // The neighbour is re-selected only when the drag reverses, not on every move
                // event.
                if (drc != lastDirection) {
                    slideByOffset(-scrollOffset);
                    lastDirection = drc;
                }
            }
        }
        scrolled = true;
        invalidate();
    }

    @Override
    public void onLoaded(String url, Drawable drawable) {
        postInvalidate();
    }

    public void onTapAd(MotionEvent motionEvent) {
        if (slideView.onImageClickListener != null &&  slideView.adList != null) {
            slideView.onImageClickListener.onAdSelected(slideView,  (AdInfo) slideView.adList.get(slideView.getCurrentPosition()));
        }
    }

    // 水平方向 翻页
    public void onFlingAd(MotionEvent from, MotionEvent to, float v, float v1) {
        // offset here is to minus from, the opposite sign of scrollOffset, which is the sign
        // slideByOffset expects. For example, a 120 px flick left gives -120; slideByOffset
        // returns true and the strip advances. Flicks of 50 px or less just redraw in place.
        touchState = 0;
        flinged = true;
        int offset = (int)to.getX() - (int) from.getX();
        if (Math.abs(offset) > 50) {
            boolean switcher = slideByOffset(offset);
            // Passing scrollOffset lets the animation start where the drag left the pages.
            slideView.animateSwitch(switcher, scrollOffset, viewWidth);
            scrollOffset = 0;
        } else {
            invalidate();
        }
    }

    @Override
    public void onLoadFailed(String url, Drawable drawable) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While dragging horizontally, the next view is drawn one view width to the side, then
        // this page is drawn shifted by -scrollOffset. For example, with width 600 and
        // scrollOffset 200, the next view starts at x=400 and this page at x=-200.
        if ((touchState & 0x40) != 0) {
            canvas.save();
            if (scrollOffset > 0) {
                canvas.translate((float) viewWidth - (float) scrollOffset, 0f);
            } else {
                canvas.translate(0f - ((float) viewWidth + (float) scrollOffset), 0f);
            }
            AdPageView adPageView = slideView.getNextView();
            // Clearing the next view's state makes its draw paint only its own ad, not another
            // neighbour.
            adPageView.touchState = 0;
            adPageView.draw(canvas);
            canvas.restore();
            canvas.save();
            canvas.translate(-scrollOffset, 0);
        }
        drawAd(canvas);
        if ((touchState & 0x40) != 0) {
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int i2, int i3) {
        // Cached for drawAd, for onDraw's offsets and as animateSwitch's switch distance.
        viewWidth = width;
        viewHeight = height;
        super.onSizeChanged(width, height, i2, i3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // With one ad or none, touches never page: they go on to the switcher, whose click opens the ad.
        boolean result = slideView.adList != null && slideView.adList.size() > 1;
        // Events are handled only when there is more than one ad. Down stops auto switching and up
        // restarts it. Every event goes to the shared gesture detector, which calls back into the
        // current page.
        if (slideView.adList != null && (slideView.adList == null || slideView.adList.size() > 1)) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    slideView.stopAutoSwitch();
                    slideView.gestureDetector.onTouchEvent(motionEvent);
                    break;
                case MotionEvent.ACTION_UP:
                    slideView.startAutoSwitch();
                    slideView.gestureDetector.onTouchEvent(motionEvent);

                    // A fling has already animated. Otherwise a released horizontal drag of 50 px
                    // or less snaps back, and a longer one completes the switch in the drag's
                    // direction.
                    if (!flinged) {
                        if ((touchState & 0x40) != 0) {
                            touchState = 0;
                            if (Math.abs(scrollOffset) <= 50) {
                               invalidate();
                                scrollOffset = 0;
                                if (scrolled) {
                                    scrolled = false;
                                    invalidate();
                                }
                            } else {
                                slideView.animateSwitch(scrollOffset > 0, scrollOffset, viewWidth);
                            }
                        }
                    }
                    break;
                default:
                    // 手势
                    if (slideView.gestureDetector.onTouchEvent(motionEvent)) {
                        result = super.onTouchEvent(motionEvent);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    slideView.gestureDetector.onTouchEvent(motionEvent);
                    break;
            }
        }

        return result;
    }

    /**
     * Sets adView to the index after i, wrapping to 0. For example, with 5 ads, i=4 gives 0 and
     * i=1 gives 2. An empty list leaves adPosition unchanged.
     */
    private synchronized void setNextPosition(AdPageView adView, int i) {
        int pos = slideView.getDataCount();
        if (pos != 0) {
            if (i < pos - 1) {
                adView.adPosition = i + 1;
            } else {
                adView.adPosition = 0;
            }
        }
    }
}
