package com.zenreno.reader.module.ipc;

import android.content.Intent;

import com.zenreno.reader.app.BMSApplication;

/**
 * Sends a message from the back process to the main process, where IpcClient hands it to the
 * ModuleEventBus as an event of that type carrying arg.
 */
public class BackProcMessenger {

	public static void send(int type, int arg) {
		BMSApplication app = BMSApplication.getInstance();
		Intent intent = new Intent(IpcClient.ACTION);
		intent.setPackage(app.getPackageName());
		intent.putExtra(IpcClient.EXTRA_TYPE, type);
		intent.putExtra(IpcClient.EXTRA_ARG, arg);
		app.sendBroadcast(intent);
	}
}
