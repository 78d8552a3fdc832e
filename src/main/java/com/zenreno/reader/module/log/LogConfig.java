/*
 * Lazily created singleton holding two bit masks that Logger consults: enabledFlags gates Android
 * log output and consoleFlags gates console output. On first creation it also, when all of the low
 * eight enabled bits are set, posts a WebDebugTask to the UI thread in the main process of a
 * debuggable build on KitKat or later.
 */
package com.zenreno.reader.module.log;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.lib.task.TaskRunner;

class LogConfig {

    private static LogConfig instance;

    private int enabledFlags = 0x0;

    /**
     * 0x30 sets bits 16 and 32, so isConsoleFlagSet(16) is true while isConsoleFlagSet(2) and
     * isConsoleFlagSet(8) are false.
     */
    private int consoleFlags = 0x30;

    // 是否启用所有日志
    // 1111 1111: 255
    static boolean isAllEnabled() {
        return getInstance().enabledFlags == 0x00FF;
    }

    static boolean isFlagSet(int flag) {
        return (getInstance().enabledFlags & flag) > 0;

    }

    private static synchronized LogConfig getInstance() {
        if(instance == null) {
            instance = new LogConfig();
            instance.init();
        }
        return instance;
    }

    static boolean isConsoleFlagSet(int flag) {
        return (getInstance().consoleFlags & flag) > 0;
    }

    private void init() {
        enableWebDebugging();
    }

    @SuppressLint("NewApi")
    private void enableWebDebugging() {
        if(enabledFlags ==0x00FF) {
            if(BMSApplication.getInstance().isMainProcess() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                    (BMSApplication.getInstance().getApplicationInfo().flags  &  ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                TaskRunner.runOnUiThread(new WebDebugTask(this));
            }
        }
    }

}
