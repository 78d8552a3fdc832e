/*
 * Follows up a course submit request, as its course_apply_success event reports. It logs that
 * event and an apply stat, and it stores the course in the applied-course table if it is absent.
 * It then marks the apply button as applied on the UI thread, since the view must not be touched
 * from here.
 */
package com.zenreno.reader.biz.detail;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.dao.ApplyCourseDao;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class CourseApplySubmitTask implements Runnable {
    final DetailCourseActivity activity;
    final Request request;

    CourseApplySubmitTask(DetailCourseActivity activity, Request request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {
        Map<String, String> event = new HashMap<String, String>();
        event.put("id", String.valueOf(activity.courseInfo.id));
        event.put("catalog", String.valueOf(activity.courseInfo.catalogType));
        // Name and contact come from the request's userName and contactNum parameters, not from
        // the dialog fields.
        event.put("name", request.getString("userName"));
        event.put("contact", request.getString("contactNum"));
        MobclickAgent.onEvent(activity, "course_apply_success", event);
        StatCollector.getInstance().recordStat("apply",
                String.valueOf(activity.courseInfo.catalogType),
                String.valueOf(activity.courseInfo.id), "1");

        ApplyCourseDao applyCourseDao = (ApplyCourseDao) DaoManager
                .getDao(ApplyCourseDao.class);
        // The existence check keeps a second submit of the same course from inserting a duplicate
        // row or sending another change event.
        if (!applyCourseDao.existsById(activity.courseInfo.id)) {
            applyCourseDao.insertCourseInfo(activity.courseInfo);
            // Event 4: the list of applied courses changed
            BMSApplication.getInstance().getModuleManager()
                    .sendEvent(4, (Object) null);
        }

        activity.runOnUiThread(new CourseApplyUiUpdater(this));
    }
}
