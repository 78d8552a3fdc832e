/*
 * Appends a load-more page on the UI thread and clears loadingMore, so the next end-of-list scroll
 * can request again.
 */
package com.zenreno.reader.biz.course;

import android.widget.Toast;

import java.util.List;

class ShowMoreListTask implements Runnable {

    final HandleCourseResponseTask task;
    final List courses;

    ShowMoreListTask(HandleCourseResponseTask task, List courses) {
        this.task = task;
        this.courses = courses;
    }

    @Override
    public void run() {
        task.fragment.loadingMore = false;
        task.fragment.adapter.appendCourses(courses);
        // An empty page adds no rows and shows a short toast instead.
        if (courses.size() == 0) {
            Toast.makeText(task.fragment.homeActivity, "没有数据了",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
