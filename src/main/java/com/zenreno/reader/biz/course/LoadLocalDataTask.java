/*
 * Fills the course page from local storage on a background thread at startup. It resolves the
 * button label for the saved area, restores the cached ad slide show and reads the cached courses.
 * The label and the course list reach the UI thread through SetAreaTextTask and SetCourseListTask.
 */
package com.zenreno.reader.biz.course;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.dao.CourseAreaDao;
import com.zenreno.reader.model.dao.CourseDao;
import com.zenreno.reader.model.pojo.AdInfo;
import com.zenreno.reader.model.pojo.AreaInfo;
import com.zenreno.reader.module.log.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class LoadLocalDataTask implements Runnable {

    final CourseFragment fragment;

    LoadLocalDataTask(CourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CourseAreaDao courseAreaDao;

        String selectedArea;
        // Area 0 and an area code missing from the cached area table both fall back to the same
        // fixed label.
        if (fragment.areaCode == 0) {
            selectedArea = "全国";
        } else {
            courseAreaDao = (CourseAreaDao) DaoManager.getDao(CourseAreaDao.class);
            AreaInfo info = courseAreaDao.getByAreaCode(fragment.areaCode);
            if (info != null) {
                selectedArea = info.area;
            } else {
                selectedArea = "全国";
            }
        }

        TaskRunner.runOnUiThread(new SetAreaTextTask(this, selectedArea));

        String adData = BMSApplication.getInstance().getPreferences()
                .getString("course_ad_data", null);
        // The ads are the raw JSON text stored by SaveAdDataTask. A copy that fails to parse is
        // logged and removed, so later starts don't try it again.
        if (adData != null) {
            try {
                List<AdInfo> adList = AdInfo.parseActiveList(1, new JSONArray(
                        adData));
                // An empty parsed list leaves the slide show unchanged.
                if (adList != null && adList.size() > 0) {
                    fragment.slideView.setData(adList);
                }
            } catch (JSONException e) {
                Logger.warn(e);
                BMSApplication.getInstance().getPreferences().edit()
                        .remove("course_ad_data").commit();
            }
        }

        CourseDao courseDao = (CourseDao) DaoManager.getDao(CourseDao.class);
        List courses;
        // Matches filterByArea: area 0 reads every cached course, and any other code reads only
        // that area's rows.
        if (fragment.areaCode == 0) {
            courses = courseDao.queryAll();
        } else {
            courses = courseDao.queryByAreaCode(fragment.areaCode);
        }

        TaskRunner.runOnUiThread(new SetCourseListTask(this, courses));
    }
}
