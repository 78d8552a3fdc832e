/*
 * Replaces the cached course table with the adapter's current list on a background thread. The
 * delete runs first, so the table ends up holding exactly that list.
 */
package com.zenreno.reader.biz.course;

import java.util.List;

import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.dao.CourseDao;

class SaveCourseCacheTask implements Runnable {

    final CourseFragment fragment;

    SaveCourseCacheTask(CourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List courses = fragment.adapter.getCourses();
        CourseDao coursesDao = (CourseDao) DaoManager.getDao(CourseDao.class);
        coursesDao.deleteAll();
        coursesDao.insertAll(courses);
    }
}
