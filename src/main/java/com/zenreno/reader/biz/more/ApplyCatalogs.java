/*
 * Applies catalogs loaded by CatalogLoader to the home grid's adapter.
 */
package com.zenreno.reader.biz.more;

import java.util.List;

class ApplyCatalogs implements java.lang.Runnable {
	final List catalogs;
	final CatalogLoader task;
	ApplyCatalogs(CatalogLoader task, List catalogs) {
		this.task = task;
		this.catalogs = catalogs;
	}
	@Override
	public void run() {
		// Skips when items already exist, so catalogs set first by UpdateCatalogsAdapter are not
		// appended a second time.
		if(task.fragment.adapter.getCount() == 0) {
			task.fragment.adapter.addItems(catalogs);
		}
	}
}
