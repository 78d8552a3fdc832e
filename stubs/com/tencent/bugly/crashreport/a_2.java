/*
 * Stand-in for the Tencent Bugly crash-report SDK's entry point (initCrashReport, under the name the
 * app calls it by). It reaches no server: it only keeps the last strategy it was given.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class a_2 {
   public static volatile c strategy;
   public static volatile String appId;

   private a_2() {
   }

   public static void a(Context context, String appId, boolean debug, c strategy) {
      a_2.appId = appId;
      a_2.strategy = strategy;
   }
}
