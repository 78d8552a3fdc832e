package com.zenreno.reader.util;

import java.io.File;

public class RootUtils {
	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su" };

	/**
	 * 是否已root: an su binary in one of the usual places.
	 */
	public static boolean isRooted() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
