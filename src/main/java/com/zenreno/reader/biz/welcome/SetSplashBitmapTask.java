/*
 * Holds a bitmap decoded off the main thread and sets it on the splash image view when run on the
 * UI thread.
 */
package com.zenreno.reader.biz.welcome;

import android.graphics.Bitmap;

import com.zenreno.reader.module.log.Logger;

class SetSplashBitmapTask implements Runnable {

	SetSplashBitmapTask(
			SplashLoader loader, Bitmap bitmap) {
		this.loader = loader;
		this.bitmap = bitmap;
	}

	final SplashLoader loader;
	final Bitmap bitmap;

	@Override
	public void run() {
		Logger.debug("setImageBitmap");
		loader.activity.splashImage.setImageBitmap(bitmap);
	}
}
