/*
 * Releases guide images on the UI thread. It clears the container background, detaches each page's
 * image and recycles its bitmap, then empties the pager. UserGuideActivity posts it five seconds
 * after the enter button is pressed.
 */
package com.zenreno.reader.biz.welcome;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.zenreno.reader.R;

/**
 * 释放引导页的图片
 *
 */
class ClearImagesTask implements Runnable {

	ClearImagesTask(UserGuideActivity activity) {
		this.activity = activity;
	}

	final UserGuideActivity activity;

	@Override
	public void run() {
		if (activity.guideContainer != null) {
			activity.guideContainer
					.setBackgroundDrawable(null);
		}
		if (activity.guidePages != null) {
			for (Object pObject : activity.guidePages) {
				ImageView imageView = (ImageView) ((View) pObject)
						.findViewById(R.id.guideImageView);
				Drawable image = imageView.getDrawable();
				// The view drops its bitmap before recycle(), so it never draws a recycled bitmap.
				imageView
						.setImageBitmap(null);
				// 回收图片内存
				if (image != null && image instanceof BitmapDrawable) {
					Bitmap bmp = ((BitmapDrawable) image)
							.getBitmap();
					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
					}
				}
			}
			activity.viewPager.removeAllViews();
		}

	}
}
