/*
 * Saves the newly chosen area where the CourseFragment constructor reads it, reloads the matching
 * courses from the local cache, and passes them to ShowAreaCoursesTask on the UI thread.
 */
package com.zenreno.reader.biz.course;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.dao.CourseDao;

import java.util.List;

class SaveAreaCodeTask implements Runnable {

    final CourseFragment fragment;

    SaveAreaCodeTask(CourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BMSApplication.getInstance()
                .getPreferences()
                .edit()
                .putInt("course_choose_area_code",
                        fragment.areaCode).commit();

        CourseDao courseDao = (CourseDao) DaoManager.getDao(CourseDao.class);
        List courses;
        // Area 0 reads all cached courses, as in LoadLocalDataTask; an empty result makes
        // ShowAreaCoursesTask start a network refresh.
        if (fragment.areaCode == 0) {
            courses = courseDao.queryAll();
        } else {
            courses = courseDao.queryByAreaCode(fragment.areaCode);
        }

        TaskRunner.runOnUiThread(new ShowAreaCoursesTask(this, courses));
    }
}
