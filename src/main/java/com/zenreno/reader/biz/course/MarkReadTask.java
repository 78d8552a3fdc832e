package com.zenreno.reader.biz.course;

import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.pojo.CourseInfo;

import java.util.List;

/**
 * Background task to mark a course as read (read state '1').
 * 
 */
class MarkReadTask implements Runnable {
	final HomeCourseAdapter adapter;
	final long courseId;

	/**
	 * Constructs a task instance.
	 * 
	 * @param adapter
	 * @param courseId
	 */
	MarkReadTask(HomeCourseAdapter adapter, long courseId) {
		this.adapter = adapter;
		this.courseId = courseId;
	}

	@Override
	public void run() {

		// Runs off the main thread and stops at the first matching id.
		List<CourseInfo> courses = adapter.courses;
		for (CourseInfo course : courses) {
			if (course.id == courseId) {
				course.isRead = 1;
				break;
			}
		}

		// The redraw is posted even when no course matched.
		TaskRunner.runOnUiThread(new NotifyChangedTask(this));
	}
}
