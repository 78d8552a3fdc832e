/*
 * Stand-in for the WeChat Open SDK's API factory (under the name the app calls it by), which cannot
 * be had here. The handle it makes sends nothing: it keeps each request it is handed in `sent`, so
 * that a test can read it, and reports it sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class n {
   /** The requests handed to any handle, in order. */
   public static final List<j> sent = Collections.synchronizedList(new ArrayList<j>());

   private n() {
   }

   public static e a(Context context, String appId, boolean checkSignature) {
      return new e() {
         public boolean a(String id) {
            return true;
         }

         public boolean a(j req) {
            sent.add(req);
            return true;
         }
      };
   }
}
