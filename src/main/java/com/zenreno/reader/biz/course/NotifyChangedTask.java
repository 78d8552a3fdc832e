package com.zenreno.reader.biz.course;

/**
 * Data chaged task for Adapter to notify Listview view items.
 * 
 */
class NotifyChangedTask implements Runnable {
	final MarkReadTask task;

	NotifyChangedTask(MarkReadTask markReadTask) {
		this.task = markReadTask;
	}

	@Override
	public void run() {
		// Runs on the main thread, where MarkReadTask posts it.
		task.adapter.notifyDataSetChanged();
	}
}
