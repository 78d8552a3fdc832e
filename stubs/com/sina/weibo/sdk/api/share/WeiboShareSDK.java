/*
 * Stand-in for the Sina Weibo SDK's share entry point, which cannot be had here. The API it makes
 * sends nothing: it keeps each request it is handed in `sent`, so that a test can read it, and
 * reports it sent. No answer ever comes back from a Weibo app.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WeiboShareSDK {
   /** The requests handed to any API, in order. */
   public static final List<SendMultiMessageToWeiboRequest> sent =
         Collections.synchronizedList(new ArrayList<SendMultiMessageToWeiboRequest>());

   private WeiboShareSDK() {
   }

   public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
      return new IWeiboShareAPI() {
         public boolean registerApp() {
            return true;
         }

         public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
            return false;
         }

         public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
            sent.add(request);
            return true;
         }
      };
   }
}
