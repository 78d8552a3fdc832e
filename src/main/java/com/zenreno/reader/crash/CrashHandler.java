/*
 * Catches uncaught exceptions for the whole process, writes each as a text report into the crash
 * directory, and posts saved reports to the server. The constructor installs it as the default
 * handler; uncaughtException counts the crash, saves the report and schedules KillProcessTask a
 * second later. At startup in the main process AppInitTask calls scheduleSendReports, whose
 * CrashFileUploadTask lists .stacktrace files through StacktraceFilter, passes them to sendReports
 * and then to deleteFiles. Reports share one layout of header line, package info, device info and
 * stack trace; for native files the first three are added at upload time.
 */
package com.zenreno.reader.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.Display;
import android.view.WindowManager;

import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.net.client.HttpClientProvider;
import com.zenreno.reader.net.operation.ApiUtils;
import com.zenreno.reader.util.AppInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Date;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * 应用崩溃日志处理
 * */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
   /**
    * Used for system services, package info and the report directories; KillProcessTask and
    * CrashFileUploadTask read it directly.
    */
   Context context;

   public CrashHandler(Context context) {
      this.context = context;
      // Replaces any previous default handler for every thread in the process.
      Thread.setDefaultUncaughtExceptionHandler(this);
   }

   private String buildStackTrace(Throwable throwable) {
      StringBuilder sb = new StringBuilder();
      sb.append("==== Stack Trace ====\n");
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      throwable.printStackTrace(pw);
      sb.append(sw.toString());
      sb.append('\n');
      Throwable cause = throwable.getCause();
      if(cause != null) {
         // The writer's buffer is cleared so the cause section holds only the cause's trace; the
         // first trace already ends with its own Caused by lines, so the cause appears twice.
         sw.getBuffer().setLength(0);
         cause.printStackTrace(pw);
         sb.append("==== Root Cause ====\n");
         sb.append(sw.toString());
         sb.append('\n');
      }

      // Closing the PrintWriter also closes the StringWriter, which has no effect after its text
      // is read.
      pw.close();
      return sb.toString();
   }

   void deleteFiles(File[] files) {
      // A file that fails to delete remains and is listed again on the next upload run.
      for(File file : files) {
         file.delete();
      }
   }

   private boolean postErrorReport(String err) {
      // The URL is built by ApiUtils from the /error path; the body is the whole report
      // URL-encoded as UTF-8.
      HttpPost post = new HttpPost(ApiUtils.buildUrlWithQuery(this.context, "/error"));
      // If encoding failed, this fixed text is posted instead of the report.
      String body = "postErrorInfoToRemoteServer UnsupportedEncodingException";

      try {
         body = URLEncoder.encode(err, "utf-8");
      } catch (UnsupportedEncodingException ex) {
         ;
      }

      try {
         StringEntity entity = new StringEntity(body);
         entity.setContentType("application/x-www-form-urlencoded");
         post.setEntity(entity);
         // Only HTTP 200 counts as sent; other codes and any exception give false.
         if(HttpClientProvider.getClient().execute(post).getStatusLine().getStatusCode() == 200) {
            return true;
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      return false;
   }

   final boolean sendReports(File[] files, boolean native_) {
      // Names are sorted in reverse, so for timestamp names of equal length the newest file comes
      // first; only that file is read and posted, while the caller deletes every file in the list.
      Arrays.sort(files, new FileNameComparator(this));
      // Requires a non-empty array; CrashFileUploadTask checks this first.
      String reports = this.readFile(files[0]);
      // For native files the header, package and device info are built now and put in front of the
      // file's text; Java reports already hold them from saveReport.
      if(native_) {
         StringBuilder builder = new StringBuilder();
         builder.append("Crash Report (").append(new Date()).append(")\n\n");
         builder.append(this.buildPackageInfo()).append('\n');
         builder.append(this.buildDeviceInfo()).append('\n');
         builder.append(reports);
         reports = builder.toString();
      }

      return this.postErrorReport(reports);
   }

   File[] listCrashFiles(File dir) {
      // Only names ending in .stacktrace are returned; listFiles gives null if the directory
      // cannot be read.
      return dir.listFiles(new StacktraceFilter(this));
   }

   @SuppressWarnings("deprecation")
   private long getAvailableRom() {
      StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
      long blockSize = statFs.getBlockSize();
      long availableBlocks = statFs.getAvailableBlocks();
      // Free bytes on the data partition: for example 1000 available blocks of 4096 bytes give
      // 4096000. Both factors are long, so the product does not overflow int.
      return availableBlocks * blockSize;
   }

   private String readFile(File file) {
      StringBuilder sb = new StringBuilder();
      BufferedReader reader = null;

      try {
         reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

         String line;
         // Each line gets a newline back, so a file whose last line lacks one gains a trailing
         // newline.
         while((line = reader.readLine()) != null) {
            sb.append(line).append('\n');
         }
      } catch (Exception ex) {
         // A read error does not stop the upload; the path and exception text are appended to
         // whatever was read.
         sb.append("read file " + file.getAbsolutePath() + " cause exception\n");
         sb.append(ex.toString());
      } finally {
         if(reader != null) {
            try {
               reader.close();
            } catch (IOException e) {
               ;
            }
         }
      }
      return sb.toString();
   }

   private void saveReport(Throwable throwable) {
      FileOutputStream fos = null;
      try {
         StringBuilder sb = new StringBuilder();
         sb.append("Crash Report (").append(new Date()).append(")\n\n");
         sb.append(this.buildPackageInfo()).append('\n');
         sb.append(this.buildDeviceInfo()).append('\n');
         sb.append(this.buildStackTrace(throwable)).append('\n');

         // Named by the current time in milliseconds, which keeps names sortable by
         // FileNameComparator and matching StacktraceFilter.
         String fileName = System.currentTimeMillis() + ".stacktrace";
         File crashFile = new File(AppInfo.getCrashDir(this.context), fileName);
         fos = new FileOutputStream(crashFile);
         fos.write(sb.toString().getBytes("utf-8"));
      } catch (Exception e1) {
         // If building or writing the report fails, the original crash is logged instead; the
         // write error itself is dropped.
         Logger.warn(throwable);
      } finally {
         if(fos != null) {
            try {
               fos.close();
            } catch (Exception e2) {
               ;
            }
         }
      }
   }

   @SuppressWarnings("deprecation")
   private long getTotalRom() {
      StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
      long blockSize = statFs.getBlockSize();
      long blockCount = statFs.getBlockCount();
      // Total bytes on the data partition, block count times block size.
      return blockCount * blockSize;
   }

   private String buildDeviceInfo() {
      StringBuilder sb = new StringBuilder();
      sb.append("==== Device Info ====\n");
      sb.append("UUID: ").append(AppInfo.getUuid(this.context)).append('\n');
      sb.append("Model: ").append(Build.MODEL).append('\n');
      sb.append("OS Version: ").append(Build.VERSION.RELEASE).append('\n');
      // Build.VERSION.SDK is the deprecated string form of the API level.
      sb.append("SDK Version: ").append(Build.VERSION.SDK).append('\n');
      sb.append("Device Name: ").append(Build.DEVICE).append('\n');
      sb.append("Product Name: ").append(Build.PRODUCT).append('\n');
      sb.append("Display: ").append(Build.DISPLAY).append('\n');
      sb.append("Brand: ").append(Build.BRAND).append('\n');
      sb.append("-------------------------------\n");
      // ROM figures are in bytes; the RAM figure is availMem from ActivityManager, also in bytes.
      sb.append("Available ROM: ").append(this.getAvailableRom()).append('\n');
      sb.append("Total ROM: ").append(this.getTotalRom()).append('\n');
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      ActivityManager activityManager = (ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
      activityManager.getMemoryInfo(memoryInfo);
      sb.append("Available RAM: ").append(memoryInfo.availMem).append('\n');
      Display display = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // The resolution comes from the deprecated getWidth and getHeight of the default display.
      sb.append("Screen Resolution: ").append(display.getWidth()).append('x').append(display.getHeight()).append('\n');
      return sb.toString();
   }

   private String buildPackageInfo() {
      PackageManager packageManager = this.context.getPackageManager();
      PackageInfo info = null;

      try {
         info = packageManager.getPackageInfo(this.context.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException ex) {
         ;
      }

      // Without package info a fixed one-line message replaces this section.
      if(info == null) {
         return "FATEL: PackageInfo is null, can\'t collect package info.";
      } else {
         StringBuilder sb = new StringBuilder();
         sb.append("==== Package Info ====\n");
         sb.append("Time: ").append(new Date()).append('\n');
         sb.append("Pkg Name: ").append(info.packageName).append('\n');
         sb.append("Version Name: ").append(info.versionName).append('\n');
         sb.append("Version Code: ").append(info.versionCode).append('\n');
         // The build label comes from a string resource of this app.
         sb.append("Build: ").append(this.context.getString(2131165256)).append('\n');
         sb.append("Channel ID: ").append(AppInfo.getChannelId(this.context)).append('\n');
         // firstInstallTime and lastUpdateTime exist from API 9; before that the APK file's
         // modification time is used as the update time.
         if(Build.VERSION.SDK_INT >= 9) {
            sb.append("First Install Time: ").append(new Date(info.firstInstallTime)).append('\n');
            sb.append("Last Update Time: ").append(new Date(info.lastUpdateTime)).append('\n');
         } else {
            File apk = new File(info.applicationInfo.sourceDir);
            sb.append("Last Update Time: ").append(new Date(apk.lastModified())).append('\n');
         }

         return sb.toString();
      }
   }

   public void scheduleSendReports() {
      // Uploading runs off the calling thread through TaskRunner.
      CrashFileUploadTask task = new CrashFileUploadTask(this);
      TaskRunner.runInBackground(task);
   }

   @Override
   public void uncaughtException(Thread thread, Throwable throwable) {
      // The crash stat is recorded and flushed right away, before the report is written.
      StatCollector.getInstance().recordAndFlush("breakdown```", true);
      this.saveReport(throwable);
      throwable.printStackTrace(System.err);
      KillProcessTask task = new KillProcessTask(this);
      // KillProcessTask is queued with a 1000 ms delay after the report is saved.
      TaskRunner.runInBackground(1000L, task);
   }
}
