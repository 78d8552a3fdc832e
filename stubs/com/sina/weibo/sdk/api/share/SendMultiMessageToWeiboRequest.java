/*
 * Stand-in for the Sina Weibo SDK's request that hands a message to the Weibo app.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
   public String transaction;
   public WeiboMultiMessage multiMessage;
}
