/*
 * Stand-in for the Sina Weibo SDK's share API (WeiboShareSDK makes it).
 */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
   boolean registerApp();

   boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);

   boolean sendRequest(SendMultiMessageToWeiboRequest request);
}
