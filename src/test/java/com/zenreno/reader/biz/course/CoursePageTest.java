/*
 * Drives the course screens under Robolectric against the ApiServerRule server: home's course
 * list, the area chooser with its letter index, a course's detail page with favourite and apply,
 * and My courses. Every test starts from the home activity built in openHome and its inner list,
 * whose wrapped HomeCourseAdapter is reached through courses() and course(). Screens are chained
 * by taking the intent the previous activity started from its shadow and building the next
 * activity with it. Each opening helper therefore has to run right after the click that starts its
 * screen, before another start is queued.
 */
package com.zenreno.reader.biz.course;

import static com.zenreno.reader.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.zenreno.reader.R;
import com.zenreno.reader.biz.base.ui.BMSPullToRefreshListView;
import com.zenreno.reader.biz.base.ui.SideBar;
import com.zenreno.reader.biz.detail.DetailCourseActivity;
import com.zenreno.reader.biz.home.BMSHomeActivity;
import com.zenreno.reader.model.dao.ApplyCourseDao;
import com.zenreno.reader.model.dao.CourseAreaDao;
import com.zenreno.reader.model.dao.FavoriteDao;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.pojo.AreaInfo;
import com.zenreno.reader.model.pojo.CourseInfo;
import com.zenreno.reader.testing.ApiServerRule;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Page Courses and its area chooser, course detail and apply, My courses. */
@RunWith(RobolectricTestRunner.class)
public class CoursePageTest {
    /**
     * JUnit builds a new test instance, and so a new rule, for each test; the tests read the
     * server's base URL and the JSON bodies it received per path.
     */
    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Home and the refreshable ListView inside its pull-to-refresh view, both set in openHome and
     * shared by every helper.
     */
    private BMSHomeActivity home;
    private ListView list;

    @Before
    public void openHome() throws Exception {
        // setup() takes the activity through create, start and resume, so home's views exist
        // before they are looked up.
        home = Robolectric.buildActivity(BMSHomeActivity.class).setup().get();
        // This inner ListView carries header rows, which is why courses() unwraps a
        // HeaderViewListAdapter and openCourse offsets positions by the header count.
        list = ((BMSPullToRefreshListView) home.findViewById(R.id.listview_home)).getRefreshableView();
        // The six courses of /getCourse, newest first.
        waitFor(() -> courses().getCount() == 6);
    }

