/*
 * Resolves and caches the download directory, preferring the app's external Download files folder
 * and falling back to one under internal storage; every call recreates the directory if it has
 * been deleted.
 */
package com.zenreno.reader.model.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class DownloadStorage {
    private static File sDownloadDir;

    public static File getDownloadDir(Context context) {
        if (sDownloadDir == null) {
            sDownloadDir = getExternalDownloadDir(context, Environment.DIRECTORY_DOWNLOADS);
            if (sDownloadDir == null) {
                sDownloadDir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
            }
        }
        if (!sDownloadDir.exists()) {
            //不存在则创建路径
            sDownloadDir.mkdirs();
        }
        return sDownloadDir;
    }

    private static File getExternalDownloadDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            // When the system gives no external directory, a fixed /sdcard path is tried, and null
            // is returned if it still does not exist.
            dir = new File("/sdcard/Android/data/"
                    + context.getPackageName()
                    + "/files/" + type);
            dir.mkdirs();
        }
        return dir.exists() ? dir : null;
    }

    public static boolean fileExists(String path) {
        // Null or empty paths count as missing.
        return !TextUtils.isEmpty(path) ? new File(path).exists() : false;
    }
}
