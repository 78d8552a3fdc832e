package com.zenreno.reader.biz.base.ui;

/**
 * Listen to page changing event.
 */
public interface OnPageSelectedListener {
	/**
	 * Will be called when page changed.
	 * 
	 * @param sender
	 *            The sender of the event.
	 * @param position
	 *            The new position of page.
	 */
	void onPageSelected(SlideView sender, int position);
}
