/*
 * One-time background step run by initUuidAndDeviceSpecs: if posted_device_specs is unset, it
 * records the first-seen version through ensureInitVersion and then sets the flag.
 */
package com.zenreno.reader.app;

class DeviceSpecsTask implements Runnable {
   final BMSApplication app;

   DeviceSpecsTask(BMSApplication app) {
      this.app = app;
   }

   @Override
   public void run() {
      if(!this.app.getPreferences().getBoolean("posted_device_specs", false)) {
         this.app.ensureInitVersion();
         this.app.getPreferences().edit().putBoolean("posted_device_specs", true).commit();
      }

   }
}
