/*
 * Shows the catalog grid on the home screen. The view is built once, and the grid is first filled
 * from the database by CatalogLoader. A server fetch is sent when the stored refresh time is over
 * a day old. The result comes back to onRequestFinished, which hands it to CatalogResponseTask to
 * update the grid and the database.
 */
package com.zenreno.reader.biz.more;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.zenreno.reader.R;
import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.biz.base.ui.BaseFragment;
import com.zenreno.reader.biz.home.BMSHomeActivity;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.lib.datadroid.requestmanager.RequestListener;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.net.request.RequestFactory;

public class MoreFragment extends BaseFragment implements RequestListener {
	private BMSHomeActivity homeActivity;
	private View rootView;

	/**
	 * Package-visible so that ApplyCatalogs and UpdateCatalogsAdapter can reach it.
	 */
	CatalogAdapter adapter;

	private GridView gridView;

	public MoreFragment(BMSHomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	private void initGridView() {
		this.gridView = (GridView) rootView.findViewById(R.id.more_grid_view);
		adapter = new CatalogAdapter(homeActivity);
		// The adapter is created before loading starts, because ApplyCatalogs reads this field.
		loadCatalogs();
		gridView.setOnItemClickListener(adapter);
		gridView.setAdapter(adapter);
	}

	// Refreshes the catalog list from the server at most once a day
	private void checkNeedAutoUpdate() {
		long lastRefreshTime = BMSApplication.getInstance()
				.getPreferences()
				.getLong(
						"last_catalog_type_refresh_time",
						0L);
		// A missing preference reads as 0, so the first run fetches. Otherwise, a time stored at T
		// triggers a fetch only after T plus 86,400,000 ms.
		if (System.currentTimeMillis() - lastRefreshTime > 86400000L) {
			Logger.debug("MoreFragment#checkNeedAutoUpdate ");
			BMSApplication.getInstance().getNetService()
					.execute(RequestFactory.fetchCatalogs(), this);
		}
	}
	
	private void loadCatalogs() {
		TaskRunner.runInBackground(new CatalogLoader(this));
	}

	@Override
	public View onCreateView() {
		Logger.debug("MoreFragment#onCreateView ");
		// Reuses the inflated view on later calls, but still checks for an update on every call.
		if (rootView == null) {
			rootView = homeActivity.getLayoutInflater().inflate(
					R.layout.fragment_more_catalog_list, null);
			initGridView();
		} 
		checkNeedAutoUpdate();
		return rootView;
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		Logger.debug("MoreFragment#onRequestFinished ");
		switch (request.getRequestType()) {
		case RequestFactory.TYPE_CATALOG:
			TaskRunner.runInBackground(new CatalogResponseTask(this, resultData));
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestError(Request request, Bundle resultData,
			int statusCode, int responseCode) {

		Logger.debug("MoreFragment# statusCode: " + statusCode);
		switch (request.getRequestType()) {
		case RequestFactory.TYPE_CATALOG:
			break;
		default:
			break;
		}
	}

}
