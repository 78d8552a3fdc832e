/*
 * Stand-in for the Sina Weibo SDK's network helper, which cannot be had here.
 */
package com.sina.weibo.sdk.utils;

import android.content.Context;
import android.webkit.CookieManager;

public final class NetworkHelper {
   private NetworkHelper() {
   }

   /** Clears the web view's cookies before a sign-in page loads. */
   public static void clearCookies(Context context, String url) {
      CookieManager.getInstance().removeAllCookies(null);
   }
}
