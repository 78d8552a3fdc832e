/*
 * Shows the courses cached for a newly chosen area on the UI thread.
 */
package com.zenreno.reader.biz.course;

import java.util.List;

class ShowAreaCoursesTask implements Runnable {

    final SaveAreaCodeTask task;
    final List courses;

    ShowAreaCoursesTask(SaveAreaCodeTask task, List courses) {
        this.task = task;
        this.courses = courses;
    }

    @Override
    public void run() {
        // With no cached courses for the area, it shows the refresh header and starts the request
        // directly, since setRefreshing fires no listener.
        if (courses.size() == 0) {
            task.fragment.refreshListView.setRefreshing(false);
            new CourseRefreshListener(task.fragment).onRefresh(task.fragment.refreshListView);
        }
        task.fragment.adapter.setCourses(courses);
    }
}
