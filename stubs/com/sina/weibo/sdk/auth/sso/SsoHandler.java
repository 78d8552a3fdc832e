/*
 * Stand-in for the Sina Weibo SDK's single sign-on through the Weibo app, which cannot be had here:
 * every sign-in request answers as cancelled.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
   final Activity activity;
   final WeiboAuth weiboAuth;

   public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
      this.activity = activity;
      this.weiboAuth = weiboAuth;
   }

   public void authorize(WeiboAuthListener listener) {
      listener.onCancel();
   }

   /** No sign-in is ever started, so no result comes back to deliver. */
   public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
   }
}
