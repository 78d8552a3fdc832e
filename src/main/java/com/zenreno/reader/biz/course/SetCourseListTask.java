/*
 * Shows cached courses on the UI thread only if the adapter is still empty, so a network reply
 * that arrived first is neither duplicated nor replaced by older cached data.
 */
package com.zenreno.reader.biz.course;

import java.util.List;

class SetCourseListTask implements Runnable {

    final LoadLocalDataTask task;
    final List courses;

    SetCourseListTask(LoadLocalDataTask task, List courses) {
        this.task = task;
        this.courses = courses;
    }

    @Override
    public void run() {
        if (task.fragment.adapter.getCount() == 0) {
            task.fragment.adapter.appendCourses(courses);
        }
    }
}
