package com.zenreno.reader.biz.course;

import android.widget.TextView;

/**
 * ViewHolder for area item view.
 * 
 */
class AreaViewHolder {
	/**
	 * Keeps an area row's letter and name views for reuse.
	 */
	final AreaAdapter adapter;
	TextView letterView;
	TextView nameView;

	/**
	 * Constructs a holder bound to the adapter.
	 * 
	 * @param adapter
	 */
	AreaViewHolder(AreaAdapter adapter) {
		this.adapter = adapter;
	}
}
