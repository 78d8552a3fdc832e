/*
 * Turns on WebView contents debugging for the whole process when run; LogConfig posts it to the UI
 * thread.
 */
package com.zenreno.reader.module.log;

import android.annotation.SuppressLint;
import android.webkit.WebView;

class WebDebugTask implements Runnable {
    final LogConfig owner;
    WebDebugTask(LogConfig owner) {
        this.owner = owner;
    }
    @SuppressLint("NewApi")
    @Override
    public void run() {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
