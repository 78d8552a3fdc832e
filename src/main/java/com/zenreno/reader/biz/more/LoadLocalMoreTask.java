/*
 * Reads the cached entries for the activity's catalog type from BaseBmsInfoDao and posts them to
 * ApplyLocalMoreTask, which replaces the adapter's items.
 */
package com.zenreno.reader.biz.more;

import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.dao.BaseBmsInfoDao;

import java.util.List;

class LoadLocalMoreTask implements Runnable {
	final MoreListActivity activity;
	
	LoadLocalMoreTask(MoreListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BaseBmsInfoDao dao = (BaseBmsInfoDao) DaoManager.getDao(BaseBmsInfoDao.class);
		List list = dao.queryByCatalogType(activity.catalog.catalogType);
		TaskRunner.runOnUiThread(new ApplyLocalMoreTask(this,list));

	}

}
