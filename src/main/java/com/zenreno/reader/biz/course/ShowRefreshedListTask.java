/*
 * Finishes a pull refresh on the UI thread: it hides the refresh spinner and replaces the
 * adapter's list with the area-filtered reply.
 */
package com.zenreno.reader.biz.course;

import java.util.List;

class ShowRefreshedListTask implements Runnable {

    final HandleCourseResponseTask task;
    final List courses;

    ShowRefreshedListTask(HandleCourseResponseTask task, List courses) {
        this.task = task;
        this.courses = courses;
    }

    @Override
    public void run() {
        CourseFragment frag = task.fragment;

        frag.refreshListView.onRefreshComplete();
        frag.adapter.setCourses(courses);
    }
}
