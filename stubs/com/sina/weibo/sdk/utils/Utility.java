/*
 * Stand-in for the Sina Weibo SDK's utility class, which cannot be had here: it reads the
 * parameters of a redirect URL and the app's signing certificate hash.
 */
package com.sina.weibo.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class Utility {
   private Utility() {
   }

   /** The query and fragment parameters of a URL. */
   public static Bundle parseUrl(String url) {
      Bundle values = new Bundle();
      Uri uri = Uri.parse(url);
      putParams(values, uri.getEncodedQuery());
      putParams(values, uri.getEncodedFragment());
      return values;
   }

   private static void putParams(Bundle values, String params) {
      if (params == null) {
         return;
      }
      for (String pair : params.split("&")) {
         int eq = pair.indexOf('=');
         if (eq > 0) {
            values.putString(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                  URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
         }
      }
   }

   /** The MD5 of the package's first signing certificate in hex, or null when it has none. */
   public static String getSign(Context context, String packageName) {
      try {
         PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
         if (info.signatures == null || info.signatures.length == 0) {
            return null;
         }
         StringBuilder hex = new StringBuilder();
         for (byte b : MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray())) {
            hex.append(String.format("%02x", b));
         }
         return hex.toString();
      } catch (Exception e) {
         return null;
      }
   }
}
