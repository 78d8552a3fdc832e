/*
 * Deletes one applied course by its id through ApplyCourseDao off the main thread. It then sends
 * module event 4 with null data so that listeners registered for that event can react.
 */
package com.zenreno.reader.biz.course;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.dao.ApplyCourseDao;
import com.zenreno.reader.model.pojo.CourseInfo;

/**
 * Background task to delete an applied course.
 * 
 */
class CourseDeleteTask implements Runnable {
	final MyCourseAdapter adapter;
	final CourseInfo courseInfo;

	/**
	 * Constructs the task.
	 * 
	 * @param adapter
	 * @param course
	 */
	CourseDeleteTask(MyCourseAdapter adapter, CourseInfo course) {
		this.adapter = adapter;
		this.courseInfo = course;
	}

	@Override
	public void run() {
		ApplyCourseDao dao = (ApplyCourseDao) DaoManager.getDao(ApplyCourseDao.class);
		// The delete runs before the event is sent, so a listener that reloads courses will no
		// longer see this row.
		dao.deleteById(courseInfo.id);

		BMSApplication.getInstance().getModuleManager().sendEvent(4, (Object) null);
	}
}
