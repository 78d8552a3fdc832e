/*
 * Replaces the list adapter's items with the rows that LoadLocalMoreTask read from the database
 * for the current catalog type.
 */
package com.zenreno.reader.biz.more;

import java.util.List;

class ApplyLocalMoreTask implements Runnable {
	final List list;
	final LoadLocalMoreTask task;
	ApplyLocalMoreTask(LoadLocalMoreTask task, List list) {
		this.task = task;
		this.list = list;
	}
	@Override
	public void run() {
		task.activity.adapter.setItems(list);
	}
}
