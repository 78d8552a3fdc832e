/*
 * Turns a course-list reply into a UI update off the UI thread. A refresh (negative oldestId)
 * saves the adapter's current list, stamps the refresh time and replaces the list, while a
 * load-more appends. Both filter the reply by the fragment's area and post the result through
 * TaskRunner.runOnUiThread.
 */
package com.zenreno.reader.biz.course;

import android.os.Bundle;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;

import java.util.List;

class HandleCourseResponseTask implements Runnable {

    final CourseFragment fragment;
    final Bundle bundle;
    final Request request;

    HandleCourseResponseTask(CourseFragment fragment, Bundle bundle,
            Request request) {
        this.fragment = fragment;
        this.bundle = bundle;
        this.request = request;
    }

    @Override
    public void run() {
        // Needed before CourseInfo parcels can be read from the Bundle.
        bundle.setClassLoader(getClass().getClassLoader());
        List results = bundle.getParcelableArrayList("response_data");
        long oldestId = request.getLong("oldestId");
        if (oldestId < 0) {
            // saveCourses runs before the new list is shown, so it stores what the adapter held up
            // to this point.
            fragment.saveCourses();
            BMSApplication.getInstance()
                    .getPreferences()
                    .edit()
                    .putLong("last_bms_refresh_time",
                            System.currentTimeMillis()).commit();

            List courses = fragment.filterByArea(results);
            TaskRunner.runOnUiThread(new ShowRefreshedListTask(this, courses));
        } else {
            // ShowMoreListTask clears loadingMore when the page is appended.
            List courses = fragment.filterByArea(results);
            TaskRunner.runOnUiThread(new ShowMoreListTask(this, courses));
        }
    }
}
