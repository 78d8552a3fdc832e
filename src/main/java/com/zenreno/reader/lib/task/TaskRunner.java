/*
 * Runs Runnables either on a shared cached thread pool or on the main looper, now or after a
 * delay. A delayed background task waits on the single timer thread and is then handed to the
 * pool, so a long task never holds up the timer for other delayed tasks.
 */
package com.zenreno.reader.lib.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs work off the main thread (runInBackground) or on it (runOnUiThread), now or after a delay in ms.
 */
public final class TaskRunner {
    private static final ExecutorService background = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private static Handler mainHandler;

    private TaskRunner() {
    }

    public static void runInBackground(Runnable task) {
        background.execute(task);
    }

    public static void runInBackground(long delayMillis, Runnable task) {
        timer.schedule(() -> background.execute(task), delayMillis, TimeUnit.MILLISECONDS);
    }

    public static void runOnUiThread(Runnable task) {
        mainHandler().post(task);
    }

    public static void runOnUiThread(long delayMillis, Runnable task) {
        mainHandler().postDelayed(task, delayMillis);
    }

    /**
     * Synchronized so that concurrent first calls create only one Handler. The Handler is bound to
     * the main looper, so posted tasks run on the main thread whichever thread posts them.
     */
    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
