/*
 * Collects app and device facts from the package manager, the telephony and Wi-Fi services, string
 * resources and shared preferences, and adds small helpers for a WebView, private file dirs, day
 * checks and sharing text. Each lookup that can fail catches the failure and returns null, or 0
 * for the version code, so callers test for a missing value instead of handling exceptions. The
 * crash dirs are made under the app's files dir on each call. All members are static, and the
 * class keeps no state of its own.
 */
package com.zenreno.reader.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenreno.reader.R;

import java.io.File;
import java.util.Calendar;

/**
 * 应用与设备信息
 */
public class AppInfo {

	/**
	 * JavaScript and DOM storage are on for pages that need scripts, and the lint warning about
	 * that is suppressed. A wide viewport with overview mode lets a page laid out for a wider
	 * screen zoom out to the WebView's width. LOAD_DEFAULT follows the pages' HTTP cache rules.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void configureWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	/**
	 * The channel is the manifest's UMENG_CHANNEL meta-data, or null when it is missing.
	 */
	public static String getChannelId(Context context) {
		try {
			// Without GET_META_DATA the returned info carries no metaData bundle.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// The value is read as Object because a meta-data value that looks like a number is
			// stored as a number, and toString turns it back into text.
			Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
			return channel == null ? null : channel.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Flags 0 are enough for versionName and versionCode. Both version getters share this lookup
	 * of the app's own package, and they map its null result to null or 0.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Null when the package can't be read.
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? null : info.versionName;
	}

	/**
	 * versionCode is deprecated on newer API levels, so the warning is suppressed. A result of 0
	 * means the package info could not be read.
	 */
	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * Comes from the string resource build_sn, not from the package info.
	 */
	public static String getBuildNumber(Context context) {
		return context.getString(R.string.build_sn);
	}

	/**
	 * True when ms falls on the current local calendar day.
	 */
	public static boolean isToday(long ms) {
		// Both calendars use the device's default time zone, so "today" follows local time. YEAR
		// is compared as well because day 100 of last year has the same DAY_OF_YEAR as day 100 of
		// this year.
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(ms);
		return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Phone ids are null where the permission is missing or the phone can't give them.
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		// The broad catch turns a SecurityException from a missing phone permission, or any other
		// failure, into null.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getImsi(Context context) {
		try {
			// Follows the same pattern as getImei, but reads the SIM subscriber id.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getMacAddress(Context context) {
		try {
			// The Wi-Fi service is taken from the application context, as Android lint asks, so
			// that the manager does not hold on to an activity.
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wm == null || wm.getConnectionInfo() == null ? null : wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return null;
		}
	}

	private static File getDir(Context context, String name) {
		// mkdirs leaves a dir that already exists as it is, so each call can create the dir when
		// it is needed.
		File dir = new File(context.getFilesDir(), name);
		dir.mkdirs();
		return dir;
	}

	/**
	 * Created if missing, so a report can be written into it at once.
	 */
	public static File getCrashDir(Context context) {
		return getDir(context, "crash");
	}

	public static File getNativeCrashDir(Context context) {
		// Sits beside the crash dir under the files dir and is made in the same way.
		return getDir(context, "native_crash");
	}

	/**
	 * The uuid that BMSApplication.getOrCreateUuid keeps in the "BMSClient" preferences.
	 */
	public static String getUuid(Context context) {
		// Mode 0 is MODE_PRIVATE. The result is null until a uuid has been stored.
		return context.getSharedPreferences("BMSClient", 0).getString("pref_uuid", null);
	}

	/**
	 * Offers the text to any app that takes plain text, under the chooser title.
	 */
	public static void sendText(Context context, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// createChooser shows the app picker every time, even when a default app is set for plain
		// text.
		Intent chooser = Intent.createChooser(intent, title);
		// NEW_TASK is needed when context is not an activity, for example the application context,
		// because startActivity from such a context throws without it.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
