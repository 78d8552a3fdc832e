package com.zenreno.reader.lib.share2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.lib.share.ShareDialog;

/**
 * 分享入口
 */
public class ShareUtils {

	/**
	 * Opens the share dialog for these params.
	 */
	public static void share(Activity activity, ShareParams shareParams) {
		new ShareDialog(activity, shareParams).show();
	}

	/**
	 * The platform's app key, from the manifest's meta-data "<platform>_app_key"; the fallback when
	 * none is set.
	 */
	public static String getPlatformKey(String platform, String fallback) {
		Context context = BMSApplication.getInstance();
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (metaData != null && metaData.getString(platform + "_app_key") != null) {
				return metaData.getString(platform + "_app_key");
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return fallback;
	}

	/**
	 * The bitmap's size in bytes.
	 */
	public static int getBitmapSize(Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
