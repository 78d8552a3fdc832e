/*
 * Backs the catalog grid on the home screen. It holds CatalogInfo items, renders each one as a
 * title and an icon, and opens MoreListActivity for the tapped catalog. Items arrive through
 * addItems or setItems from ApplyCatalogs and UpdateCatalogsAdapter. Each change calls
 * notifyDataSetChanged so the grid redraws.
 */
package com.zenreno.reader.biz.more;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreno.reader.R;
import com.zenreno.reader.biz.home.BMSHomeActivity;
import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.model.pojo.CatalogInfo;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CatalogAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private BMSHomeActivity activity;
	private List items;

	public CatalogAdapter(BMSHomeActivity activity) {
		this.activity = activity;
		// CopyOnWriteArrayList copies its array on each change, so a reader iterating the list
		// sees a snapshot.
		this.items = new CopyOnWriteArrayList();
	}

	/**
	 * Keyed by catalogName, with drawable resource ids as values.
	 */
	private static final HashMap iconMap = new HashMap();

	static {
		iconMap.put("亲密情感", R.drawable.more_icon_qinmi);
		iconMap.put("亲子教育", R.drawable.more_icon_qinzi);
		iconMap.put("好书推荐", R.drawable.more_icon_book);
		iconMap.put("身心健康", R.drawable.more_icon_shenxin);
		iconMap.put("幸福家庭", R.drawable.more_icon_xingfu);
		iconMap.put("财富成功", R.drawable.more_icon_caifu);
		iconMap.put("灵性影音", R.drawable.more_icon_lingxin_yingyin);
		iconMap.put("自我成长", R.drawable.more_icon_zizi);
		iconMap.put("灵性探索", R.drawable.more_icon_lingxin_tansuo);
		iconMap.put("正念禅修", R.drawable.more_icon_chanzhu);
		iconMap.put("亲子绘本", R.drawable.more_icon_zi_huiben);
		iconMap.put("趣味图画", R.drawable.more_icon_xiaoshuo);
		iconMap.put("实修方法", R.drawable.more_icon_xiuxing);
		iconMap.put("素食健康", R.drawable.more_icon_suxi);
		iconMap.put("女性觉醒", R.drawable.more_icon_juexing);
	}

	/**
	 * A name not in iconMap, including null, falls back to more_icon_qita.
	 */
	private static int iconFor(String catalog) {
		Integer icon = (Integer) iconMap.get(catalog);
		return icon == null ? R.drawable.more_icon_qita : icon;
	}

	public void addItems(List items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Clears and then appends, so the grid is notified once. For example, 5 items replaced by 3
	 * leaves getCount at 3.
	 */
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
		// Every item must be a CatalogInfo, or this cast throws ClassCastException.
		return ((CatalogInfo) this.items.get(position)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CatalogViewHolder holder;
		// Inflates a cell only when the grid offers no recycled view. A recycled view carries its
		// CatalogViewHolder in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_catalog, null);
			holder = new CatalogViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.catalog_title);
			holder.icon = (ImageView) convertView.findViewById(R.id.catalog_icon);
			convertView.setTag(holder);
		} else {
			holder = (CatalogViewHolder) convertView.getTag();
		}

		holder.title.setText(((CatalogInfo) this.items.get(position)).catalogName);
		holder.icon.setImageResource(iconFor(((CatalogInfo) this.items
				.get(position)).catalogName));
		return convertView;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object obj = parent.getAdapter().getItem(position);
		// Ignores positions whose item is not a CatalogInfo.
		if (null == obj || !(obj instanceof CatalogInfo)) {
			return;
		}
		
		CatalogInfo catalog  = (CatalogInfo) obj;
		Intent intent = new Intent(activity, MoreListActivity.class);
		// MoreListActivity.onCreate reads this extra to set its catalog and its title.
		intent.putExtra("more_category", catalog);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_back_in);
		// For catalogType 3, the counter key is btnClick`moreItem`3`.
		StatCollector.getInstance().increment("btnClick`moreItem`" + catalog.catalogType+ "`");
	}


}
