/*
 * Run a second after an uncaught exception, it calls MobclickAgent.onKillProcess with the crash
 * handler's context.
 */
package com.zenreno.reader.crash;

import com.umeng.analytics.MobclickAgent;

class KillProcessTask implements Runnable {
   final CrashHandler handler;

   KillProcessTask(CrashHandler handler) {
      this.handler = handler;
   }

   @Override
   public void run() {
      MobclickAgent.onKillProcess(this.handler.context);
   }
}
