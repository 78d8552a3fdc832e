/*
 * Hands the sorted area list to the activity's adapter on the main thread, adding it only while
 * the adapter is still empty, so repeat deliveries add nothing.
 */
package com.zenreno.reader.biz.course;

import java.util.List;

/**
 * Area list update task posting to main thread.
 * 
 */
class AreaListUpdateTask implements Runnable {
	final AreaLoadTask parent;
	final List areas;

	AreaListUpdateTask(AreaLoadTask task, List list) {
		this.parent = task;
		this.areas = list;
	}

	@Override
	public void run() {
		if (parent.activity.areaAdapter.getCount() == 0) {
			parent.activity.areaAdapter.addAreas(areas);
		}
	}
}
