/*
 * A PullToRefreshListView with an isDispatching flag used by SlideView. SlideView sets the flag
 * when it hands a vertical drag to this list. The flag is cleared when that gesture ends with up
 * or cancel, or when the list resets. Events go to the base class unchanged either way.
 */
package com.zenreno.reader.biz.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BMSPullToRefreshListView extends PullToRefreshListView {

    // 是否正在接收由 SlideView 转发的触摸事件
    private boolean isDispatching = false;

    public BMSPullToRefreshListView(Context context) {
        this(context, null);
    }

    public BMSPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDispatching() {
        return isDispatching;
    }

    @Override
    protected void onReset() {
        // Clearing on reset keeps SlideView from intercepting a later gesture as if it were still
        // being handed over.
        isDispatching = false;
        super.onReset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isDispatching) {
            final int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                isDispatching = false;
            }
            return super.dispatchTouchEvent(event);
        }

        return super.dispatchTouchEvent(event);
    }

    public void setIsDispatching(boolean dispatching) {
        isDispatching = dispatching;
    }
}
