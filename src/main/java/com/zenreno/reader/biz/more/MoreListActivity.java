/*
 * Lists the entries of one catalog with pull-to-refresh and paging. It first shows cached rows
 * from the database, then starts a refresh on open. Refreshes (oldestId -1) and older pages (the
 * last item's id) both go through the network service with this activity as the listener.
 * Successful results are processed in MoreResponseTask, while failures reset the refresh or paging
 * state here. The adapter contents are written back to the cache after a refresh and on finish.
 */
package com.zenreno.reader.biz.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenreno.reader.R;
import com.zenreno.reader.base.BaseActivity2;
import com.zenreno.reader.biz.detail.DetailBMSActivity;
import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.lib.datadroid.requestmanager.RequestListener;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.pojo.BmsInfo;
import com.zenreno.reader.model.pojo.CatalogInfo;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.net.request.RequestFactory;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

public class MoreListActivity extends BaseActivity2 implements
		AdapterView.OnItemClickListener, RequestListener {
	PullToRefreshListView listView;
	MoreListAdapter adapter;
	CatalogInfo catalog;
	
	/**
	 * Set by LoadMoreListener while an older page is in flight, and cleared by ApplyMoreTask or
	 * onRequestError.
	 */
	boolean loadingMore = false;
	/**
	 * The last entry opened from the list, which onForwardClick reopens.
	 */
	private BmsInfo selectedInfo;

	private void initViews() {
		listView = (PullToRefreshListView) this
				.findViewById(R.id.more_list_view);
		listView.setOnRefreshListener(new MoreRefreshListener(this));
		listView.setOnLastItemVisibleListener(new LoadMoreListener(this));
		registerForContextMenu(listView.getRefreshableView());
		adapter = new MoreListAdapter(this);
		// Started before setAdapter. ApplyLocalMoreTask later replaces the items with the cached
		// rows.
		loadLocalData();
		listView.getRefreshableView().setAdapter(adapter);
		listView.getRefreshableView().setOnItemClickListener(this);
		listView.setRefreshing(false);
	}

	private void loadLocalData() {
		TaskRunner.runInBackground(new LoadLocalMoreTask(this));
	}

	private void resetRefreshing() {
		Logger.debug("MoreListActivity# setRefreshing: ");
		listView.setRefreshing(false);
		// PullToRefresh 2.1.1 calls no listener for a refresh set from code: start it here.
		new MoreRefreshListener(this).onRefresh(listView);
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		switch (request.getRequestType()) {
		case RequestFactory.TYPE_BMS_LIST:
			TaskRunner.runInBackground(new MoreResponseTask(this, resultData, request));
			break;
		default:
			break;
		}

	}

	@Override
	public void onRequestError(Request request, Bundle resultData,
			int statusCode, int responseCode) {
		switch (request.getRequestType()) {
		case RequestFactory.TYPE_BMS_LIST:
			Logger.debug("MoreListActivity# REQUEST_TYPE_BMS_INFO onRequestError: "
					+ statusCode);
			// A negative oldestId marks a pull-to-refresh request
			if (request.getLong("oldestId") < 0) {
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
			} else {
				// Clears the paging flag so the next last-item event can retry.
				loadingMore = false;
			}
			break;

		default:
			break;
		}
		Logger.debug("MoreListActivity# statusCode: " + statusCode);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews, because LoadLocalMoreTask reads catalog.catalogType.
		// CatalogAdapter.onItemClick puts this extra.
		this.catalog = getIntent().getParcelableExtra("more_category");
		this.getTitleBar().setTitle(catalog.catalogName);
		setContentView(R.layout.activity_more_list);
		initViews();
		resetRefreshing();
	}

	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.slide_right_back_in,
				R.anim.slide_right_back_out);
		// Writes the current list back, so the next open shows it from the cache.
		saveMoreCache();
	}
	
	// Reopens the item that was viewed last
	@Override
	public void onForwardClick() {
		super.onForwardClick();
		if (selectedInfo != null) {
			Intent intent = new Intent(this, DetailBMSActivity.class);
			intent.putExtra("bms_info", selectedInfo);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_back_in);
		}
	}

	public void saveMoreCache() {
		TaskRunner.runInBackground(new SaveMoreCacheTask(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object obj = parent.getAdapter().getItem(position);
		if (null == obj || !(obj instanceof BmsInfo)) {
			return;
		}

		BmsInfo info = (BmsInfo) obj;
		// Marks the entry read before opening it, which recolors its title in the list.
		adapter.markRead(info);
		Intent intent = new Intent(this, DetailBMSActivity.class);
		intent.putExtra("bms_info", info);
		startActivity(intent);
		this.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_back_in);
		this.selectedInfo = info;
		StatCollector.getInstance().increment("btnClick`" + info.catalogType+"`" + info.id+"`moreList");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports page end and pause to the analytics SDK, paired with the calls in onResume.
		MobclickAgent.onPageEnd("MoreListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MoreListActivity");
		MobclickAgent.onResume(this);
	}

}
