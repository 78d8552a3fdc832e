/*
 * Adapter that feeds ShareItem objects from an untyped list into the share grid. Each cell shows
 * the item's icon as a button background and its label in a text view.
 */
package com.zenreno.reader.lib.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zenreno.reader.R;

import java.util.ArrayList;

public class ShareItemAdapter extends BaseAdapter {
	private ArrayList items;
	private Context context;

	public ShareItemAdapter(Context context, ArrayList items) {
		this.items = items;
		this.context = context;
	}

	public ShareItem getShareItem(int position) {
		// Unchecked cast, so the list must contain only ShareItem objects.
		return (ShareItem) items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getShareItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0. ShareItemClickListener looks items up by position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareItem info = (ShareItem) items.get(position);
		if (convertView == null) {
			// Inflates only when the grid offers no recycled view. A recycled view is re-bound
			// below, so both fields are set on every call.
			convertView = LayoutInflater.from(context).inflate(R.layout.share_cell_gdextra, null);
		}

		Button btn = (Button) convertView.findViewById(R.id.share_btn);
		TextView text = (TextView) convertView.findViewById(R.id.share_text);
		btn.setBackgroundResource(info.iconRes);
		text.setText(info.label);
		return convertView;
	}
}
