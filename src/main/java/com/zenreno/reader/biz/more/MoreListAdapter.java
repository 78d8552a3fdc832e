/*
 * Backs the entry list of MoreListActivity. It holds BmsInfo items, renders the cover, title,
 * summary and relative time, and colors each title by its read state. markRead sets the read flag
 * in memory, stores it through LocalInfoDao and sends a module event. LoadMoreListener and
 * SaveMoreCacheTask also read the list through getItems.
 */
package com.zenreno.reader.biz.more;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenreno.reader.R;
import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.model.pojo.BmsInfo;
import com.zenreno.reader.util.LocalInfoDao;
import com.zenreno.reader.util.CommonUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MoreListAdapter extends BaseAdapter {

	private MoreListActivity activity;
	private List items;
	private LayoutInflater inflater;
	

	public MoreListAdapter(MoreListActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
		this.items = new CopyOnWriteArrayList();
	}

	/**
	 * Returns the live list rather than a copy, so callers see later changes.
	 */
	public List getItems() {
		return this.items;
	}

	public void markRead(BmsInfo info) {
		// Already-read entries are left alone, so a repeat tap sends no second event.
		if (info.isRead != 1) {
			info.isRead = 1;
			notifyDataSetChanged();
			LocalInfoDao.markRead(info.id);
			 // Event 9 is sent for catalog type 1 and event 8 for any other type, each with the
			 // entry id.
			 if (info.catalogType == 1) {
		            BMSApplication
	                .getInstance()
	                .getModuleManager()
	                .sendEvent(9,
	                        info.id);
		        } else {
		            BMSApplication
	                .getInstance()
	                .getModuleManager()
	                .sendEvent(8, info.id);
		        }
		}
	}

	public void addItems(List items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void setItems(List items) {
		this.items.clear();
		addItems(items);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((BmsInfo) this.items.get(position)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoreViewHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_more_content,
					null);
			holder = new MoreViewHolder(this);
			holder.cover = (ImageView) convertView.findViewById(R.id.cover);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		} else {
			holder = (MoreViewHolder) convertView.getTag();
		}

		BmsInfo info = (BmsInfo) this.items.get(position);
		ImageLoader.getInstance().displayImage(info.iconUrl, holder.cover,
				BMSApplication.getInstance()
						.getImageOptions());
		holder.title.setText(info.title);
		holder.subtitle.setText(info.summary);
		// info.time must parse as a long, or Long.parseLong throws NumberFormatException.
		holder.date.setText(CommonUtils.formatRelativeTime(Long
				.parseLong(info.time)));

		// Read entries use base_text_read, and all others use the bold normal color.
		if (info.isRead == 1) {
			holder.title.setTextColor(activity.getResources().getColor(
					R.color.base_text_read));
		} else {
			holder.title.setTextColor(activity.getResources().getColor(
					R.color.base_text_normal_bold));
		}

		return convertView;

	}

}
