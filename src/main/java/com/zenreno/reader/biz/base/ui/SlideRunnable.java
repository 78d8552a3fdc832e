/*
 * Redraws the strip's current page after setData replaces the ad list.
 */
package com.zenreno.reader.biz.base.ui;

class SlideRunnable implements Runnable {

    final SlideView slideView;

    SlideRunnable(SlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public void run() {
        slideView.invalidateCurrent();
    }
}
