/*
 * Stand-in for the WeChat Open SDK's API handle, which cannot be had here: WXAPIFactory.createWXAPI
 * gives one that keeps each request in WXAPIFactory.sent and reports it sent.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
   /** Registers the app id. */
   boolean registerApp(String appId);

   /** Sends a request to WeChat. */
   boolean sendReq(SendMessageToWX.Req req);
}
