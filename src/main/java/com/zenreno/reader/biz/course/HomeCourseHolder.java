package com.zenreno.reader.biz.course;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The holder class of the course view in the listview.
 * 
 */
class HomeCourseHolder {
	/**
	 * Keeps a home course row's child views for reuse.
	 */
	final HomeCourseAdapter adapter;
	ImageView cover;
	TextView title;
	TextView subtitle;
	TextView time;

	/**
	 * Constructs a holder bound to the adapter.
	 * 
	 * @param adapter
	 */
	HomeCourseHolder(HomeCourseAdapter adapter) {
		this.adapter = adapter;
	}

}
