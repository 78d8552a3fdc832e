/*
 * Reads every applied course from ApplyCourseDao off the main thread and posts the list to
 * CourseListUpdateTask, which swaps it into the adapter on the main thread.
 */
package com.zenreno.reader.biz.course;

import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.dao.ApplyCourseDao;

import java.util.List;

/**
 * Load all applied courses.
 * 
 */
class CourseLoadTask implements Runnable {
	final MyCourseAdapter adapter;

	CourseLoadTask(MyCourseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		ApplyCourseDao courseDao = (ApplyCourseDao) DaoManager.getDao(ApplyCourseDao.class);
		List list = courseDao.getAll();

		TaskRunner.runOnUiThread(new CourseListUpdateTask(this, list));
	}
}
