/*
 * Sets up crash handling, statistics, image loading and preferences for each of the app's
 * processes, and keeps a static instance for global access. onCreate decides whether this is the
 * main process, does the quick setup inline and hands the rest to AppInitTask on a background
 * thread, which calls back into the package-private init methods here. The mainProcess flag is
 * shared state: it picks the setup path and the kind of preferences object that getPreferences
 * caches. The application is also the listener for the splash request, whose reply is passed to
 * SplashUpdateTask.
 */
package com.zenreno.reader.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.webkit.WebView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zenreno.reader.biz.base.prefs.PrefsProxy;
import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.biz.stat.StatFlushThread;
import com.zenreno.reader.crash.CrashHandler;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.lib.datadroid.requestmanager.RequestListener;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.module.bitmapcache.MemoryCache;
import com.zenreno.reader.module.event.ModuleEventBus;
import com.zenreno.reader.module.ipc.IpcClient;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.net.client.NetworkMonitor;
import com.zenreno.reader.net.request.NetRequestManager;
import com.zenreno.reader.net.request.RequestFactory;
import com.zenreno.reader.util.AppInfo;
import com.zenreno.reader.util.CommonUtils;
import com.zenreno.reader.util.RootUtils;
import com.umeng.analytics.MobclickAgent;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BMSApplication extends Application implements RequestListener {
   /**
    * Set at the start of onCreate; getInstance returns null before that.
    */
   private static BMSApplication instance;
   /**
    * One WebView shared by all callers, created lazily under the class lock.
    */
   private static WebView webView;
   private ModuleEventBus moduleManager;
   CrashHandler crashHandler;
   /**
    * This is the NetworkMonitor from the network package, not the net.client one imported above;
    * only AppInitTask assigns it, and only outside the main process.
    */
   com.zenreno.reader.network.NetworkMonitor dataManager;
   /**
    * Built by initMemoryCache in the main process; it stays null in other processes and until the
    * startup task has run.
    */
   private MemoryCache imageCache;
   /**
    * Cached by getPreferences and cleared by resetPreferences.
    */
   private SharedPreferences prefs = null;
   /**
    * Decided once in onCreate by checkMainProcess, before the startup task runs or preferences are
    * first read.
    */
   boolean mainProcess = false;
   /**
    * Shared display options: the same drawable resource is shown while loading, for an empty URI
    * and on failure, and bitmaps are decoded as RGB_565 at power-of-two sample sizes and cached in
    * memory and on disk. The Handler is created when the application object is constructed, so it
    * is bound to that thread's Looper.
    */
   private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
      .showImageOnLoading(2130837621)
      .showImageForEmptyUri(2130837621)
      .showImageOnFail(2130837621)
      .resetViewBeforeLoading(false)
      .delayBeforeLoading(100)
      .cacheInMemory(true)
      .cacheOnDisk(true)
      .considerExifParams(true)
      .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
      .bitmapConfig(Bitmap.Config.RGB_565)
      .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
      .handler(new Handler())
      .build();

   public static synchronized WebView getSharedWebView(Context context) {
      if(webView == null) {
         Logger.debug("create mWebView");
         webView = new WebView(context);
         // Configured only once, on creation; later callers get the same instance whatever context
         // they pass.
         AppInfo.configureWebView(webView);
      }

      return webView;
   }

   public static BMSApplication getInstance() {
      return instance;
   }

   public static void initImageLoader(Context context) {
      // The cast binds to maxMemory before the division, so a 192 MB heap (201326592 bytes) gives
      // 33554432 bytes, a sixth, for the LRU memory cache.
      int memoryCacheSize = (int)Runtime.getRuntime().maxMemory() / 6;
      File cacheDir = StorageUtils.getCacheDirectory(context);
      // Five loader threads, a FIFO queue, images capped at 480x800 in both caches and one size
      // per image kept in memory; disk files are named by hash code in the app cache directory.
      ImageLoaderConfiguration config = (new ImageLoaderConfiguration.Builder(context)).memoryCacheExtraOptions(480, 800).diskCacheExtraOptions(480, 800, null).threadPoolSize(5).threadPriority(4).tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory().memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(memoryCacheSize)).memoryCacheSize(memoryCacheSize).memoryCacheSizePercentage(13).diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir)).diskCacheSize(104857600).diskCacheFileCount(100).diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator()).imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context)).imageDecoder(new com.nostra13.universalimageloader.core.decode.BaseImageDecoder(false)).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
      // ImageLoader is a singleton, so this must run before any image is displayed; onCreate calls
      // it only in the main process.
      ImageLoader.getInstance().init(config);
   }

   private void scheduleStartupTasks() {
      // AppInitTask is handed to TaskRunner to run in the background rather than inside onCreate.
      TaskRunner.runInBackground(new AppInitTask(this));
   }

   final void initCrashReport() {
      CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
      strategy.setAppChannel(AppInfo.getChannelId(this));
      // Bugly is given a report delay of 5000 ms.
      strategy.setAppReportDelay(5000L);
      StringBuilder builder = CommonUtils.getBuilder();
      // The version label has the form USER_name_code_build, for example USER_2.1_35_120 for
      // version name 2.1, code 35 and build 120.
      builder.append("USER").append('_').append(AppInfo.getVersionName(this)).append('_').append(AppInfo.getVersionCode(this));
      builder.append('_').append(AppInfo.getBuildNumber(this));
      strategy.setAppVersion(builder.toString());
      // The Logger flag picks both the app ID and Bugly's debug mode, so debug and release builds
      // report separately.
      CrashReport.initCrashReport(this, Logger.isEnabled()?"YOUR_BUGLY_DEBUG_APP_ID":"YOUR_BUGLY_RELEASE_APP_ID", Logger.isEnabled(), strategy);
   }

   final void requestSplashUpdate() {
      long splashId = 0L;
      // Runs at most once per day: the timestamp is written only when a splash reply arrives, so a
      // failed request is retried on the next call.
      if(!AppInfo.isToday(this.getPreferences().getLong("update_splash_time", 0L))) {
         // The id of the stored splash goes into the request; it stays 0 when nothing is stored or
         // the stored JSON lacks a numeric id.
         String splashData = this.getPreferences().getString("splash_data", null);
         if(!TextUtils.isEmpty(splashData)) {
            try {
               splashId = (new JSONObject(splashData)).getLong("id");
            } catch (JSONException ex) {
               Logger.debug(ex);
            }
         }

         // This application is the listener, so the reply arrives in onRequestFinished or
         // onRequestError.
         this.getNetService().execute(RequestFactory.fetchSplash(splashId), this);
      }

   }

   final void initMemoryCache() {
      // A sixteenth of the heap limit, for example 8388608 bytes for a 128 MB heap (134217728
      // bytes).
      int cacheSize = (int)Runtime.getRuntime().maxMemory() / 16;
      this.imageCache = new MemoryCache(cacheSize);
   }

   final void reportRootState() {
      // Runs once: after either stat is counted the flag is committed, so later calls skip the
      // root check.
      if(!this.getPreferences().getBoolean("checked_root_state", false)) {
         if(RootUtils.isRooted()) {
            StatCollector.getInstance().increment("root`1``");
         } else {
            StatCollector.getInstance().increment("root`0``");
         }

         this.getPreferences().edit().putBoolean("checked_root_state", true).commit();
      }

   }

   final void reportVersionUpgrade() {
      String currentVersion = AppInfo.getVersionName(this);
      String savedVersion = this.getPreferences().getString("cur_version_name", null);
      // The first run only records the version, with no upgrade stat.
      if(savedVersion == null) {
         this.getPreferences().edit().putString("cur_version_name", currentVersion).commit();
      } else {
         // Versions compare part by part, numerically: 1.10 is newer than 1.9.
         if(compareVersions(currentVersion, savedVersion) > 0) {
            // Only a strictly newer version is saved; an equal or older one leaves the stored name
            // as it is, so a downgrade is never counted.
            this.getPreferences().edit().putString("cur_version_name", currentVersion).commit();
            // For example, saved 1.9 and current 1.10 store 1.10 and count
            // selfupgradesuccess`1.9`1.10`.
            StatCollector.getInstance().increment("selfupgradesuccess`" + savedVersion + "`" + currentVersion + "`");
            return;
         }

      }
   }

   /**
    * Dotted versions, part by part; a longer run of digits is the larger number, and a missing
    * part counts as less.
    */
   static int compareVersions(String left, String right) {
      // Parts are split at dots and compared pairwise, only up to the shorter list.
      String[] l = left.split("\\."), r = right.split("\\.");
      for(int i = 0; i < l.length && i < r.length; ++i) {
         // For digit strings without leading zeros, the longer one is larger and equal lengths
         // compare correctly as text: 10 against 9 gives 1 from the lengths, 12 against 15 gives
         // -3 from compareTo.
         int diff = l[i].length() != r[i].length() ? l[i].length() - r[i].length() : l[i].compareTo(r[i]);
         if(diff != 0) {
            return diff;
         }
      }
      // When all shared parts are equal the longer version wins, so 1.2.3 against 1.2 returns 3 -
      // 2 = 1 and 1.2 against 1.2 returns 0.
      return l.length - r.length;
   }

   /**
    * 判断当前进程是否为主进程
    * */
   private boolean checkMainProcess() {
      ActivityManager activityManager = (ActivityManager)this.getSystemService("activity");
      List processes = activityManager.getRunningAppProcesses();
      String packageName = this.getPackageName();
      Iterator iterator = processes.iterator();
      ActivityManager.RunningAppProcessInfo info;
      boolean result;
      // Scans for the first running process whose name is exactly the package name; secondary
      // processes carry a suffix such as :remote, so they never match.
      do {
         if(!iterator.hasNext()) {
            result = false;
            return result;
         }
         info = (ActivityManager.RunningAppProcessInfo)iterator.next();
      } while(!info.processName.equals(packageName));

      // A match only counts if that entry is this process; from a secondary process the matching
      // entry has another pid and the result is false, as it is when no entry matches.
      if(info.pid == android.os.Process.myPid()) {
         result = true;
         return result;
      } else {
         result = false;
         return false;
      }
   }

   final void initUuidAndDeviceSpecs() {
      // getOrCreateUuid checks again under its lock, so a race with another caller still creates
      // only one id.
      if(this.getPreferences().getString("pref_uuid", null) == null) {
         this.getOrCreateUuid();
      }

      DeviceSpecsTask task = new DeviceSpecsTask(this);
      // The device-specs task starts 2000 ms later, after the UUID exists.
      TaskRunner.runInBackground(2000L, task);
   }

   public File getStorageDir(String name) {
      // Tries external app storage first, then a subfolder of internal files, then a fixed path on
      // the SD card; the two fallbacks are created with mkdirs.
      File dir = this.getExternalFilesDir(name);
      if(dir == null) {
         dir = this.getFilesDir();
         if(dir != null) {
            dir = new File(dir, name);
            dir.mkdirs();
         }
      }

      if(dir == null) {
         dir = new File("/sdcard/android/data/com.zenreno.reader/files/" + name);
         dir.mkdirs();
      }

      return dir;
   }

   @Override
   public void onRequestFinished(Request request, Bundle bundle) {
      switch(request.getRequestType()) {
      case RequestFactory.TYPE_SPLASH:
         // The request time is saved before the body is checked, so even an empty reply holds off
         // the next splash request until the next day.
         this.getPreferences().edit().putLong("update_splash_time", System.currentTimeMillis()).commit();
         String responseData = bundle.getString("response_data");
         // A reply without response_data falls through to default and does nothing more.
         if(responseData != null) {
            TaskRunner.runInBackground(new SplashUpdateTask(this, responseData));
            return;
         }
      default:
      }
   }

   @Override
   public void onRequestError(Request request, Bundle bundle, int code, int statusCode) {
      // Only logged; update_splash_time is not written, so the next requestSplashUpdate tries
      // again.
      Logger.debug("onRequestError REQUEST_TYPE_UPDATE_SPLASH statusCode ");
   }

   public ModuleEventBus getModuleManager() {
      return this.moduleManager;
   }

   public boolean isMainProcess() {
      return this.mainProcess;
   }

   /**
    * The choice is made once and cached: in the main process the shared preferences are wrapped in
    * PrefsProxy, elsewhere they are used directly. Calling this before onCreate sets mainProcess
    * would cache the unwrapped form until resetPreferences.
    */
   public SharedPreferences getPreferences() {
      if(this.prefs == null) {
         if(this.mainProcess) {
            // Mode 0 is MODE_PRIVATE.
            this.prefs = new PrefsProxy(this.getSharedPreferences("BMSClient", 0));
         } else {
            this.prefs = this.getSharedPreferences("BMSClient", 0);
         }
      }

      return this.prefs;
   }

   public void resetPreferences() {
      // The next getPreferences call rebuilds the object from the current mainProcess.
      this.prefs = null;
   }

   public NetRequestManager getNetService() {
      return NetRequestManager.getInstance(this);
   }

   /**
    * Synchronized so that two callers cannot both see no UUID and each create one.
    */
   public synchronized String getOrCreateUuid() {
      String savedUuid = this.getPreferences().getString("pref_uuid", null);
      String uuid = savedUuid;
      // The activation stats and the analytics event are sent only on the call that creates the
      // UUID.
      if(savedUuid == null) {
         uuid = UUID.randomUUID().toString();
         this.getPreferences().edit().putString("pref_uuid", uuid).commit();
         String imei = AppInfo.getImei(this);
         String imsi = AppInfo.getImsi(this);
         String mac = AppInfo.getMacAddress(this);
         StatCollector.getInstance().recordStat("activate", imei, imsi, mac);
         HashMap map = new HashMap();
         map.put("imei", imei);
         map.put("imsi", imsi);
         map.put("mac", mac);
         MobclickAgent.onEvent(this, "activate", map);
         StatCollector.getInstance().recordStat("baseInfo", Build.MODEL, Build.VERSION.RELEASE, CommonUtils.getScreenSize(instance));
      }

      return uuid;
   }

   public String ensureInitVersion() {
      // A missing entry reads as empty, so the version name is stored on the first call.
      String savedVersion = this.getPreferences().getString("init_version_name", "");
      String version = savedVersion;
      if(TextUtils.isEmpty(savedVersion)) {
         version = AppInfo.getVersionName(instance);
         // A null version name is stored as empty, and an empty entry is filled in again on the
         // next call.
         if(version == null) {
            version = "";
         }

         this.getPreferences().edit().putString("init_version_name", version).commit();
      }

      return version;
   }

   public MemoryCache getImageCache() {
      return this.imageCache;
   }

   public String getImageDir() {
      File dir = this.getExternalFilesDir("img");
      String path;
      if(dir != null) {
         // Both branches end in a slash, so callers can append a file name directly, as
         // SplashUpdateTask does with the id and .png.
         path = dir.getAbsolutePath() + "/";
      } else {
         path = "/sdcard/Android/data/" + this.getPackageName() + "/img/";
      }

      return path;
   }

   public DisplayImageOptions getImageOptions() {
      return this.imageOptions;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // Set right after super.onCreate so code reached from here on can use getInstance.
      instance = this;
      // 若为开发版
      if(Logger.isEnabled()) {
         StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
         builder.detectLeakedSqlLiteObjects();
         if(Build.VERSION.SDK_INT >= 11) {
            builder.detectAll();
         }

         builder.penaltyLog();
         StrictMode.setVmPolicy(builder.build());
      }

      this.moduleManager = new ModuleEventBus();
      // Creating the handler installs it as the default uncaught exception handler for every
      // thread in this process.
      this.crashHandler = new CrashHandler(this);
      // Must come before getPreferences or the startup task, both of which read mainProcess.
      this.mainProcess = this.checkMainProcess();
      StatFlushThread.start(this);
      NetworkMonitor.init();
      // The IPC client and the image loader are set up only in the main process.
      if(this.mainProcess) {
         IpcClient.init();
         initImageLoader(this);
      }

      // Runs last, so AppInitTask sees crashHandler and mainProcess already set.
      this.scheduleStartupTasks();
   }
}
