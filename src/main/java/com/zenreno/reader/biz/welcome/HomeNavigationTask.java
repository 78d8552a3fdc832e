/*
 * Posted from onCreate when the home activity is already running; it opens home without showing
 * the splash.
 */
package com.zenreno.reader.biz.welcome;

/**
 * 直接跳转到首页
 */
class HomeNavigationTask implements Runnable {

	HomeNavigationTask(UserGuideActivity activity) {
		this.activity = activity;
	}

	final UserGuideActivity activity;

	@Override
	public void run() {
		activity.goToHome();
	}
}
