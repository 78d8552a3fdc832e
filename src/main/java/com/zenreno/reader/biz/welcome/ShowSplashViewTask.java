/*
 * Makes the splash logo view visible. SplashLoader posts it only when it falls back to the
 * built-in logo.
 */
package com.zenreno.reader.biz.welcome;

import android.view.View;

import com.zenreno.reader.module.log.Logger;

class ShowSplashViewTask implements Runnable {

	ShowSplashViewTask(
			SplashLoader loader) {
		this.loader = loader;
	}

	final SplashLoader loader;

	@Override
	public void run() {
		Logger.debug("setImageBitmap");
		loader.activity.splashLogoImage
				.setVisibility(View.VISIBLE);
	}
}
