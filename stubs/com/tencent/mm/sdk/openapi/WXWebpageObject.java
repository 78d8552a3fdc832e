/*
 * Stand-in for the WeChat Open SDK's web page object: the link of a WeChat share.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
   public String webpageUrl;
}
