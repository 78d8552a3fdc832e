/*
 * Background job behind ImageLoader.load: it tries the local cache file first and, if nothing was
 * decoded, the network is available and the "2g3g_no_image" preference is off, downloads the URL
 * into that file and decodes again. A resulting drawable is put into the memory cache under the
 * task's key and a CallbackTask is posted to the UI thread; when nothing loads, no callback is
 * made.
 */
package com.zenreno.reader.module.bitmapcache;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.lib.bitmap.CacheableBitmapDrawable;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.download.DownloadManager;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.net.client.NetworkMonitor;
import com.zenreno.reader.net.client.NetworkType;

final class LoadTask implements Runnable {
    final BMSApplication application;
    final String url;
    final int width;
    final int height;
    /**
     * scale carries ImageLoader's maxSize and forceScale its isBorder flag.
     */
    final float scale;
    final boolean forceScale;
    final MemoryCache memoryCache;
    final String key;
    final ImageCallback callback;

    LoadTask(BMSApplication application,
             String url,
             int width,
             int height,
             float scale,
             boolean forceScale,
             MemoryCache memoryCache,
             String key,
             ImageCallback callback) {
        this.application = application;
        this.url = url;
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.forceScale = forceScale;
        this.memoryCache = memoryCache;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run() {
        String cacheFile = ImageLoader.getCacheFileName(application, url);
        CacheableBitmapDrawable dra = ImageLoader.loadFromFile(
                cacheFile, width, height, scale, forceScale);

        // download
        if(dra == null
                && NetworkMonitor.getNetworkType() != NetworkType.UNAVAILABLE
                && !application.getPreferences().getBoolean(
                        "2g3g_no_image",
                        false)){
            boolean success = DownloadManager.getInstance().startDownload(
                    url, cacheFile);
            Logger.debug("BitmapCache#downloadFile success: " + success);
            // The file is decoded a second time only when startDownload reports success.
            if(success) {
                dra = ImageLoader.loadFromFile(cacheFile,
                        width, height, scale, forceScale);
            }
        }

        if(dra != null) {
            // The put must come before posting, because CallbackTask reads the drawable back from
            // the cache rather than from this task.
            memoryCache.put(key, dra);
            TaskRunner.runOnUiThread(new CallbackTask(this));
        }
    }
}
