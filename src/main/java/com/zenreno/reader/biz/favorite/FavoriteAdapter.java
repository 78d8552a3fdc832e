/*
 * Backs the favorites list with a copy-on-write list that is filled asynchronously: a load queries
 * the favorite DAO in the background and swaps in a new list on the UI thread. A removal takes the
 * row out of the list at once, then deletes it in the background and broadcasts event 3. The
 * adapter listens for that same event, so each removal is followed by a full reload.
 */
package com.zenreno.reader.biz.favorite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenreno.reader.R;
import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.module.event.BusEvent;
import com.zenreno.reader.module.event.EventListener;
import com.zenreno.reader.model.pojo.FavoriteInfo;
import com.zenreno.reader.util.CommonUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FavoriteAdapter extends BaseAdapter implements EventListener {
	
	/**
	 * Package-private so FavoriteLoadResult can replace the whole list; it holds FavoriteInfo
	 * objects.
	 */
	List favorites;
	private MyFavoriteActivity owner;
	private LayoutInflater inflater;

	public FavoriteAdapter(MyFavoriteActivity owner) {
		this.owner = owner;
		inflater = LayoutInflater.from(owner);
		// Starts empty, so getCount returns 0 until the first background load delivers.
		this.favorites = new CopyOnWriteArrayList();
		loadFavorites();
		// Event 3: the stored favorites changed
		BMSApplication.getInstance().getModuleManager()
				.register(3, this);
	}

	private void loadFavorites() {
		TaskRunner.runInBackground(new FavoriteLoadTask(this));
	}

	public FavoriteInfo removeFavorite(int position) {
		// The position must be valid for the current list, and the removed item is returned so the
		// caller can log it.
		FavoriteInfo info = (FavoriteInfo) favorites.remove(position);
		notifyDataSetChanged();
		TaskRunner.runInBackground(new FavoriteRemoveTask(this, info));
		return info;
	}

	@Override
	public void onEvent(BusEvent event) {
		switch (event.type) {
		case 3:
			loadFavorites();
			break;
		}
	}

	@Override
	public int getCount() {
		return favorites.size();
	}

	@Override
	public Object getItem(int position) {
		return favorites.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((FavoriteInfo) favorites.get(position)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteViewHolder holder = null;
		if (convertView == null) {
			// Each row is inflated once and its child views are cached in a holder tag for reuse
			// by later calls.
			convertView = inflater.inflate(R.layout.bms_item_layout, null);
			holder = new FavoriteViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.title.setTextColor(owner.getResources().getColor(
					R.color.text_color_dark));
			convertView.setTag(holder);
		} else {
			holder = (FavoriteViewHolder) convertView.getTag();
		}

		FavoriteInfo info = (FavoriteInfo) favorites.get(position);
		ImageLoader.getInstance().displayImage(info.iconUrl, holder.icon,
				BMSApplication.getInstance().getImageOptions());

		holder.title.setText(info.title);
		holder.subtitle.setText(info.summary);
		// The stored time is a numeric string and is parsed to a long before relative formatting.
		holder.time.setText(CommonUtils.formatRelativeTime(Long
				.parseLong(info.time)));
		return convertView;
	}
}
