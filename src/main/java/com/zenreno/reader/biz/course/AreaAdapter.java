/*
 * Backs the area list that is paired with a side bar. Areas are appended through addAreas. Each
 * row shows the area name, and shows a letter header only when its areaPinyin differs from the
 * previous row's. getPositionForSection maps a side-bar letter to the first row whose pinyin
 * starts with it, so the list must already be sorted by pinyin for the headers and jumps to line
 * up.
 */
package com.zenreno.reader.biz.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenreno.reader.R;
import com.zenreno.reader.model.pojo.AreaInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Adapter for area lists.
 * 
 */
public class AreaAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	private List areas;

	/**
	 * Constructs a new instance of the adapter.
	 * 
	 * @param context
	 */
	public AreaAdapter(Context context) {
		this.context = context;
		areas = new CopyOnWriteArrayList();
	}

	/**
	 * Append area infos to the list.
	 * 
	 * @param areaList
	 */
	public void addAreas(List areaList) {
		areas.addAll(areaList);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		// '#' always maps to row 0, where AreaLoadTask places the nationwide entry. Other letters
		// are matched in order against the upper-cased first character of each areaPinyin, and -1
		// is returned when none matches. For example, section 'B' returns the index of the first
		// area whose pinyin starts with "b" or "B".
		if (section == '#') {
			return 0;
		} else {
			for (int i = 0; i < getCount(); i++) {
				if (((AreaInfo) areas.get(i)).areaPinyin.toUpperCase()
						.charAt(0) == section) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_area, null);
			holder = new AreaViewHolder(this);
			holder.letterView = (TextView) convertView
					.findViewById(R.id.area_letter);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.area_name);
			convertView.setTag(holder);
		} else {
			holder = (AreaViewHolder) convertView.getTag();
		}

		AreaInfo areaInfo = (AreaInfo) areas.get(position);
		// Row 0 always shows its header. A later row hides its header when its pinyin equals the
		// previous row's, so a run of equal pinyin values shares one header.
		if (position == 0) {
			holder.letterView.setVisibility(View.VISIBLE);
			holder.letterView.setText(areaInfo.areaPinyin);
		} else {
			String last = ((AreaInfo) areas.get(position - 1)).areaPinyin;
			if (areaInfo.areaPinyin.equals(last)) {
				holder.letterView.setVisibility(View.GONE);
			} else {
				holder.letterView.setVisibility(View.VISIBLE);
				holder.letterView.setText(areaInfo.areaPinyin);
			}
		}
		holder.nameView.setText(areaInfo.area);

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
