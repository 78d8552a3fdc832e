/*
 * Runs Robolectric tests on the All page of BMSHomeActivity against ApiServerRule's server: paging
 * of the pull-to-refresh list, the SlideView banner's auto-advance and the taps that open
 * BMSADBrowserActivity, opening a row in DetailBMSActivity with the read colour, the image
 * loader's memory and file caches, restarting and re-fetching downloads, and the no-image
 * preference. openHome builds a fresh home before each test and waits for the first page. Helpers
 * at the end count rows without the list's header and footer views, fake pull and scroll gestures,
 * and lay out and draw the banner so its pages ask for their images. Read marks and the shared
 * WebView persist across tests in one JVM, so tests choose rows and count calls with that in mind.
 */
package com.zenreno.reader.biz.all;

import static com.zenreno.reader.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenreno.reader.R;
import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.biz.base.ui.BMSPullToRefreshListView;
import com.zenreno.reader.biz.base.ui.SlideView;
import com.zenreno.reader.biz.detail.BMSADBrowserActivity;
import com.zenreno.reader.biz.detail.DetailBMSActivity;
import com.zenreno.reader.biz.home.BMSHomeActivity;
import com.zenreno.reader.model.download.DownloadManager;
import com.zenreno.reader.model.download.DownloadStorage;
import com.zenreno.reader.model.pojo.AdInfo;
import com.zenreno.reader.model.pojo.BmsInfo;
import com.zenreno.reader.module.bitmapcache.ImageCallback;
import com.zenreno.reader.module.bitmapcache.ImageLoader;
import com.zenreno.reader.testing.ApiServerRule;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Page All on home: its list, its banner, opening a row, banner images and the no-image switch. */
@RunWith(RobolectricTestRunner.class)
public class AllPageTest {
    @Rule
    public ApiServerRule server = new ApiServerRule();
    private BMSHomeActivity home;
    private BMSPullToRefreshListView ptr;
    private ListView list;

    @Before
    public void openHome() throws Exception {
        // setup takes the activity through create, start and resume. The rows live in the ListView
        // that the pull-to-refresh wrapper holds.
        home = Robolectric.buildActivity(BMSHomeActivity.class).setup().get();
        ptr = (BMSPullToRefreshListView) home.findViewById(R.id.lvAll);
        list = ptr.getRefreshableView();
        // The first page of /getBMS (10 rows, newest first) below the banner header.
        waitFor(() -> rows() == 10 && !ptr.isRefreshing());
    }

