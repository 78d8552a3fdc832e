/*
 * Chooses the splash image on a background thread. A campaign described by the "splash_data" JSON
 * preference is shown only inside its time window and only if its PNG is already cached. Otherwise
 * the built-in logo is used. View changes reach the UI thread through ShowSplashViewTask and
 * SetSplashBitmapTask.
 */
package com.zenreno.reader.biz.welcome;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.zenreno.reader.R;
import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.model.download.DownloadManager;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.util.BitmapHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SplashLoader implements Runnable {

	SplashLoader(UserGuideActivity activity) {
		this.activity = activity;
	}

	final UserGuideActivity activity;

	@Override
	public void run() {
		Bitmap bitmap = null;
		long splashId = 0;
		String data = BMSApplication.getInstance().getPreferences()
				.getString("splash_data", null);
		if (data != null) {
			Rect frame = new Rect();
			(activity.getWindow().getDecorView())
					.getWindowVisibleDisplayFrame(frame);
			try {
				JSONObject node = new JSONObject(data);
				long expiredTime = node.getLong("expiredTime");
				long validTime = node.getLong("validTime");
				// Both bounds are exclusive epoch milliseconds. With validTime 1000 and
				// expiredTime 5000, a current time of 3000 shows the campaign, but 5000 does not.
				if (expiredTime > System.currentTimeMillis()
						&& validTime < System.currentTimeMillis()) {
					String url = node.getString("url");
					splashId = node.getLong("id");
					// The directory string is joined directly to the id, so id 42 maps to
					// getImageDir() + "42.png".
					File target = new File(activity.app.getImageDir()
							+ splashId + ".png");
					if (!target.exists()) {
						// A missing file starts its download and leaves bitmap null, so this
						// launch falls back to the logo.
						DownloadManager.getInstance().startDownload(url,
								target.getAbsolutePath());
					} else {
						bitmap = BitmapHelper.fitToFrame(frame,
								BitmapFactory.decodeFile(target
										.getAbsolutePath()), true, true);
					}
				}
			} catch (Exception e) {
				// Malformed JSON, a missing key or a decode failure all land here and fall back to
				// the logo.
				Logger.warn(e);
				bitmap = null;
			}
		}
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.splash_logo);
			activity.runOnUiThread(new ShowSplashViewTask(this));
		} else {
			// Only a campaign image is counted; id 42 records "splash_show`42``" plus an Umeng
			// event with id 42.
			StatCollector.getInstance().increment(
					"splash_show`" + String.valueOf(splashId) + "``");
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", String.valueOf(splashId));
			MobclickAgent.onEvent(activity, "splash_show", params);
		}
		if (bitmap != null) {
			activity.runOnUiThread(new SetSplashBitmapTask(this,
					bitmap));
		}
	}
}
