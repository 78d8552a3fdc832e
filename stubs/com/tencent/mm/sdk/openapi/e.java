/*
 * Stand-in for the WeChat Open SDK's API handle (under the name the app calls it by), which cannot
 * be had here: n.a(...) gives one that keeps each request in n.sent and reports it sent.
 */
package com.tencent.mm.sdk.openapi;

public interface e {
   /** Registers the app id. */
   boolean a(String appId);

   /** Sends a request to WeChat. */
   boolean a(j req);
}
