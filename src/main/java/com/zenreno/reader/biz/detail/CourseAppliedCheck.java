/*
 * Checks whether the current course is already in the applied-course table and, if so, marks the
 * apply button as applied.
 */
package com.zenreno.reader.biz.detail;

import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.dao.ApplyCourseDao;

class CourseAppliedCheck implements Runnable {
    final DetailCourseActivity activity;

    CourseAppliedCheck(DetailCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApplyCourseDao applyCourseDao = (ApplyCourseDao) DaoManager
                .getDao(ApplyCourseDao.class);
        if(applyCourseDao.existsById(activity.courseInfo.id)) {
            // View changes are posted to the UI thread.
            activity.runOnUiThread(new CourseAppliedUpdater(this));
        }
    }
}
