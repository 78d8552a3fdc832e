/*
 * Handles the catalog request result. It posts the list to the grid through UpdateCatalogsAdapter.
 * If the list is non-empty, it also replaces the stored catalogs and records the refresh time that
 * MoreFragment.checkNeedAutoUpdate compares against.
 */
package com.zenreno.reader.biz.more;

import android.os.Bundle;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.dao.CatalogDao;
import com.zenreno.reader.module.log.Logger;

import java.util.ArrayList;

class CatalogResponseTask implements Runnable {

	final MoreFragment fragment;
	final Bundle bundle;

	CatalogResponseTask(MoreFragment fragment, Bundle bundle) {
		this.fragment = fragment;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		// Sets the class loader so the Parcelable catalog entries can be unmarshalled from the
		// bundle.
		bundle.setClassLoader(getClass().getClassLoader());
		ArrayList catalogList = bundle.getParcelableArrayList("response_data");
		Logger.debug("MoreFragment#: " + catalogList);
		TaskRunner.runOnUiThread(new UpdateCatalogsAdapter(this, catalogList));
		// An empty or missing list leaves the stored rows and the timestamp unchanged, so the next
		// check fetches again.
		if (catalogList != null && catalogList.size() > 0) {
			CatalogDao dao = (CatalogDao) DaoManager.getDao(CatalogDao.class);
			dao.deleteAll();
			dao.insertAll(catalogList);
			BMSApplication
					.getInstance()
					.getPreferences()
					.edit()
					.putLong(
							"last_catalog_type_refresh_time",
							System.currentTimeMillis()).commit();
		}
	}
}
