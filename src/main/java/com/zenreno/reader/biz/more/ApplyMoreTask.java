/*
 * Appends a fetched page of older entries to the list adapter, or shows a short toast when the
 * page is null or empty.
 */
package com.zenreno.reader.biz.more;

import android.widget.Toast;

import java.util.ArrayList;

class ApplyMoreTask implements Runnable {

	final ArrayList list;
	final MoreResponseTask task;
	
	ApplyMoreTask(MoreResponseTask task, ArrayList list) {
		this.task = task;
		this.list = list;
	}
	@Override
	public void run() {
		// Cleared first, so an empty page still lets LoadMoreListener send another request.
		task.activity.loadingMore = false;
		if (list != null && list.size() > 0) {
			task.activity.adapter.addItems(list);
		} else {
			Toast.makeText(task.activity, "没有数据了", Toast.LENGTH_SHORT).show();
		}
	}

}
