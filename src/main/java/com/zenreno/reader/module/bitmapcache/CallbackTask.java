/*
 * Runs on the UI thread after a LoadTask finishes and re-reads the drawable from the memory cache,
 * so an entry already evicted or recycled reaches onLoadFailed instead.
 */
package com.zenreno.reader.module.bitmapcache;

import com.zenreno.reader.lib.bitmap.CacheableBitmapDrawable;

class CallbackTask implements Runnable {

    final LoadTask task;

    CallbackTask(LoadTask task) {
        this.task = task;
    }

    public void run() {
        CacheableBitmapDrawable drawable = task.memoryCache.get(task.key);
        if(drawable != null) {
            task.callback.onLoaded(task.url, drawable);
        } else {
            task.callback.onLoadFailed(task.url, drawable);
        }
    }
}