    @Test
    public void listRefreshesAndLoadsOlderRowsUntilNoneAreLeft() throws Exception {
        // The list is newest first, so the first row has id 120. A pull-down refresh sends a
        // second /getBMS and still shows 10 rows.
        assertEquals(120L, row(0).id);
        pullDown();
        assertTrue(ptr.isRefreshing());
        server.awaitReceived("/getBMS", 2);
        waitFor(() -> !ptr.isRefreshing());
        assertEquals(10, rows());
        // Reaching the end loads older rows. The server's next page adds 8, making 18 with id 10
        // last, and that request names its starting point in extra.oldestId, which is 60 here.
        scrollToEnd();
        waitFor(() -> rows() == 18);
        assertEquals(10L, row(17).id);
        assertEquals(60L, last(server.received("/getBMS")).getJSONObject("extra").getLong("oldestId"));
        // A second scroll to the end gets nothing older. The page shows a toast, whose text is
        // written as Unicode escapes, and the count stays at 18.
        scrollToEnd();
        waitFor(() -> "\u6CA1\u6709\u6570\u636E\u4E86".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(18, rows());
    }

    @Test
    public void bannerSlidesByItselfAndATapOpensTheAdPage() throws Exception {
        SlideView slide = (SlideView) home.findViewById(R.id.slideViewAll);
        waitFor(() -> slide.getDataCount() == 3);
        // Laid out below the top of its parent, its pages still start at its own top.
        slide.layout(0, 40, 480, 280);
        assertEquals(0, slide.getChildAt(0).getTop());
        int first = slide.getCurrentPosition();
        // Three seconds of main-looper time let the banner's timer move to another page.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3000));
        assertNotEquals(first, slide.getCurrentPosition());

        View page = ((ViewSwitcher) slide.getChildAt(0)).getCurrentView();
        long t = SystemClock.uptimeMillis();
        // DOWN then UP at the same point 50 ms apart is a tap. The page opens the ad browser with
        // the AdInfo under "bms_ad".
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(BMSADBrowserActivity.class.getName(), intent.getComponent().getClassName());
        AdInfo ad = intent.getParcelableExtra("bms_ad");

        BMSADBrowserActivity browser = Robolectric.buildActivity(BMSADBrowserActivity.class, intent).setup().get();
        ShadowWebView web = webOf(browser);
        assertEquals(ad.url, web.getLastLoadedUrl());
        // Once canGoBack is true, a finished page enables the toolbar's back button.
        web.setCanGoBack(true);
        web.getWebViewClient().onPageFinished(null, ad.url);
        assertTrue(browser.findViewById(R.id.toolbar_back).isEnabled());
        // The WebView is the app's one shared WebView: count from here.
        int backs = web.getGoBackInvocations();
        int reloads = web.getReloadInvocations();
        browser.findViewById(R.id.toolbar_back).performClick();
        browser.findViewById(R.id.toolbar_refresh).performClick();
        assertEquals(backs + 1, web.getGoBackInvocations());
        assertEquals(reloads + 1, web.getReloadInvocations());
    }

    @Test
    public void aLoneBannerAdOpensOnATap() throws Exception {
        SlideView slide = (SlideView) home.findViewById(R.id.slideViewAll);
        waitFor(() -> slide.getDataCount() == 3);
        // A single ad with id 301 and no icon replaces the three served ads. draw lays it out 480
        // px wide so it can take the tap, and idle runs the click that the tap posts.
        AdInfo ad = new AdInfo();
        ad.id = 301;
        ad.url = server.baseUrl() + "/page/ad/301";
        slide.setData(java.util.Collections.singletonList(ad));
        draw(slide, 480);
        long t = SystemClock.uptimeMillis();
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(BMSADBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ad.url, ((AdInfo) intent.getParcelableExtra("bms_ad")).url);
        // The ad has no icon, but its page opens.
        BMSADBrowserActivity browser = Robolectric.buildActivity(BMSADBrowserActivity.class, intent).setup().get();
        assertEquals(ad.url, webOf(browser).getLastLoadedUrl());
    }

    @Test
    public void aHomeThatIsDestroyedNoLongerMarksItsRowsRead() throws Exception {
        // A second home is built. The wait needs more than one data row, because the count must
        // exceed headers plus footers plus one.
        ActivityController<BMSHomeActivity> closed = Robolectric.buildActivity(BMSHomeActivity.class).setup();
        ListView rows = ((BMSPullToRefreshListView) closed.get().findViewById(R.id.lvAll)).getRefreshableView();
        waitFor(() -> rows.getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount() + 1);
        // The second row: another test here opens the first, and read marks outlive a test.
        BmsInfo info = (BmsInfo) rows.getItemAtPosition(rows.getHeaderViewsCount() + 1);
        // Both homes list the same row, but each holds its own BmsInfo object.
        assertEquals(row(1).id, info.id);
        assertEquals(0, info.isRead);
        // After destroy, event 8 for this id marks the row read in the live home. The sleep and
        // the idle give any late delivery to the destroyed home time to run, and its object must
        // still read 0.
        closed.destroy();
        BMSApplication.getInstance().getModuleManager().sendEvent(8, info.id);
        waitFor(() -> row(1).isRead == 1);
        Thread.sleep(100);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, info.isRead);
    }

