/*
 * Reads all stored catalogs through CatalogDao and hands them to ApplyCatalogs via
 * TaskRunner.runOnUiThread, which fills the grid only if it is still empty.
 */
package com.zenreno.reader.biz.more;

import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.dao.CatalogDao;

import java.util.List;

class CatalogLoader implements java.lang.Runnable {
	final MoreFragment fragment;
	
	CatalogLoader(MoreFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		CatalogDao dao = (CatalogDao) DaoManager.getDao(CatalogDao.class);
		List list = dao.getAll();
		TaskRunner.runOnUiThread(new ApplyCatalogs(this, list));
	}
	
}
