package com.zenreno.reader.biz.base.ui;

import com.zenreno.reader.model.pojo.AdInfo;

/**
 * Listener for ad selection inside a slide view.
 */
public interface OnAdSelectedListener {
	/**
	 * Will be called when an ad inside the slide view is selected.
	 * 
	 * @param sender
	 *            The sender of the event.
	 * @param adInfo
	 *            The ad info of the selected ad.
	 */
	void onAdSelected(SlideView sender, AdInfo adInfo);
}
