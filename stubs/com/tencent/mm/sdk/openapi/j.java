/*
 * Stand-in for the WeChat Open SDK's send-message request (under the name the app calls it by).
 */
package com.tencent.mm.sdk.openapi;

public class j {
   /** The transaction id. */
   public String a;
   /** The message. */
   public WXMediaMessage b;
   /** The scene: 0 a chat, 1 the timeline. */
   public int c;
}
