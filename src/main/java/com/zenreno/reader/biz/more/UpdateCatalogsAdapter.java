/*
 * Replaces the grid's catalogs with a server response. A null or empty response keeps what is
 * already shown.
 */
package com.zenreno.reader.biz.more;

import java.util.ArrayList;

class UpdateCatalogsAdapter implements Runnable {
	final CatalogResponseTask task;
	final ArrayList catalogs;

	UpdateCatalogsAdapter(CatalogResponseTask task, ArrayList catalogList) {
		this.task = task;
		this.catalogs = catalogList;
	}

	@Override
	public void run() {
		if(catalogs != null && catalogs.size() > 0) {
			task.fragment.adapter.setItems(catalogs);
		}
	}
}
