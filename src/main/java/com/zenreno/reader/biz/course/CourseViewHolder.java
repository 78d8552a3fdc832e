package com.zenreno.reader.biz.course;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder for course item view.
 * 
 */
class CourseViewHolder {
	/**
	 * Keeps a course row's child views so a recycled row skips the lookups.
	 */
	final MyCourseAdapter adapter;
	ImageView cover;
	TextView title;
	TextView subtitle;
	TextView time;

	/**
	 * Constructs a holder bound to the adapter.
	 * 
	 * @param adapter
	 */
	CourseViewHolder(MyCourseAdapter adapter) {
		this.adapter = adapter;
	}
}
