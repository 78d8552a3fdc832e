/*
 * Shows the course feed as a pull-to-refresh list headed by an ad slide show, filtered by a chosen
 * area. Startup first fills the list from the local database in the background, then requests a
 * fresh page, new ads and, at most once a day, the area list. Replies come back through
 * onRequestFinished and go to background tasks, which post UI updates back. Pulling down replaces
 * the list, reaching its end appends older courses, and picking an area in ChooseAreaActivity
 * saves the code and reloads from the cache. The helper listeners and tasks in this package read
 * and write the fragment's package-private fields directly.
 */
package com.zenreno.reader.biz.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenreno.reader.R;
import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.biz.base.ui.BaseFragment;
import com.zenreno.reader.biz.base.ui.BMSPullToRefreshListView;
import com.zenreno.reader.biz.base.ui.SlideView;
import com.zenreno.reader.biz.detail.DetailCourseActivity;
import com.zenreno.reader.biz.home.BMSHomeActivity;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.lib.datadroid.requestmanager.RequestListener;
import com.zenreno.reader.model.pojo.AreaInfo;
import com.zenreno.reader.model.pojo.CourseInfo;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.module.event.BusEvent;
import com.zenreno.reader.module.event.EventListener;
import com.zenreno.reader.module.event.ModuleEventBus;
import com.zenreno.reader.net.request.RequestFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, RequestListener, EventListener {

    /**
     * Area whose courses are shown; 0 means no area filter, so every course is kept. It is
     * restored from preferences in the constructor and saved by SaveAreaCodeTask.
     */
    int areaCode = 0;
    /**
     * True while a load-more request is pending; CourseLoadMoreListener sends nothing new until
     * ShowMoreListTask or onRequestError clears it.
     */
    boolean loadingMore = false;
    Button areaButton;
    BMSPullToRefreshListView refreshListView;
    SlideView slideView;
    HomeCourseAdapter adapter;
    BMSHomeActivity homeActivity;
    
    /**
     * Inflated in the first onCreateView call and reused afterwards, so views and listeners are
     * set up once.
     */
    private View contentView;
    /**
     * Set by onShow and cleared by onHide; bus events are ignored while it is false.
     */
    private boolean visible = false;

    public CourseFragment(BMSHomeActivity homeActivity) {
        this.homeActivity = homeActivity;
        BMSApplication app = BMSApplication.getInstance();
        // Reads the area saved by SaveAreaCodeTask; with nothing saved, the default 0 shows all
        // areas.
        this.areaCode = app.getPreferences().getInt(
                "course_choose_area_code", 0);

        ModuleEventBus moduleEventBus = app.getModuleManager();
        // 6 hides and 7 shows the area chooser button
        moduleEventBus.register(6, this);
        moduleEventBus.register(7, this);
    }

    @SuppressWarnings("unchecked")
    List filterByArea(List courses) {
        // Null or empty input yields a fresh empty list, so callers never get null. With areaCode
        // 0 the input list itself is returned. Otherwise a new list keeps only matching courses:
        // areaCode 21 over codes 21, 10, 21 keeps two.
        if (courses == null || courses.size() <= 0) {
            courses = new ArrayList();
        } else if (areaCode != 0) {
            List filteredList = new ArrayList();
            for (CourseInfo courseInfo : (List<CourseInfo>) courses) {
                if (courseInfo.areaCode == areaCode) {
                    filteredList.add(courseInfo);
                }
            }
            courses = filteredList;
        }
        return courses;
    }

    private void initViews() {
        areaButton = (Button) contentView
                .findViewById(R.id.button_course_choose_area);
        areaButton.setOnClickListener(this);
        refreshListView = (BMSPullToRefreshListView) contentView
                .findViewById(R.id.listview_home);
        refreshListView.setOnRefreshListener(new CourseRefreshListener(this));
        refreshListView.setOnLastItemVisibleListener(new CourseLoadMoreListener(this));
        // The slide-show header is inflated without a parent and added to the inner ListView
        // before setAdapter, which older Android versions require for header views.
        RelativeLayout slideHeaderView = (RelativeLayout) homeActivity
                .getLayoutInflater().inflate(R.layout.bms_home_header_view,
                        null);
        slideView = (SlideView) slideHeaderView.findViewById(R.id.slide_view);
        slideView.setPullToRefreshListView(refreshListView);
        slideView.setOnImageClickListener(new CourseAdClickListener(this));
        ListView listView = refreshListView.getRefreshableView();
        listView.addHeaderView(slideHeaderView);
        homeActivity.registerForContextMenu(listView);
        adapter = new HomeCourseAdapter(homeActivity);
        // Starts the cache read before the adapter is attached; its results reach the adapter
        // later through SetCourseListTask on the UI thread.
        loadLocalData();

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void loadData() {
        BMSApplication app = BMSApplication.getInstance();
        refreshListView.setRefreshing(false);
        // PullToRefresh 2.1.1 calls no listener for a refresh set from code: start it here.
        new CourseRefreshListener(this).onRefresh(refreshListView);
        // check ad update
        long maxId = app.getPreferences().getLong("course_ad_max_id", 0L);
        // Sends the stored "course_ad_max_id" (0 if never set) with the current area; the reply
        // goes to SaveAdDataTask through onRequestFinished.
        app.getNetService().execute(
                RequestFactory.fetchCourseAds(maxId, areaCode),
                this);
        long lastAreaRefreshTime = app.getPreferences().getLong(
                "last_course_area_refresh_time", 0L);
        // 24 * 3600 * 1000 is 86,400,000 ms, which fits in an int. With no stored time the
        // difference is the whole current epoch time, so the first run always fetches areas.
        if (System.currentTimeMillis() - lastAreaRefreshTime >= 24 * 3600 * 1000) {
            app.getNetService().execute(
                    RequestFactory.fetchCourseAreas(),
                    this);
        }
    }

    private void loadLocalData() {
        TaskRunner.runInBackground(new LoadLocalDataTask(this));
    }

    @Override
    public View onCreateView() {
        Logger.debug(getClass().getName() + "onCreateView ");
        // Only the first call builds the views and starts loading; later calls return the same
        // view without reloading.
        if(contentView == null) {
            contentView = homeActivity.getLayoutInflater().inflate(
              R.layout.course_activity_home, null);
            initViews();
            loadData();
        }
        return contentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the one onClick passes to ChooseAreaActivity. With result code 1,
        // the data is expected to carry the "selected_area" parcel.
        if (requestCode == 100
                && 1 == resultCode) {
            AreaInfo info = data
                    .getParcelableExtra("selected_area");
            Map<String, String> value = new HashMap<String, String>();
            value.put("area_name", info.area);
            value.put("area_code", String.valueOf(info.areaCode));
            // Both analytics calls record the previous area code next to the new one, so they must
            // run before areaCode is reassigned below.
            value.put("pre_area_code", String.valueOf(areaCode));
            MobclickAgent.onEvent(homeActivity, "choose_area", value);
            StatCollector.getInstance().recordStat("choose_area", String.valueOf(info.areaCode), info.area, String.valueOf(areaCode));
            // Choosing the same area again only logs the event. A new area updates the button text
            // at once, and SaveAreaCodeTask persists it and reloads courses from the cache.
            if (areaCode != info.areaCode) {
                areaCode = info.areaCode;
                areaButton.setText(info.area);
                TaskRunner.runInBackground(new SaveAreaCodeTask(this));
            }
        }
    }

    @Override
    public void onRequestFinished(Request req, Bundle resultData) {
        switch (req.getRequestType()) {
        case RequestFactory.TYPE_COURSE_AD:
            TaskRunner.runInBackground(new SaveAdDataTask(this, resultData));
            break;

        case RequestFactory.TYPE_COURSE_AREA:
            // The class loader must be set before the Bundle can unparcel AreaInfo objects.
            resultData.setClassLoader(getClass().getClassLoader());
            ArrayList<AreaInfo> areas = resultData
                    .getParcelableArrayList("response_data");
            // A missing or empty area list leaves the refresh time untouched, so loadData asks
            // again on its next run.
            if (areas == null || areas.size() == 0) {
                break;
            }
            BMSApplication.getInstance().getPreferences().edit().putLong("last_course_area_refresh_time",
                    System.currentTimeMillis()).commit();
            TaskRunner.runInBackground(new SaveCachedAreaTask(this, areas));
            break;

        case RequestFactory.TYPE_COURSE_LIST:
            // Refresh and load-more replies both arrive here; HandleCourseResponseTask tells them
            // apart by the request's oldestId.
            TaskRunner.runInBackground(new HandleCourseResponseTask(this, resultData, req));
            break;

        default:
            break;
        }
    }

    @Override
    public void onRequestError(Request req, Bundle arg1, int errno, int errCode) {
        switch (req.getRequestType()) {
        case RequestFactory.TYPE_COURSE_LIST:
            // A negative oldestId marks a pull refresh (CourseRefreshListener sends -1), so the
            // spinner is stopped. Otherwise it was a load-more, and clearing the flag lets the
            // next end-of-list scroll retry.
            long oldestId = req.getLong("oldestId");
            if (oldestId < 0) {
                if (refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                }
            } else {
                loadingMore = false;
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onEvent(BusEvent event) {
        // Events that arrive while another page is showing are dropped, so they cannot reveal the
        // area button there.
        if(!visible) {
            return;
        }
        switch (event.type) {
        case 6:
            areaButton.setVisibility(View.GONE);
            break;

        case 7:
            areaButton.setVisibility(View.VISIBLE);
            break;

        default:
            break;
        }
    }

    @Override
    public void onShow() {
        visible = true;
        // The views exist only after onCreateView, so the null checks here and in onHide cover an
        // earlier call. The slide show switches images automatically only while the page is shown.
        if (slideView != null) {
            slideView.startAutoSwitch();
        }
        Logger.debug("onShow CourseFragment>>>>");
        if (areaButton != null) {
            areaButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHide() {
        visible = false;
        if (slideView != null) {
            slideView.stopAutoSwitch();
        }
        if (areaButton != null) {
            areaButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void scrollToTop() {
		if (refreshListView != null) {
			ListView list = refreshListView.getRefreshableView();
			list.requestFocusFromTouch();
			list.setSelection(0);
		}
	}

    @Override
    public void saveCourses() {
        TaskRunner.runInBackground(new SaveCourseCacheTask(this));
    }

    /**
     * This page and its adapter stop listening on the app-wide bus, which would otherwise keep
     * this home.
     */
    @Override
    public void onDestroy() {
        ModuleEventBus moduleEventBus = BMSApplication.getInstance().getModuleManager();
        moduleEventBus.unregister(6, this);
        moduleEventBus.unregister(7, this);
        moduleEventBus.unregister(9, adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_course_choose_area) {
            // The button stays hidden while the chooser is open; the choice comes back in
            // onActivityResult under request code 100.
            areaButton.setVisibility(View.GONE);
            Intent i = new Intent(homeActivity,
                    ChooseAreaActivity.class);
            homeActivity.startActivityForResult(i,
                    100);
            homeActivity.overridePendingTransition(R.anim.push_left_in,
                    R.anim.slide_out);
            StatCollector.getInstance().increment("btnClick`area``");
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions count the header rows too, so the item is taken from the list's own adapter,
        // which wraps HomeCourseAdapter. Header rows yield no CourseInfo and fail the instanceof
        // check.
        Object item = parent.getAdapter().getItem(position);
        if (item != null && item instanceof CourseInfo) {
            CourseInfo info = (CourseInfo) item;
            // The course is marked read before DetailCourseActivity opens.
            adapter.markCourseRead(info);
            Intent i = new Intent(homeActivity, DetailCourseActivity.class);
            i.putExtra("course_info", info);
            homeActivity.startActivity(i);
            homeActivity.overridePendingTransition(R.anim.push_left_in,
                    R.anim.slide_out);
            // Stat keys are separated by backticks: catalogType 2 and id 15 give
            // "btnClick`2`15`course".
            StatCollector.getInstance()
                    .increment(
                            "btnClick`" + info.catalogType + "`" + info.id + "`course");
        }
    }
}
