/*
 * Stand-in for the Sina Weibo SDK's open-API runner, which cannot be had here (WeiboStatusesApi
 * posts through it). It sends nothing: it keeps each request it is handed in `sent` (its parameters,
 * plus "url" and "method"), so that a test can read it, and reports it sent with an empty answer.
 */
package com.sina.weibo.sdk.net;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AsyncWeiboRunner {
   public static final List<Bundle> sent = Collections.synchronizedList(new ArrayList<Bundle>());

   private AsyncWeiboRunner() {
   }

   public static void request(String url, Bundle params, String method, RequestListener listener) {
      Bundle request = new Bundle(params);
      request.putString("url", url);
      request.putString("method", method);
      sent.add(request);
      listener.onComplete("");
   }
}
