/*
 * Backs the feed list with BmsInfo items and keeps read state in step: a row's title colour
 * follows isRead, and markRead updates the item, the local store and, for catalogType 1, the app
 * bus. Type-8 bus events mark a matching item by id. The adapter registers on the module bus in
 * its constructor, so its owner must unregister it. Items sit in a CopyOnWriteArrayList, so
 * background tasks can iterate them while the UI thread replaces or appends.
 */
package com.zenreno.reader.biz.all;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreno.reader.R;
import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.biz.home.BMSHomeActivity;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.pojo.BmsInfo;
import com.zenreno.reader.module.event.BusEvent;
import com.zenreno.reader.module.event.EventListener;
import com.zenreno.reader.util.CommonUtils;
import com.zenreno.reader.util.LocalInfoDao;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BmsAdapter extends BaseAdapter implements EventListener {
	private BMSHomeActivity activity;
	private LayoutInflater inflater;
	/**
	 * Shared with MarkReadTask, LoadMoreListener and RefreshLocalTask, which read it directly or
	 * through getItems.
	 */
	List items;
	
	public BmsAdapter(BMSHomeActivity activity){
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		
		items = new CopyOnWriteArrayList<BmsInfo>();
		
		// 注册标记阅读监听器
		BMSApplication.getInstance().getModuleManager().register(8, this);
	}
	
	public List getItems() {
		return items;
	}
	
	/**
	 * 标记已读, UI会立刻更新
	 */
	public void markRead(BmsInfo info) {
		long id;
		// Items already read return early, so a repeat tap causes no redraw, no store write and no
		// event.
		if (info.isRead != 1) {
			info.isRead = 1;
			notifyDataSetChanged();

			id = info.id;
			LocalInfoDao.markRead(id);
			
			// catalogType为1时广播通知
			if (info.catalogType == 1) {
				BMSApplication.getInstance().getModuleManager().sendEvent(9, Long.valueOf(id));
			}
		}
	}
	
	@Override
	public void onEvent(BusEvent event) {
		switch (event.type) {
			case 8:
				// Type-8 events carry the id as a Long; MarkReadTask scans the list in the
				// background and posts the redraw back.
				long id = (Long) event.data;
				TaskRunner.runInBackground(new MarkReadTask(this, id));
				break;
		}
	}
	
	/**
	 * 批量添加
	 */
	public void addItems(List list) {
		items.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Clearing first and then calling addItems means one notifyDataSetChanged covers the whole
	 * swap.
	 */
	public void replaceItems(List list) {
		items.clear();
		addItems(list);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((BmsInfo)items.get(position)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and their child views cached in a ViewHolder tag; recycled rows
		// reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_main_list, null);
			holder = new ViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.ivItemMainListIcon);
			holder.title = (TextView) convertView.findViewById(R.id.tvItemMainListTitle);
			holder.subtitle = (TextView) convertView.findViewById(R.id.tvItemMainListSubtitle);
			holder.date = (TextView) convertView.findViewById(R.id.tvItemMainListDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		final BmsInfo info = (BmsInfo) items.get(position);
		
		ImageLoader.getInstance().displayImage(info.iconUrl, holder.icon, BMSApplication.getInstance()
				.getImageOptions());
		holder.title.setText(info.title);
		holder.subtitle.setText(info.summary);
		
		// info.time must hold a decimal long timestamp; it is shown relative to the current time.
		holder.date.setText(CommonUtils.formatRelativeTime(Long.parseLong(info.time)));
		
		// Both branches set a colour because a recycled row would otherwise keep the previous
		// row's colour; read rows use black_5s and unread rows black_4s.
		if (info.isRead == 1) {
			holder.title.setTextColor(activity.getResources().getColor(R.color.black_5s));
		} else {
			holder.title.setTextColor(activity.getResources().getColor(R.color.black_4s));
		}
		return convertView;
	}
	
}
