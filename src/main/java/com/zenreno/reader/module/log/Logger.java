/*
 * Each public method checks one LogConfig bit for Android log output and one console bit for
 * printLog: debug text uses bit 2, warnings and debugged throwables bit 8, errors and warned
 * throwables bit 16. Tags are rebuilt on each output from a fresh stack capture.
 */
package com.zenreno.reader.module.log;

import android.util.Log;
import android.webkit.ConsoleMessage;

/**
 * Logging helper. The tag of each message is built from the caller's class,
 * method and line number.
 */
public class Logger {
    private static final int levelDebug = ConsoleMessage.MessageLevel.DEBUG.ordinal();
    private static final int levelLog = ConsoleMessage.MessageLevel.LOG.ordinal();
    private static final int levelTip = ConsoleMessage.MessageLevel.TIP.ordinal();
    private static final int levelWarning = ConsoleMessage.MessageLevel.WARNING.ordinal();
    private static final int levelError = ConsoleMessage.MessageLevel.ERROR.ordinal();

    public static void debug(String message) {
        if(LogConfig.isFlagSet(2)) {
            // Turns a null message into the text "null" so the Android Log call gets a non-null
            // string.
            if(message == null) message = ""+message;
            Log.d(getTag(), message);
        }
        if(LogConfig.isConsoleFlagSet(2)) {
            printLog(2, getTag(), message);
        }
    }

    public static void debug(Throwable e) {
        if(LogConfig.isFlagSet(8)) {
            e.printStackTrace();
        }
        if(LogConfig.isConsoleFlagSet(8)) {
            printLog(16, getTag(), e.toString());
        }
    }

        
    /**
     * @return True if all logging is enabled.
     */
    public static boolean isEnabled() {
        return LogConfig.isAllEnabled();
    }
    /**
     * Builds the tag from the stack frame of the logging call's caller.
     * 
     * @return The current stack info in the log
     */
    private static String getTag() {
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        // Index 4 is expected to be the code that called the public Logger method; this holds only
        // while getTag is called directly from that method, so adding a wrapper in between shifts
        // which frame is read.
        StackTraceElement element = traces[4];
        String cls = element.getClassName();
        // Keeps only the simple class name, e.g. com.zenreno.reader.util.FileHelper becomes
        // FileHelper, giving a tag like FileHelper.exists#42.
        cls = cls.substring(cls.lastIndexOf('.') + 1);
        
        return cls + "." + element.getMethodName() + "#" + element.getLineNumber();
    }

    public static void warn(String message) {
        if(LogConfig.isFlagSet(8)) {
            if(message == null) message = ""+message;
            Log.w(getTag(), message);
        }
        if(LogConfig.isConsoleFlagSet(8)) {
            printLog(8, getTag(), message);
        }
    }
    public static void warn(Throwable e) {
        if(LogConfig.isFlagSet(16)) {
            e.printStackTrace();
        }
        if(LogConfig.isConsoleFlagSet(16)) {
           printLog(16, getTag(), e.toString());
        }
    }

    public static void error(String message) {
        if(LogConfig.isFlagSet(16)) {
            if(message == null) message = ""+message;
            Log.e(getTag(), message);
        }
        if(LogConfig.isConsoleFlagSet(16)) {
            printLog(16, getTag(), message);
        }
    }

    // 控制台输出未实现
    private static void printLog(int level,String tag, String msg){
    }
}
