/*
 * Requests the page older than the last shown entry when the list's last item becomes visible.
 */
package com.zenreno.reader.biz.more;

import android.widget.Toast;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.model.pojo.BmsInfo;
import com.zenreno.reader.net.request.RequestFactory;

import java.util.List;

class LoadMoreListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {
	final MoreListActivity activity;
	
	LoadMoreListener(MoreListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onLastItemVisible() {
		// loadingMore stays true until ApplyMoreTask or onRequestError clears it, so repeated
		// scroll events send only one request.
		if (activity.loadingMore) {
			return;
		}
		List list = activity.adapter.getItems();
		// With no items there is no oldest id to page from.
		if (null == list || list.size() == 0) {
			return;
		}
		Toast.makeText(activity, "正在加载更多", Toast.LENGTH_SHORT).show();
		BmsInfo info = (BmsInfo) list.get(list.size() - 1);
		activity.loadingMore = true;
		BMSApplication
				.getInstance()
				.getNetService()
				.execute(
						RequestFactory.fetchOldest(info.id, activity.catalog.catalogType),
						activity);
	}

}
