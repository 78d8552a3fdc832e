/*
 * Stand-in for the Sina Weibo SDK's handler types; the app names only Response, as a parameter type.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
   interface Response {
   }
}
