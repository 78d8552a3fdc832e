/*
 * Background job started by scheduleSendReports that uploads saved crash files, first from the
 * Java crash directory and then from the native one, and deletes them.
 */
package com.zenreno.reader.crash;

import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.util.AppInfo;

import java.io.File;

class CrashFileUploadTask implements Runnable {
   final CrashHandler handler;

   CrashFileUploadTask(CrashHandler handler) {
      this.handler = handler;
   }

   private void uploadFiles(File[] files, boolean native_) {
      // A null listing (directory unreadable) or an empty one is skipped.
      if(files != null && files.length > 0) {
         boolean sent = this.handler.sendReports(files, native_);
         // Files are deleted whether or not the upload succeeded.
         this.handler.deleteFiles(files);
         // Only a successful native upload records the native crash stat.
         if(sent && native_) {
            StatCollector.getInstance().recordAndFlush("jnibreakdown```", true);
         }
      }

   }

   @Override
   public void run() {
      File[] files = this.handler.listCrashFiles(AppInfo.getCrashDir(this.handler.context));
      // 上传已保存的崩溃日志，并删除文件
      this.uploadFiles(files, false);
      files = this.handler.listCrashFiles(AppInfo.getNativeCrashDir(this.handler.context));
      // 若有崩溃日志文件，则上传 native，删除文件
      this.uploadFiles(files, true);
   }
}
