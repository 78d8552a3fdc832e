/*
 * Stand-in for the Tencent Bugly crash-report SDK's entry point and its user strategy. It reaches no
 * server: it only keeps the last strategy it was given, and the strategy keeps its settings.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {
   public static volatile UserStrategy strategy;
   public static volatile String appId;

   private CrashReport() {
   }

   public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
      CrashReport.appId = appId;
      CrashReport.strategy = strategy;
   }

   public static class UserStrategy {
      final Context context;
      String channel;
      long reportDelay;
      String version;

      public UserStrategy(Context context) {
         this.context = context;
      }

      /** The app channel. */
      public void setAppChannel(String channel) {
         this.channel = channel;
      }

      /** The delay before reports go out, in ms. */
      public void setAppReportDelay(long delay) {
         this.reportDelay = delay;
      }

      /** The version label. */
      public void setAppVersion(String version) {
         this.version = version;
      }
   }
}
