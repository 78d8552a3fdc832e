/*
 * Runs on the UI thread after preparation: dismisses the progress dialog, then calls performShare
 * with the channel's params.
 */
package com.zenreno.reader.lib.share2;

/**
 * 准备完成后执行分享
 */
class ShareFinishTask implements Runnable {
	final PrepareShareTask prepare;

	ShareFinishTask(PrepareShareTask prepare) {
		this.prepare = prepare;
	}

	public void run() {
		prepare.channel.hideProgress();
		prepare.channel.performShare(prepare.channel.shareParams);
	}

}
