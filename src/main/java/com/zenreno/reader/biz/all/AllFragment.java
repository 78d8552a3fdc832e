/*
 * Shows the main feed: a pull-to-refresh list of BmsInfo items with a sliding ad banner as its
 * header. On first creation it builds the list, loads cached ads and stored items in the
 * background, then starts a network refresh and an index-ad request. Replies come back to this
 * fragment as the RequestListener and go to background tasks, which post list changes to the UI
 * thread. A pull-down replaces the list, while reaching the last row requests the items after the
 * last one and appends them, with loadingMore guarding against overlap.
 */
package com.zenreno.reader.biz.all;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenreno.reader.R;
import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.biz.base.ui.BMSPullToRefreshListView;
import com.zenreno.reader.biz.base.ui.BaseFragment;
import com.zenreno.reader.biz.base.ui.SlideView;
import com.zenreno.reader.biz.detail.DetailBMSActivity;
import com.zenreno.reader.biz.detail.DetailCourseActivity;
import com.zenreno.reader.biz.home.BMSHomeActivity;
import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.lib.datadroid.requestmanager.RequestListener;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.pojo.BmsInfo;
import com.zenreno.reader.model.pojo.CourseInfo;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.net.request.RequestFactory;

public class AllFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, RequestListener {
    private BMSPullToRefreshListView listView;
	/**
	 * Package-visible, like slideView, loadingMore and activity, because the listener and task
	 * classes in this package read and write these fields directly.
	 */
	BmsAdapter adapter;
	SlideView slideView;
	/**
	 * LoadMoreListener sets it before sending a page request, and it is cleared when that page
	 * arrives in HandleBmsInfoTask or fails in onRequestError, so at most one load-more request
	 * runs at a time.
	 */
	boolean loadingMore = false;
	
	BMSHomeActivity activity;
	/**
	 * Inflated once and kept, so later onCreateView calls return the same view and skip setup and
	 * the automatic refresh.
	 */
	private View view;
	
	public AllFragment(BMSHomeActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Needs view to be inflated first. The header is added before setAdapter, and the adapter is
	 * created before loadCachedData because LoadAdTask fills both the adapter and slideView.
	 */
	private void setupListView(){
        listView = (BMSPullToRefreshListView) view.findViewById(R.id.lvAll);

        listView.setOnRefreshListener(new RefreshListener(this));
        
        listView.setOnLastItemVisibleListener(new LoadMoreListener(this));
        
		// 顶部广告条
		RelativeLayout headerView = (RelativeLayout) activity.getLayoutInflater().inflate(
                R.layout.head_ad_main, null);
		slideView = ((SlideView)(headerView.findViewById(R.id.slideViewAll)));
		
		// 设置广告控件
		slideView.setPullToRefreshListView(listView);
		slideView.startAutoSwitch();
		
		// slideView点击广告
		slideView.setOnImageClickListener(new AdClickListener(this));
        

        // getRefreshableView returns the inner ListView that actually holds the header, the
        // adapter and the click listener.
        ListView actualListView = listView.getRefreshableView();
        actualListView.addHeaderView(headerView);
        
        activity.registerForContextMenu(actualListView);
        
		adapter = new BmsAdapter(activity);

		// Runs in the background; its UpdateAdapterTask fills the adapter only if it is still
		// empty, so a network reply that lands first is not overwritten by the cache.
		loadCachedData();
        
        actualListView.setAdapter(adapter);
        
        // 绑定item的点击事件
        actualListView.setOnItemClickListener(this);
	}
	
	/**
     * 显示刷新状态并请求首页广告
     */
	private void checkAutoUpdate() {
		Logger.debug("AllFragment# checkNeedAutoUpdate: ");
		BMSApplication bmsApplication = BMSApplication.getInstance();
		// Shows the refreshing header, then calls RefreshListener directly so the refresh request
		// is sent; its reply arrives in onRequestFinished.
		listView.setRefreshing(false);
		// PullToRefresh 2.1.1 calls no listener for a refresh set from code: start it here.
		new RefreshListener(this).onRefresh(listView);
			// Defaults to 0 when nothing has been stored under index_ad_max_id; the value goes
			// into the index-ad request.
			long adMaxTime = bmsApplication.getPreferences().getLong(
					"index_ad_max_id", 0);
			// 请求首页广告
			bmsApplication.getNetService().execute(RequestFactory.fetchIndexAds(adMaxTime), this);
	}

    private void loadCachedData(){
    	TaskRunner.runInBackground(new LoadAdTask(this));
    }
    
	@Override
	public View onCreateView() {
		Logger.debug("onCreateView");
    	StatCollector.getInstance().increment("all_open```");
		if (view == null){
			view = activity.getLayoutInflater().inflate(R.layout.frag_all, null);
			
			setupListView();
			
			checkAutoUpdate();
		}
		return view;
		
	}
	
	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		switch (request.getRequestType()) {
		// Comparing, caching and parsing the ad JSON happen off the UI thread in
		// HandleAdResultTask.
		case RequestFactory.TYPE_INDEX_AD:
			// 更新广告
			TaskRunner.runInBackground(new HandleAdResultTask(this, resultData));
			break;
		case RequestFactory.TYPE_BMS_LIST:
			// 实时数据返回
			long oldestId = request.getLong("oldestId");
			// A negative oldestId is the refresh path, since RefreshListener asks with -1. The
			// pull header is closed here on the UI thread before the items are handled in the
			// background.
			if (oldestId < 0) {
				// 刷新数据
				listView.onRefreshComplete();
			}
			TaskRunner.runInBackground(new HandleBmsInfoTask(this, resultData, oldestId));
			break;
		}
	}

