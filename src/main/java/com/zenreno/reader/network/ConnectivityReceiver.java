/*
 * On each connectivity broadcast, reads the current network type from the net.client
 * NetworkMonitor. It forwards the type's ordinal to the background process through
 * BackProcMessenger and to the app's module manager.
 */
package com.zenreno.reader.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenreno.reader.module.ipc.BackProcMessenger;
import com.zenreno.reader.net.client.NetworkType;

class ConnectivityReceiver extends BroadcastReceiver {

	ConnectivityReceiver(NetworkMonitor monitor) {
		this.monitor = monitor;
	}

	final NetworkMonitor monitor;

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkType type = com.zenreno.reader.net.client.NetworkMonitor.getNetworkType();
		BackProcMessenger.send(
				2, type.ordinal());
		monitor.app.getModuleManager().sendEvent(
				2, type.ordinal(), 2);
	}

}
