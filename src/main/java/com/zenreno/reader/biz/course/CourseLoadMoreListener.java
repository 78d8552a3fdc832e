/*
 * Requests the next page when the list's last item comes into view, using the last shown course's
 * id as the cursor and the fragment's current area.
 */
package com.zenreno.reader.biz.course;

import android.widget.Toast;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.model.pojo.CourseInfo;
import com.zenreno.reader.net.request.RequestFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

class CourseLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final CourseFragment fragment;

    CourseLoadMoreListener(CourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        // Nothing is sent while a load is pending or before the adapter exists; with no courses
        // there is no cursor.
        if (fragment.loadingMore || fragment.adapter == null) {
            return;
        }
        List courses = fragment.adapter.getCourses();
        if (courses == null || courses.size() == 0) {
            return;
        }
        Toast.makeText(fragment.homeActivity, "正在加载更多",
                Toast.LENGTH_SHORT).show();
        CourseInfo lastItem = (CourseInfo) courses.get(courses.size() - 1);
        // The flag is set before sending, so repeated end-of-list callbacks don't stack requests.
        // A last course with id 532 sends 532 with the current area code.
        fragment.loadingMore = true;
        BMSApplication.getInstance().getNetService().execute(
                RequestFactory.fetchOldestByArea(lastItem.id, fragment.areaCode),
                fragment);
    }

}
