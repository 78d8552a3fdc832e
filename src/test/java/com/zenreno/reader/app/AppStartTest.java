/*
 * Runs Robolectric tests on BMSApplication's start-up work, with ApiServerRule's server answering
 * API calls: the once-a-day splash download and its display by UserGuideActivity, crash reports
 * written by the app's handler and posted later, storing a new version name, and the path onCreate
 * takes in the ":back" process. Most tests first wait for the main process's start-up task,
 * because it runs off the main thread and touches the same preferences and files as the test.
 * Waits poll with waitFor, and the main looper is idled wherever results are posted to it.
 */
package com.zenreno.reader.app;

import static com.zenreno.reader.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.zenreno.reader.R;
import com.zenreno.reader.biz.home.BMSHomeActivity;
import com.zenreno.reader.biz.welcome.UserGuideActivity;
import com.zenreno.reader.module.event.BusEvent;
import com.zenreno.reader.module.event.EventListener;
import com.zenreno.reader.module.ipc.BackProcService;
import com.zenreno.reader.testing.ApiServerRule;
import com.zenreno.reader.util.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The app's start: the splash update, crash reports, the version upgrade and the second process's start-up branch. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The rule's server answers the app's requests and records them by path, and received and
     * awaitReceived read those records.
     */
    @Rule
    public ApiServerRule server = new ApiServerRule();

    private final BMSApplication app = (BMSApplication) RuntimeEnvironment.getApplication();


    /** Waits until the main process's start-up task has run its last step. */
    private void awaitMainStartup() throws Exception {
        waitFor(() -> app.getImageCache() != null);
        Thread.sleep(200);
    }

    @Test
    public void aCurrentSplashIsDownloadedOnceADayAndShownAtTheNextStart() throws Exception {
        // The first request fetches /splash, stores its JSON under splash_data and saves the image
        // as the id plus ".png" in the image dir. The test waits for all three.
        app.requestSplashUpdate();
        server.awaitReceived("/splash", 1);
        waitFor(() -> app.getPreferences().getString("splash_data", null) != null);
        long id = new JSONObject(app.getPreferences().getString("splash_data", null)).getLong("id");
        File image = new File(app.getImageDir() + id + ".png");
        waitFor(() -> image.exists());
        // A second request on the same day must not reach the server. The count is taken first,
        // and then 300 ms plus an idle main looper give any request time to appear before the
        // count is compared.
        int requests = server.received("/splash").size();
        app.requestSplashUpdate();
        Thread.sleep(300);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requests, server.received("/splash").size());

        BMSHomeActivity.isRunning = false; // a home left by an earlier test in this JVM
        // The guide screen shows the stored splash image in place of the logo, and the analytics
        // agent's recorded list gets a splash_show event carrying the same id.
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        ImageView splash = (ImageView) guide.findViewById(R.id.splashImage);
        waitFor(() -> splash.getDrawable() != null);
        assertEquals(View.GONE, guide.findViewById(R.id.splashLogoImage).getVisibility());
        assertTrue(MobclickAgent.recorded.contains("event splash_show {id=" + id + "}"));
    }

    @Test
    public void aCrashLeavesAReportAndTheNextStartPostsTheNewestAndDeletesThem() throws Exception {
        // Waits so that the start-up task has finished before any files are added to the crash
        // dir.
        awaitMainStartup();
        File dir = AppInfo.getCrashDir(app);
        // An older report named by a millisecond timestamp. The crash below adds a second one, so
        // two .stacktrace files are expected.
        File older = new File(dir, "1000000000000.stacktrace");
        try (FileOutputStream out = new FileOutputStream(older)) {
            out.write("older report".getBytes("UTF-8"));
        }
        // The exception is uncaught on its thread, so it reaches the app's default handler, which
        // writes a report. join waits until that thread has ended.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in the test");
        });
        crashing.start();
        crashing.join();
        assertEquals(2, dir.listFiles((d, name) -> name.endsWith(".stacktrace")).length);

        // Only one /error request is expected, and it carries the newest report, the one with
        // "boom in the test". Then every .stacktrace file is deleted. The 300 ms pause and the
        // final count show that the older report was not posted as well.
        app.crashHandler.scheduleSendReports();
        List<JSONObject> reports = server.awaitReceived("/error", 1);
        assertTrue(reports.get(0).getString("report").contains("boom in the test"));
        waitFor(() -> dir.listFiles((d, name) -> name.endsWith(".stacktrace")).length == 0);
        Thread.sleep(300);
        assertEquals(1, server.received("/error").size());
    }

    @Test
    public void anUpgradeWhoseVersionPartGainsADigitIsStored() throws Exception {
        awaitMainStartup();
        // Changing the package info makes getVersionName return "1.10". Compared as text, "1.10"
        // sorts before the stored "1.9", so this checks that it is still treated as the newer
        // version and stored.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10";
        app.getPreferences().edit().putString("cur_version_name", "1.9").commit();
        app.reportVersionUpgrade();
        assertEquals("1.10", app.getPreferences().getString("cur_version_name", null));
    }

    @Test
    public void theSecondProcessRunsItsStartupBranchAndReachesTheMainBus() throws Exception {
        // The main process started the service whose own process is the back process.
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(BackProcService.class.getName(), service.getComponent().getClassName());

        awaitMainStartup();
        // Now start as that process: the package's main process has another pid.
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The current pid is listed as the package's ":back" process, and another pid is the main
        // process, so calling onCreate again takes the back-process path.
        Shadows.shadowOf(am).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid() + 1, null),
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":back", Process.myPid(), null)));
        app.onCreate();
        assertFalse(app.isMainProcess());
        // The back path records the root check and the version name and sets up dataManager, and
        // this waits for all three.
        waitFor(() -> app.getPreferences().getBoolean("checked_root_state", false)
                && app.getPreferences().getString("cur_version_name", null) != null && app.dataManager != null);
        assertEquals(AppInfo.getVersionName(app), app.getPreferences().getString("cur_version_name", null));

        // Its connectivity receiver reports a change on its own bus and, through BackProcMessenger, on the main one.
        final List<BusEvent> events = new ArrayList<BusEvent>();
        // Type 2 is the event the connectivity broadcast leads to. Two deliveries with the same
        // non-null data are expected: one from the back process's own bus and one relayed to the
        // main bus.
        app.getModuleManager().register(2, new EventListener() {
            @Override
            public void onEvent(BusEvent event) {
                events.add(event);
            }
        });
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> events.size() == 2);
        assertNotNull(events.get(0).data);
        assertEquals(events.get(0).data, events.get(1).data);
    }
}
