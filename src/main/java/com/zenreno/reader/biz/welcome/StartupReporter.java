/*
 * Runs on a background thread 1.5 s after the splash starts. It posts DelayedHomeTask to open home
 * on the UI thread, then records a startup counter holding the current time and the network type
 * name.
 */
package com.zenreno.reader.biz.welcome;

import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.net.client.NetworkMonitor;

/**
 * 进入首页并上报启动统计
 *
 */
class StartupReporter implements Runnable {

	StartupReporter(UserGuideActivity activity) {
		this.activity = activity;
	}

	final UserGuideActivity activity;

	@Override
	public void run() {
		TaskRunner.runOnUiThread(new DelayedHomeTask(this));

		StatCollector.getInstance().increment(
				"startup`" + System.currentTimeMillis() + "`"
						+ NetworkMonitor.getNetworkType().getName() + "`");

	}

}
