/*
 * Starts a load-more request when the last list row becomes visible, unless one is already running
 * or the list is empty. The last item's id is sent as the oldest id, and the reply reaches
 * AllFragment through its RequestListener methods.
 */
package com.zenreno.reader.biz.all;

import android.widget.Toast;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.model.pojo.BmsInfo;
import com.zenreno.reader.net.request.RequestFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

class LoadMoreListener
    implements PullToRefreshBase.OnLastItemVisibleListener {
    final AllFragment fragment;

    LoadMoreListener(AllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        if (!fragment.loadingMore) {
            List list = fragment.adapter.getItems();
            if (list != null && list.size() != 0) {
                Toast.makeText(fragment.activity, "\u6B63\u5728\u52A0\u8F7D\u66F4\u591A", Toast.LENGTH_SHORT).show();
                BmsInfo bmsinfo = (BmsInfo)list.get(-1 + list.size());
                // Set before sending, so repeated last-item callbacks while scrolling do not start
                // duplicate requests.
                fragment.loadingMore = true;
                BMSApplication.getInstance().getNetService().execute(RequestFactory.fetchOldest(bmsinfo.id, 0), fragment);
            }
        }
    }
}
