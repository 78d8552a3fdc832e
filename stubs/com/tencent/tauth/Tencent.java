/*
 * Stand-in for the Tencent QQ Open SDK, which cannot be had here. It sends nothing: it keeps each
 * share it is handed in `sent`, so that a test can read it, and reports it sent. It signs no one in.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tencent {
   /** The share bundles handed to any instance, in order. */
   public static final List<Bundle> sent = Collections.synchronizedList(new ArrayList<Bundle>());

   final String appId;

   private Tencent(String appId) {
      this.appId = appId;
   }

   public static Tencent createInstance(String appId, Context context) {
      return new Tencent(appId);
   }

   /** Shares to QQ (under the name the app calls it by). */
   public void a(Activity activity, Bundle params, IUiListener listener) {
      sent.add(new Bundle(params));
      listener.onComplete(null);
   }
}