	@Override
	public void onRequestError(Request request, Bundle resultData,
			int statusCode, int responseType) {
		switch (request.getRequestType()) {
		case RequestFactory.TYPE_INDEX_AD:
			Logger.debug("AllFragment# REQUEST_TYPE_INDEX_AD statusCode: "
					+ statusCode);
			break;
		case RequestFactory.TYPE_BMS_LIST:
			// 实时数据返回
			Logger.debug("AllFragment# REQUEST_TYPE_BMS_INFO onRequestError: "
					+ statusCode);
			long oldestId = request.getLong("oldestId");
			Logger.debug("AllFragment# error REQUEST_TYPE_BMS_INFO oldestId: "
					+ oldestId);
			// A failed refresh calls onRefreshComplete() only while isRefreshing(). A failed
			// load-more only clears loadingMore, so the next scroll to the end can retry.
			if (oldestId < 0) {
				// 刷新数据
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
			} else {
				loadingMore = false;
			}
			break;
		}

		Logger.debug("AllFragment# statusCode: " + statusCode);
	}
	
	@Override
	public void onShow() {
		// slideView stays null until setupListView runs, so show and hide calls before the first
		// onCreateView do nothing.
		if (slideView != null) {
			slideView.startAutoSwitch();
		}
	}

	@Override
	public void onHide() {
		if (slideView != null) {
			slideView.stopAutoSwitch();
		}
	}
	
	@Override
	public void scrollToTop() {
		if (listView != null){
			// 滚到顶部
			ListView lv = listView.getRefreshableView();
			lv.requestFocusFromTouch();
			// Position 0 of the inner list is the ad header, so this scrolls to the very top.
			lv.setSelection(0);
		}
	}

	

	/**
	 * 本地缓存
	 */
	@Override
	public void saveCourses() {
		// Writes the whole current adapter list to the database in the background;
		// HandleBmsInfoTask calls it after each refresh.
		TaskRunner.runInBackground(new RefreshLocalTask(this));
	}

	/**
	 * The adapter stops listening for read marks, so the app-wide bus lets this home go.
	 */
	@Override
	public void onDestroy() {
		// Balances the register(8, ...) call made in the BmsAdapter constructor.
		BMSApplication.getInstance().getModuleManager().unregister(8, adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// parent.getAdapter() is the header-wrapping adapter, so position counts the ad header;
		// the header's item is null and the click is ignored.
		Object obj = parent.getAdapter().getItem(position);
		if (obj == null)
			return;
		if (obj instanceof BmsInfo) {
			BmsInfo bmsInfo = (BmsInfo) obj;
			// The item is marked read before the detail screen opens, so its title colour changes
			// at once.
			adapter.markRead(bmsInfo);

			Intent i;
			// A CourseInfo opens the course detail screen and anything else the generic one, each
			// with its own extra key and stat suffix; for example, catalogType 1 and id 42 give
			// "btnClick`1`42`index".
			if (bmsInfo instanceof CourseInfo) {
				i = new Intent(activity, DetailCourseActivity.class);
				i.putExtra("course_info", bmsInfo);
				StatCollector.getInstance().increment("btnClick`" + bmsInfo.catalogType
						+ "`" + bmsInfo.id + "`course");
			} else {
				i = new Intent(activity, DetailBMSActivity.class);
				i.putExtra("bms_info", bmsInfo);
				StatCollector.getInstance().increment("btnClick`" + bmsInfo.catalogType
						+ "`" + bmsInfo.id + "`index");
			}

			activity.startActivity(i);
			activity.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}
}
