/*
 * Stand-in for the Sina Weibo SDK's sign-in error.
 */
package com.sina.weibo.sdk.exception;

public class WeiboAuthException extends WeiboException {
   public WeiboAuthException(String errorCode, String error, String description) {
      super(error + " (" + errorCode + "): " + description);
   }
}
