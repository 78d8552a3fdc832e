/*
 * On the main thread, replaces the adapter's course list with a fresh copy-on-write list holding
 * the loaded courses and redraws, so earlier entries are dropped rather than merged.
 */
package com.zenreno.reader.biz.course;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Course list update task in main thread.
 * 
 */
class CourseListUpdateTask implements Runnable {
	final CourseLoadTask loadTask;
	final List courses;

	CourseListUpdateTask(CourseLoadTask loadTask, List list) {
		this.loadTask = loadTask;
		this.courses = list;
	}

	@Override
	public void run() {
		loadTask.adapter.courses = new CopyOnWriteArrayList();
		loadTask.adapter.courses.addAll(courses);
		loadTask.adapter.notifyDataSetChanged();
	}
}
