/*
 * Drives auto-advance. Message 0 shows the next ad and re-posts itself 3 s later, so it keeps
 * cycling until stopAutoSwitch removes the pending message.
 */
package com.zenreno.reader.biz.base.ui;

import android.os.Handler;
import android.os.Message;

import com.zenreno.reader.module.log.Logger;

class SlideHandler extends Handler {

    final SlideView slideView;

    SlideHandler(SlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                Logger.debug("handleMessage MSG_SWITCH ");
                slideView.showNextAd();
                slideView.handler.sendEmptyMessageDelayed(0, 3000L);
                break;
        }
    }
}
