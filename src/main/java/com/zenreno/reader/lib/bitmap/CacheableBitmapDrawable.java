package com.zenreno.reader.lib.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable kept in the image memory cache; the cache marks it while it holds it.
 */
public class CacheableBitmapDrawable extends BitmapDrawable {
    private boolean cached;

    public CacheableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    /**
     * False once the bitmap is gone or recycled, so it must not be drawn.
     */
    public boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
