/*
 * Background handler for a splash reply: if the JSON has an expiry time still in the future, it
 * downloads the image and stores the JSON as splash_data for the next request.
 */
package com.zenreno.reader.app;

import com.zenreno.reader.model.download.DownloadManager;
import com.zenreno.reader.module.log.Logger;

import org.json.JSONObject;

class SplashUpdateTask implements Runnable {
   final BMSApplication app;
   final String splashJson;

   SplashUpdateTask(BMSApplication app, String splashJson) {
      this.app = app;
      this.splashJson = splashJson;
   }

   @Override
   public void run() {
      try {
         JSONObject json = new JSONObject(this.splashJson);
         long value;
         if(json.has("expiredTime")) {
            value = json.getLong("expiredTime");
         } else {
            // Without expiredTime the value is 0, which is never in the future, so nothing is
            // downloaded.
            value = 0L;
         }

         long now = System.currentTimeMillis();
         if(value > now) {
            String url = json.getString("url");
            value = json.getLong("id");
            // value now holds the id, so id 42 is saved as 42.png in the image directory.
            DownloadManager.getInstance().startDownload(url, this.app.getImageDir() + value + ".png");
            this.app.getPreferences().edit().putString("splash_data", json.toString()).commit();
         }
      } catch (Exception ex) {
         // Any failure, such as bad JSON or a missing url or id, is logged together with the raw
         // reply.
         Logger.error("result:" + this.splashJson);
         Logger.warn(ex);
      }

   }
}
