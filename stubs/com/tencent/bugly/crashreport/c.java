/*
 * Stand-in for the Tencent Bugly crash-report SDK's strategy (its user strategy, under the name the
 * app calls it by). It keeps the settings it is given; nothing is sent anywhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class c {
   final Context context;
   String channel;
   long reportDelay;
   String version;

   public c(Context context) {
      this.context = context;
   }

   /** The app channel. */
   public void b(String channel) {
      this.channel = channel;
   }

   /** The delay before reports go out, in ms. */
   public void a(long delay) {
      this.reportDelay = delay;
   }

   /** The version label. */
   public void a(String version) {
      this.version = version;
   }
}
