/*
 * Tells whether a package is installed by asking the package manager for its info, and counts
 * NameNotFoundException as not installed.
 */
package com.zenreno.reader.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

	/**
	 * 判断应用是否已安装
	 */
	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
