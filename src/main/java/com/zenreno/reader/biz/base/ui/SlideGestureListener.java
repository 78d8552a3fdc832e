/*
 * Routes callbacks from SlideView's gestureDetector to whichever AdPageView the switcher currently
 * shows. Down begins a touch, scroll drags the page, a fling switches pages and a single tap
 * selects the ad.
 */
package com.zenreno.reader.biz.base.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Slide手势处理
 *
 */
class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {

    final SlideView slideView;

    SlideGestureListener(SlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        ((AdPageView) slideView.switcher.getCurrentView()).beginTouch(motionEvent);
        // Returning true from onDown makes GestureDetector go on to report scroll and fling events
        // for this gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        ((AdPageView) slideView.switcher.getCurrentView()).onFlingAd(motionEvent, motionEvent1, v, v1);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        ((AdPageView) slideView.switcher.getCurrentView()).onScrollAd(motionEvent, motionEvent1, v, v1);
        return true;
    }


    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        ((AdPageView) slideView.switcher.getCurrentView()).onTapAd(motionEvent);
        return true;
    }
}
