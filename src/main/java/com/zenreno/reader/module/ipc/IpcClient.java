package com.zenreno.reader.module.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.module.log.Logger;

/**
 * The main process's end of the link with the back process. init() starts BackProcService, whose own
 * process runs the app's non-main start-up branch, and hands each message that process sends through
 * BackProcMessenger to this process's ModuleEventBus.
 */
public class IpcClient extends BroadcastReceiver {
	static final String ACTION = "com.zenreno.reader.action.BACK_PROC_MESSAGE";
	static final String EXTRA_TYPE = "type";
	static final String EXTRA_ARG = "arg";

	public static void init() {
		BMSApplication app = BMSApplication.getInstance();
		IntentFilter filter = new IntentFilter(ACTION);
		if (Build.VERSION.SDK_INT >= 33) {
			app.registerReceiver(new IpcClient(), filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			app.registerReceiver(new IpcClient(), filter);
		}
		try {
			app.startService(new Intent(app, BackProcService.class));
		} catch (IllegalStateException e) {
			// Started while the app is in the background: the back process comes up on the next start.
			Logger.warn(e);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		BMSApplication.getInstance().getModuleManager().sendEvent(
				intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ARG, 0));
	}
}
