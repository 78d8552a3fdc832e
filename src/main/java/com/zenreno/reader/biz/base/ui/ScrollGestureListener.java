package com.zenreno.reader.biz.base.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener for page view scrolling.
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final SlideView slideView;

	/**
	 * Constructs a new listener instance.
	 * 
	 * @param ownerView
	 *            The page view's owner instance.
	 */
	ScrollGestureListener(SlideView ownerView) {
		this.slideView = ownerView;
	}

	/**
	 * Returns true only when |distanceY| is more than twice |distanceX|. For example, dx 10 with
	 * dy 25 passes, but dy 20 does not.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Report the scroll only when the gesture is *mostly* vertical.
		if (Math.abs(distanceX) * 2F < Math.abs(distanceY)) {
			return true;
		}
		return false;
	}

}
