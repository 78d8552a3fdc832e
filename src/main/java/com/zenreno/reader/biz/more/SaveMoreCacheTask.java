/*
 * Replaces the stored entries of the activity's catalog type with the adapter's current items.
 */
package com.zenreno.reader.biz.more;

import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.dao.BaseBmsInfoDao;

import java.util.List;

class SaveMoreCacheTask implements Runnable {
	final MoreListActivity activity;
	
	SaveMoreCacheTask(MoreListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		List list = activity.adapter.getItems();
		BaseBmsInfoDao dao = (BaseBmsInfoDao) DaoManager.getDao(BaseBmsInfoDao.class);
		// Deletes before inserting, so an empty adapter leaves no stored rows for this catalog
		// type.
		dao.deleteByCatalogType(activity.catalog.catalogType);
		dao.insertAll(list);
	}
}
