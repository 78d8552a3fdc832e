/*
 * Caches one list row's cover, title, subtitle and date views, kept in the row's tag by
 * MoreListAdapter.getView.
 */
package com.zenreno.reader.biz.more;

import android.widget.ImageView;
import android.widget.TextView;

class MoreViewHolder {
	ImageView cover;
	TextView title;
	TextView subtitle;
	TextView date;
	
	final MoreListAdapter adapter;
	
	MoreViewHolder(MoreListAdapter adapter) {
		this.adapter = adapter;
	}

}
