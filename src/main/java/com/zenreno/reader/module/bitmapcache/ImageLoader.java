/*
 * Hands out sized image drawables. load answers from the application's memory cache, keyed by URL
 * and size, and on a miss queues a background LoadTask that reads or downloads a cache file named
 * from the URL, decodes it through loadFromFile, caches it and reports through the callback;
 * remove drops every sized variant of a URL.
 */
package com.zenreno.reader.module.bitmapcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.lib.bitmap.CacheableBitmapDrawable;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.util.BitmapHelper;
import com.zenreno.reader.util.FileHelper;

/**
 * 异步获取Drawable进行缓存
 */
public class ImageLoader {

    /**
     * @param imageUrl  图片地址
     * @param callback  回调接口
     * @return          同步返回缓存中图片，无时返回null
     */
    public static CacheableBitmapDrawable load(String imageUrl, ImageCallback callback, int width, int height, float maxSize) {
        return load(imageUrl, callback, width, height, maxSize, false);

    }

    /**
     * Returns null both for an empty URL, which starts no task, and on a miss, where the result
     * arrives later through the callback if the task manages to load the image.
     */
    public static CacheableBitmapDrawable load(String imageUrl, ImageCallback callback, int width, int height,
                           float maxSize, boolean isBorder) {
        if(TextUtils.isEmpty(imageUrl)) return null;

        BMSApplication app = BMSApplication.getInstance();
        MemoryCache memCache = app.getImageCache();
        String key = buildKey(imageUrl, width, height);
        CacheableBitmapDrawable dra = memCache.get(key);

        // A cached drawable without a valid bitmap counts as a miss and is loaded again.
        if(dra != null && dra.hasValidBitmap()) return dra;

        // 加载本地文件或网络文件
        TaskRunner.runInBackground(
                new LoadTask(app, imageUrl,
                width, height, maxSize, isBorder, 
                memCache, key, callback));

        return null;
    }

    public static String getCacheFileName(Context ctx, String imageUrl) {
        // Appends the URL's String.hashCode, as decimal text, to the image directory; ctx is not
        // read.
        return BMSApplication.getInstance().getImageDir()
                + imageUrl.hashCode();
    }

    public static String buildKey(String url, int width, int height) {
        // E.g. "a.png", 120, 80 gives "a.png_120_80", the shape MemoryCache.removeAllSizes
        // matches.
        return url + "_" + width + "_" + height;
    }

    public static void remove(String imageUrl) {
        BMSApplication app = BMSApplication.getInstance();
        MemoryCache memCache = app.getImageCache();
        if(memCache != null) {
            memCache.removeAllSizes(imageUrl);
        }
    }

    static CacheableBitmapDrawable loadFromFile(String path,
                                              int width, int height, float maxSize, boolean isBorder) {
        try {
            if(FileHelper.exists(path)) {
                Bitmap bm = BitmapHelper.decodeFile(path, width, height);
                // isBorder takes precedence; otherwise a positive maxSize scales to it, and
                // otherwise only a bitmap smaller than the target in both dimensions is scaled to
                // width by height.
                if(isBorder) {
                    bm = BitmapHelper.scaleWithBorder(bm, maxSize, -140, width, height, true);
                } else if(bm != null && maxSize > 0) {
                    bm = BitmapHelper.scaleToMaxSize(bm, maxSize, width, height, true);
                } else if(bm != null && bm.getWidth() < width && bm.getHeight() < height) {
                    bm = BitmapHelper.scaleToSize(bm, width, height, true, 0);
                }

                if(bm != null) {
                    return new CacheableBitmapDrawable(
                            BMSApplication.getInstance().getResources(), bm);
                }
            }
        } catch(Exception err) {
            // Any decode or scaling failure is logged and returned as null, so callers treat it
            // like a missing file.
            Logger.error("BitmapCache#getDrawableFromLocalFile err:" + err);
        }
        return null;
    }
}
