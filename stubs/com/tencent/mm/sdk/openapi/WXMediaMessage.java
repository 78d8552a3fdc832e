/*
 * Stand-in for the WeChat Open SDK's message: what the app puts in a WeChat share.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
   /** A WXWebpageObject or a WXImageObject. */
   public Object mediaObject;
   public String title;
   public String description;
   public byte[] thumbData;
}
