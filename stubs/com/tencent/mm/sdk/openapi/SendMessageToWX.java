/*
 * Stand-in for the WeChat Open SDK's send-message request.
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
   private SendMessageToWX() {
   }

   public static class Req {
      /** The scene of a chat. */
      public static final int WXSceneSession = 0;
      /** The scene of the timeline. */
      public static final int WXSceneTimeline = 1;

      /** The transaction id. */
      public String transaction;
      /** The message. */
      public WXMediaMessage message;
      /** The scene: WXSceneSession or WXSceneTimeline. */
      public int scene;
   }
}