    @Test
    public void coursesComeFromTheServerAndAnAreaChosenByItsIndexShowsItsCourses() throws Exception {
        assertEquals(115L, course(0).id);
        // The four areas stored from /getCourseArea, plus 全国, make up the chooser's five rows.
        server.awaitReceived("/getCourseArea", 1);
        waitFor(() -> ((CourseAreaDao) DaoManager.getDao(CourseAreaDao.class)).getAll().size() == 4);

        home.findViewById(R.id.button_course_choose_area).performClick();
        // The chooser is started for a result; this request keeps the intent that receiveResult
        // needs later.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(home).getNextStartedActivityForResult();
        ChooseAreaActivity chooser = Robolectric.buildActivity(ChooseAreaActivity.class, request.intent).setup().get();
        ListView areas = (ListView) chooser.findViewById(android.R.id.list);
        // "全国" first, then the areas by the pinyin letter: 北京, 广东, 上海, 四川.
        waitFor(() -> areas.getCount() == 5);
        assertEquals("全国", ((AreaInfo) areas.getItemAtPosition(0)).area);
        assertEquals("上海", ((AreaInfo) areas.getItemAtPosition(3)).area);
        // The side index's S (the 20th of its 27 letters) selects the first S area's row.
        SideBar index = (SideBar) chooser.findViewById(R.id.side_bar);
        // Integer division: an index 540 pixels tall gives bands of 20, and any leftover pixels
        // fall below the last band.
        int band = index.getMeasuredHeight() / 27;
        // The touch lands in the middle of band 19, y = 19 * 20 + 10 = 390 at that height, so
        // truncation cannot push it into a neighbouring letter.
        index.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, band * 19 + band / 2, 0));
        // Row 3 is 上海, the first area under S, after 全国, 北京 and 广东.
        assertEquals(3, areas.getSelectedItemPosition());
        // A tap on that row, with a null view and id 3, must finish the chooser with its result.
        areas.performItemClick(null, 3, 3);
        assertTrue(chooser.isFinishing());
        // The two activities are built separately, so the chooser's result code and intent are
        // handed back to home by hand, as the system would do on return.
        Shadows.shadowOf(home).receiveResult(request.intent, Shadows.shadowOf(chooser).getResultCode(),
                Shadows.shadowOf(chooser).getResultIntent());

        // The list is rebuilt for area code 31 and must hold a single course of that area.
        waitFor(() -> courses().getCount() == 1 && course(0).areaCode == 31);
        assertEquals("上海", ((Button) home.findViewById(R.id.button_course_choose_area)).getText().toString());

        // Older courses are asked for in the chosen area.
        int requests = server.received("/getCourse").size();
        BMSPullToRefreshListView ptr = (BMSPullToRefreshListView) home.findViewById(R.id.listview_home);
        // onScroll with first visible 0 and a visible count equal to the total reports the end of
        // the list as on screen; the idle state that follows starts the load of older courses.
        ptr.onScroll(list, 0, list.getCount(), list.getCount());
        ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Indexes are zero-based, so the new body sits at index requests, the count taken before
        // the scroll; its extra object carries the paging arguments.
        JSONObject extra = server.awaitReceived("/getCourse", requests + 1).get(requests).getJSONObject("extra");
        assertEquals(35L, extra.getLong("oldestId"));
        // The area is sent as the string "31", matching the areaCode 31 of the shown course.
        assertEquals("31", extra.getString("area"));
    }

    /**
     * Submit is enabled only while both name and phone are non-empty: off with neither, off with
     * the name alone, on with both, and off again once the name is cleared.
     */
    @Test
    public void applyDialogKeepsSubmitOffWhileAFieldIsEmpty() throws Exception {
        DetailCourseActivity detail = openCourse(0);
        AlertDialog dialog = openApplyDialog(detail);
        EditText name = (EditText) dialog.findViewById(R.id.apply_name);
        EditText phone = (EditText) dialog.findViewById(R.id.apply_phone);
        Button submit = (Button) dialog.findViewById(R.id.submit);
        assertFalse(submit.isEnabled());
        name.setText("张三");
        assertFalse(submit.isEnabled());
        phone.setText("13800000000");
        assertTrue(submit.isEnabled());
        name.setText("");
        assertFalse(submit.isEnabled());
    }

    /**
     * Row 1 is course 95, which the test follows through the page URL, the favourites table, the
     * /courseApply body and My courses.
     */
    @Test
    public void courseIsFavouritedAndItsApplyReachesTheServerAndMyCourses() throws Exception {
        DetailCourseActivity detail = openCourse(1);
        // The page's WebView is the first child of the container view.
        WebView web = (WebView) ((ViewGroup) detail.findViewById(R.id.container)).getChildAt(0);
        assertEquals(server.baseUrl() + "/page/course/95", web.getUrl());
        detail.findViewById(R.id.favorite_icon).performClick();
        // The favourite is checked at once, with no wait.
        assertTrue(((FavoriteDao) DaoManager.getDao(FavoriteDao.class)).existsById(95));
        AlertDialog dialog = openApplyDialog(detail);
        ((EditText) dialog.findViewById(R.id.apply_name)).setText("张三");
        ((EditText) dialog.findViewById(R.id.apply_phone)).setText("13800000000");
        dialog.findViewById(R.id.submit).performClick();

        // The apply body's extra must carry the course id and both typed fields unchanged.
        JSONObject extra = server.awaitReceived("/courseApply", 1).get(0).getJSONObject("extra");
        assertEquals(95L, extra.getLong("courseId"));
        assertEquals("张三", extra.getString("userName"));
        assertEquals("13800000000", extra.getString("contactNum"));
        Button apply = (Button) detail.findViewById(R.id.btn_apply);
        // The apply button's label changes only after the apply completes, so it is waited for.
        waitFor(() -> "已报名".equals(apply.getText().toString()));

        MyCourseActivity mine = openMyCourses();
        ListView applied = (ListView) mine.findViewById(android.R.id.list);
        waitFor(() -> applied.getCount() == 1);
        assertEquals(95L, ((CourseInfo) applied.getItemAtPosition(0)).id);
    }

    /**
     * My courses lists what is in the apply table; a tap opens the detail page, and a long press
     * deletes only after the confirm.
     */
    @Test
    public void myCoursesOpensOneAndDeletesOneAfterTheConfirm() throws Exception {
        ApplyCourseDao dao = (ApplyCourseDao) DaoManager.getDao(ApplyCourseDao.class);
        // Courses 2 and 3 of home's list go straight into the apply table, with no /courseApply
        // call.
        dao.insertCourseInfo(course(2));
        dao.insertCourseInfo(course(3));

        MyCourseActivity mine = openMyCourses();
        ListView applied = (ListView) mine.findViewById(android.R.id.list);
        waitFor(() -> applied.getCount() == 2);
        // The row id doubles as the course id, as the check on the started intent's course_info
        // shows.
        long first = applied.getItemIdAtPosition(0);
        applied.performItemClick(null, 0, first);
        Intent opened = Shadows.shadowOf(mine).getNextStartedActivity();
        assertEquals(DetailCourseActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first, ((CourseInfo) opened.getParcelableExtra("course_info")).id);
        DetailCourseActivity detail = Robolectric.buildActivity(DetailCourseActivity.class, opened).setup().get();
        WebView web = (WebView) ((ViewGroup) detail.findViewById(R.id.container)).getChildAt(0);
        assertEquals(server.baseUrl() + "/page/course/" + first, web.getUrl());

        // A fresh My courses screen is built for the delete part, after the first one has started
        // the detail page.
        mine = openMyCourses();
        ListView rows = (ListView) mine.findViewById(android.R.id.list);
        waitFor(() -> rows.getCount() == 2);
        // Cancel keeps the course; delete removes it from the list and from the table.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, first);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cancel).performClick();
        // Cancel leaves the row count at 2.
        assertEquals(2, rows.getCount());
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, first);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_delete).performClick();
        // The row leaves the list at once; the table removal is waited for and leaves one stored
        // course.
        assertEquals(1, rows.getCount());
        waitFor(() -> !dao.existsById(first) && dao.getAll().size() == 1);
    }

    /**
     * Taps a row of home's list and builds the detail screen it starts; row counts data rows from
     * 0.
     */
    private DetailCourseActivity openCourse(int row) throws Exception {
        // Positions passed to performItemClick include header rows, so the header count is added;
        // the id passed is the course's own.
        list.performItemClick(null, list.getHeaderViewsCount() + row, course(row).id);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(DetailCourseActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DetailCourseActivity.class, intent).setup().get();
    }

    /**
     * The apply button opens the dialog, returned as the latest one the shadow recorded.
     */
    private static AlertDialog openApplyDialog(DetailCourseActivity detail) {
        detail.findViewById(R.id.btn_apply).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** My courses, opened from home's menu entry. */
    private MyCourseActivity openMyCourses() {
        // Home fills the fake menu itself, and every entry whose title equals My courses' title
        // string is selected.
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (home.getString(R.string.title_my_course).equals(item.getTitle().toString())) {
                home.onOptionsItemSelected(item);
            }
        }
        // If no entry matched, nothing was started, intent is null and the next line fails with a
        // NullPointerException.
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MyCourseActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyCourseActivity.class, intent).setup().get();
    }

    /**
     * The list's adapter wraps HomeCourseAdapter in a HeaderViewListAdapter because of the header
     * rows, so positions here have no header offset.
     */
    private HomeCourseAdapter courses() {
        return (HomeCourseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * i counts data rows from 0, with no header offset.
     */
    private CourseInfo course(int i) {
        return (CourseInfo) courses().getItem(i);
    }

}
