/*
 * Receives the outcome of an asynchronous image load, identified by its source URL.
 */
package com.zenreno.reader.module.bitmapcache;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
    void onLoaded(String url, Drawable drawable);
    void onLoadFailed(String url, Drawable drawable);
}