    @Test
    public void tappedRowOpensItsPageAndShowsAsRead() throws Exception {
        // The first data row comes after the header views. getView is called again after the click
        // to read the title's new colour, which changes from black_4s to black_5s.
        int position = list.getHeaderViewsCount();
        TextView title = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tvItemMainListTitle);
        assertEquals(home.getResources().getColor(R.color.black_4s), title.getCurrentTextColor());
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        title = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tvItemMainListTitle);
        assertEquals(home.getResources().getColor(R.color.black_5s), title.getCurrentTextColor());

        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(DetailBMSActivity.class.getName(), intent.getComponent().getClassName());
        DetailBMSActivity detail = Robolectric.buildActivity(DetailBMSActivity.class, intent).setup().get();
        // The detail screen loads the page of row 120 in the shared WebView.
        assertEquals(server.baseUrl() + "/page/item/120", webOf(detail).getLastLoadedUrl());
    }

    @Test
    public void bannerImageIsDownloadedOnceThenServedFromTheCache() throws Exception {
        SlideView slide = (SlideView) home.findViewById(R.id.slideViewAll);
        waitFor(() -> slide.getDataCount() == 3);
        // The banner's current page takes loaded images as an ImageCallback.
        ImageCallback page = (ImageCallback) ((ViewSwitcher) slide.getChildAt(0)).getCurrentView();
        String url = server.baseUrl() + "/img/ad1.png";
        File file = new File(ImageLoader.getCacheFileName(home, url));
        // draw and load are repeated until load returns a bitmap. The early calls start the
        // download, and a later call finds the image cached.
        waitFor(() -> draw(slide, 480) && ImageLoader.load(url, page, 480, 240, 0f) != null);
        long saved = file.lastModified();
        assertTrue(file.length() > 0);
        // The banner at another size is not in memory: it comes from the saved file, not a new download.
        Thread.sleep(50);
        waitFor(() -> draw(slide, 400) && ImageLoader.load(url, page, 400, 200, 0f) != null);
        assertEquals(saved, file.lastModified());

        // Releasing the banner's images drops them from memory at every size.
        slide.releaseAdImages();
        // The key combines the URL with the width and height, so this checks the size first
        // loaded.
        assertNull(BMSApplication.getInstance().getImageCache().get(ImageLoader.buildKey(url, 480, 240)));
    }

    @Test
    public void aDownloadTheServerDoesNotResumeStartsOverAndADeletedOneIsFetchedAgain() throws Exception {
        SlideView slide = (SlideView) home.findViewById(R.id.slideViewAll);
        waitFor(() -> slide.getDataCount() == 3);
        ImageCallback page = (ImageCallback) ((ViewSwitcher) slide.getChildAt(0)).getCurrentView();
        // These are the exact bytes the server sends for ad2.png.
        byte[] served = Files.readAllBytes(new File("stubs/com/zenreno/stub/api/img/ad2.png").toPath());
        String url = server.baseUrl() + "/img/ad2.png?resume";
        File file = new File(ImageLoader.getCacheFileName(home, url));
        file.getParentFile().mkdirs();
        // A .tmp file next to the cache file stands for a broken download. After the load the
        // cache file matches the served bytes exactly, so the partial data was not kept at its
        // front.
        Files.write(new File(file.getPath() + ".tmp").toPath(), "partial".getBytes());
        waitFor(() -> ImageLoader.load(url, page, 300, 150, 0f) != null);
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));

        // Without a file name the file goes to the download folder, which is watched for deletions.
        DownloadManager downloads = DownloadManager.getInstance();
        // With a null name the file is saved in the download dir under the URL's hashCode. It is
        // deleted right after starting, and repeated starts must fetch it again.
        String other = url + "&deleted";
        File named = new File(DownloadStorage.getDownloadDir(home), String.valueOf(other.hashCode()));
        assertTrue(downloads.startDownload(other, null));
        assertTrue(named.delete());
        waitFor(() -> downloads.startDownload(other, null) && named.exists());
        assertArrayEquals(served, Files.readAllBytes(named.toPath()));
    }

    @Test
    public void noBannerDownloadWhileTheNoImageSwitchIsOn() throws Exception {
        SlideView slide = (SlideView) home.findViewById(R.id.slideViewAll);
        waitFor(() -> slide.getDataCount() == 3);
        ImageCallback page = (ImageCallback) ((ViewSwitcher) slide.getChildAt(0)).getCurrentView();
        // With this preference on, load must not fetch the image, so 500 ms later no cache file
        // exists.
        BMSApplication.getInstance().getPreferences().edit().putBoolean("2g3g_no_image", true).commit();
        String url = server.baseUrl() + "/img/ad1.png?switch";
        ImageLoader.load(url, page, 300, 150, 0f);
        Thread.sleep(500);
        assertFalse(new File(ImageLoader.getCacheFileName(home, url)).exists());
    }

    /**
     * A height spec of 0 is UNSPECIFIED. The view is laid out at width by width/2 and drawn into a
     * bitmap so its pages request images. It returns true so it can be chained with && inside a
     * waitFor condition.
     */
    private static boolean draw(SlideView slide, int width) {
        slide.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
        slide.layout(0, 0, width, width / 2);
        slide.draw(new Canvas(Bitmap.createBitmap(width, width / 2, Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** The shared WebView that a detail screen put first in its container. */
    static ShadowWebView webOf(android.app.Activity activity) {
        // Child 0 of the container is where the detail screens put the shared WebView.
        return Shadows.shadowOf((WebView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0));
    }

    private static <T> T last(java.util.List<T> list) {
        return list.get(list.size() - 1);
    }

    private int rows() {
        // The banner header and the list footer are views too, so they are taken out of the count.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private BmsInfo row(int i) {
        return (BmsInfo) list.getItemAtPosition(list.getHeaderViewsCount() + i);
    }

    private void pullDown() {
        long t = SystemClock.uptimeMillis();
        // Presses at y 10, moves through y 40, 100 and so on up to 400 in seven steps, and lifts
        // at 400, a drag of 390 px.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 60) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private void scrollToEnd() {
        // Calls the listener directly with first visible 0 and a visible count equal to the total,
        // so the last row counts as shown. The idle state that follows triggers the load of older
        // rows.
        ptr.onScroll(list, 0, list.getCount(), list.getCount());
        ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

}
