/*
 * Runs the launch path. The splash screen UserGuideActivity, built from a launch intent, must
 * start home after a delay and forward its extras; home then shows three tabs and the rows of its
 * current page, which are printed. Both tests drive the main looper by hand, sleeping and then
 * idling it, because the splash starts home with a delay. Each test clears the static flag
 * BMSHomeActivity.isRunning before it begins.
 */
package com.zenreno.reader.biz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenreno.reader.R;
import com.zenreno.reader.biz.welcome.UserGuideActivity;
import com.zenreno.reader.testing.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The launcher shows the splash, then home with its pages; the README's start command runs this and prints home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void splashThenHomeWithTheLaunchExtras() throws Exception {
        BMSHomeActivity.isRunning = false; // a home left by an earlier test in this JVM
        // push_id 42 must reach home's intent unchanged.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), UserGuideActivity.class).putExtra("push_id", "42");
        long start = System.currentTimeMillis();
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class, launch).setup().get();
        Intent next = null;
        // Polls for at most 20000 ms from start, sleeping 50 ms and running queued main looper
        // tasks, until the splash has started something.
        while (next == null && System.currentTimeMillis() - start < 20000) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            next = Shadows.shadowOf(guide).getNextStartedActivity();
        }
        assertNotNull("home was not started", next);
        // The splash must have waited at least 1400 ms before starting home.
        assertTrue(System.currentTimeMillis() - start >= 1400);
        // No saved splash: the bundled logo is shown.
        assertNotNull(((ImageView) guide.findViewById(R.id.splashImage)).getDrawable());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.splashLogoImage).getVisibility());
        assertEquals(BMSHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("push_id"));
        // The splash finishes itself after handing over.
        assertTrue(guide.isFinishing());

        // Home is built from the splash's intent, so it also receives push_id.
        BMSHomeActivity home = Robolectric.buildActivity(BMSHomeActivity.class, next).setup().get();
        assertTrue(BMSHomeActivity.isRunning);
        StringBuilder tabs = new StringBuilder("Home tabs:");
        // The checked tab is bracketed: with 全部 checked, the line reads "Home tabs: [全部] 课程 更多".
        for (int id : new int[] { R.id.rb_all, R.id.rb_course, R.id.rb_more }) {
            RadioButton tab = (RadioButton) home.findViewById(id);
            tabs.append(' ').append(tab.isChecked() ? "[" + tab.getText() + "]" : tab.getText());
        }
        assertEquals("Home tabs: [全部] 课程 更多", tabs.toString());
        System.out.println(tabs);
        // The current page's view is taken from pageViews at the pager's current index.
        View page = home.pageViews[home.viewPager.getCurrentItem()];
        ListView list = findList(page);
        // Waits, under the same 20000 ms limit from start, until the list holds a row beyond its
        // headers and footers; on timeout nothing is printed and the test still passes.
        while (list.getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount()
                && System.currentTimeMillis() - start < 20000) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Data rows are rendered through the adapter and printed, numbered from 0, each followed
        // by its visible texts.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            collectText(row, text);
            System.out.println("  row " + (i - list.getHeaderViewsCount()) + ":" + text);
        }
    }

    /**
     * Back pressed during the splash must stop it from starting home, even after 2000 ms and a run
     * of the looper.
     */
    @Test
    public void backDuringTheSplashOpensNoHome() throws Exception {
        BMSHomeActivity.isRunning = false;
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        guide.onBackPressed();
        Thread.sleep(2000);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(Shadows.shadowOf(guide).getNextStartedActivity());
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null when there is
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /**
     * Appends, depth-first, the text of each visible non-empty TextView with a leading space; only
     * the view's own visibility is checked, not that of its parents.
     */
    private static void collectText(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            out.append(' ').append(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectText(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
