/*
 * Returning true consumes every touch on the splash view, so nothing beneath it reacts while the
 * splash shows.
 */
package com.zenreno.reader.biz.welcome;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拦截闪屏上的所有触摸事件
 *
 */
class TouchBlocker implements View.OnTouchListener {

	TouchBlocker(UserGuideActivity activity) {
		this.activity = activity;
	}

	final UserGuideActivity activity;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
