/*
 * Background step of a share: runs the channel's preparation, then posts a ShareFinishTask to the
 * UI thread to finish the share.
 */
package com.zenreno.reader.lib.share2;

import com.zenreno.reader.lib.task.TaskRunner;

/**
 * 准备分享
 */
 class PrepareShareTask implements Runnable {
	 final ShareChannel channel;

	PrepareShareTask(ShareChannel channel) {
		this.channel = channel;
	}

	public void run() {
		channel.prepareShare();
		TaskRunner.runOnUiThread(new ShareFinishTask(this));
	}

}
