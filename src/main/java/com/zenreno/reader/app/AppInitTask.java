/*
 * Startup work that BMSApplication runs off the main thread: crash reporting in every process,
 * then one of two setup paths chosen by the app's mainProcess flag.
 */
package com.zenreno.reader.app;

import com.zenreno.reader.network.NetworkMonitor;
import com.zenreno.reader.util.LocalInfoDao;

class AppInitTask implements Runnable {
   final BMSApplication app;

   AppInitTask(BMSApplication app) {
      this.app = app;
   }

   @Override
   public void run() {
      // 初始化崩溃日志上报
      this.app.initCrashReport();
      // 若当前进程为主进程
      if(this.app.mainProcess) {
         this.app.initUuidAndDeviceSpecs();
         this.app.requestSplashUpdate();
         this.app.crashHandler.scheduleSendReports();
         this.app.initMemoryCache();
      } else {
         // Processes other than the main one register their own network monitor in dataManager and
         // send the one-time root and upgrade stats.
         LocalInfoDao.init();
         this.app.dataManager = new NetworkMonitor();
         this.app.dataManager.register();
         this.app.reportRootState();
         this.app.reportVersionUpgrade();
      }
   }
}
