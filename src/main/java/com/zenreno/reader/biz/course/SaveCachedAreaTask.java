/*
 * Replaces the cached area table with a freshly fetched list, clearing it first so the table ends
 * up holding only that list.
 */
package com.zenreno.reader.biz.course;

import java.util.ArrayList;

import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.dao.CourseAreaDao;

class SaveCachedAreaTask implements Runnable {

    final CourseFragment fragment;
    /**
     * Holds the AreaInfo list taken from the area reply.
     */
    final ArrayList courses;

    SaveCachedAreaTask(CourseFragment fragment, ArrayList courses) {
        this.fragment = fragment;
        this.courses = courses;
    }

    @Override
    public void run() {
        CourseAreaDao courseAreaDao = (CourseAreaDao) DaoManager
                .getDao(CourseAreaDao.class);
        courseAreaDao.deleteAll();
        courseAreaDao.insertAll(courses);
    }
}
