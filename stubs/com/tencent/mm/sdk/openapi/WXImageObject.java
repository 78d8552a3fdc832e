/*
 * Stand-in for the WeChat Open SDK's image object: the local image file of a WeChat share.
 */
package com.tencent.mm.sdk.openapi;

public class WXImageObject {
   public String imagePath;
}
