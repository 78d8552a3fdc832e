/*
 * Stand-in for the WeChat Open SDK's API factory, which cannot be had here. The handle it makes sends
 * nothing: it keeps each request it is handed in `sent`, so that a test can read it, and reports it
 * sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WXAPIFactory {
   /** The requests handed to any handle, in order. */
   public static final List<SendMessageToWX.Req> sent =
         Collections.synchronizedList(new ArrayList<SendMessageToWX.Req>());

   private WXAPIFactory() {
   }

   public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
      return new IWXAPI() {
         public boolean registerApp(String id) {
            return true;
         }

         public boolean sendReq(SendMessageToWX.Req req) {
            sent.add(req);
            return true;
         }
      };
   }
}
