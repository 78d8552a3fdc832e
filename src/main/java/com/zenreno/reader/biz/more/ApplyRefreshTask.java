/*
 * Finishes a pull-to-refresh by stopping the spinner, replacing the items with the fresh list, and
 * then saving the adapter contents to the cache.
 */
package com.zenreno.reader.biz.more;

import java.util.ArrayList;

class ApplyRefreshTask implements Runnable {
	final ArrayList list;
	final MoreResponseTask task;

	ApplyRefreshTask(MoreResponseTask task, ArrayList list) {
		this.task = task;
		this.list = list;
	}

	@Override
	public void run() {
		task.activity.listView.onRefreshComplete();
		// A null or empty result keeps the current items, and those items are then saved again.
		if (list != null && list.size() > 0) {
			task.activity.adapter.setItems(list);
		}
		task.activity.saveMoreCache();
	}

}
