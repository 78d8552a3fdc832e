/*
 * Stand-in for the Umeng analytics SDK, which cannot be had here. It sends nothing: it keeps the
 * events and page calls it is given, so that a test can read what the app reported.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {
   /** What the app reported, one line each: "event id {k=v}", "page_start name", "resume", ... */
   public static final List<String> recorded = Collections.synchronizedList(new ArrayList<String>());

   private MobclickAgent() {
   }

   public static void onEvent(Context context, String eventId, Map<String, String> values) {
      recorded.add("event " + eventId + " " + (values == null ? "{}" : new HashMap<String, String>(values)));
   }

   public static void onResume(Context context) {
      recorded.add("resume " + context.getClass().getSimpleName());
   }

   public static void onPause(Context context) {
      recorded.add("pause " + context.getClass().getSimpleName());
   }

   public static void onPageStart(String page) {
      recorded.add("page_start " + page);
   }

   public static void onPageEnd(String page) {
      recorded.add("page_end " + page);
   }

   public static void onKillProcess(Context context) {
      recorded.add("kill_process");
   }
}
