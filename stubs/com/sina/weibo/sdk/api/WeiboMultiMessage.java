/*
 * Stand-in for the Sina Weibo SDK's message: text and an optional image.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
   public TextObject textObject;
   public ImageObject imageObject;
}
