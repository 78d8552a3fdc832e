/*
 * Registers a ConnectivityReceiver on the application for CONNECTIVITY_ACTION. Each register()
 * call creates and registers a new receiver and replaces the stored reference.
 */
package com.zenreno.reader.network;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zenreno.reader.app.BMSApplication;

public class NetworkMonitor {

	BMSApplication app = BMSApplication.getInstance();

	private BroadcastReceiver receiver;

	public void register() {
		receiver = new ConnectivityReceiver(this);
		app.registerReceiver(receiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

}
