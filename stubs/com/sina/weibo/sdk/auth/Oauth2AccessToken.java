/*
 * Stand-in for the Sina Weibo SDK's access token. It holds only what it is given (a sign-in
 * redirect's parameters, or what was stored); it makes up no token.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
   private final String token;
   private final long expiresTime;

   public Oauth2AccessToken(String token, long expiresTime) {
      this.token = token;
      this.expiresTime = expiresTime;
   }

   /** From "access_token" and "expires_in" (seconds from now). */
   public static Oauth2AccessToken parseAccessToken(Bundle values) {
      String expiresIn = values.getString("expires_in");
      long expiresTime = !TextUtils.isEmpty(expiresIn) && TextUtils.isDigitsOnly(expiresIn)
            ? System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000 : 0;
      return new Oauth2AccessToken(values.getString("access_token"), expiresTime);
   }

   public String getToken() {
      return token;
   }

   public long getExpiresTime() {
      return expiresTime;
   }

   public boolean isSessionValid() {
      return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
   }
}
