package com.zenreno.reader.module.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Declared in the manifest with its own process (":back"). Starting it brings that process up, and there
 * BMSApplication runs the non-main start-up branch: the connectivity receiver and the root and upgrade stats.
 */
public class BackProcService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
