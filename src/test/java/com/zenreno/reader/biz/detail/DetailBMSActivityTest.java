/*
 * Checks DetailBMSActivity and BMSADBrowserActivity under Robolectric. The first test builds the
 * item screen from an intent carrying a BmsInfo and toggles the favourite, counting rows in the
 * favorite_info table through the content provider. It then plays a failed load and a successful
 * load through the WebViewClient the activity installed. The second test builds both screens with
 * no intent and checks that they finish and survive a late page callback after destroy.
 */
package com.zenreno.reader.biz.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenreno.reader.R;
import com.zenreno.reader.model.pojo.BmsInfo;
import com.zenreno.reader.testing.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

/** An item's page, its favourite in table favorite_info, the reload button after a failed load, and a screen without its item. */
@RunWith(RobolectricTestRunner.class)
public class DetailBMSActivityTest {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void favouriteGoesOnAndOffAndReloadFollowsAFailedLoad() {
        BmsInfo info = new BmsInfo();
        info.id = 10;
        info.title = "item";
        info.summary = "summary";
        info.catalogType = 2;
        // The WebView must load exactly this URL.
        info.htmlUrl = server.baseUrl() + "/page/item/10";
        // The item travels under the extra key bms_info.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailBMSActivity.class).putExtra("bms_info", info);
        DetailBMSActivity detail = Robolectric.buildActivity(DetailBMSActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) detail.findViewById(R.id.container)).getChildAt(0);
        ShadowWebView web = Shadows.shadowOf(webView);
        assertEquals(info.htmlUrl, web.getLastLoadedUrl());

        // The favourite icon sits in the action bar's custom view, not in the content layout.
        View favorite = detail.getActionBar().getCustomView().findViewById(R.id.favorite_icon);
        favorite.performClick();
        // Each click flips the favourite: one row for id 10, then none.
        assertEquals(1, favorites(10));
        favorite.performClick();
        assertEquals(0, favorites(10));

        // An error reported between start and finish must leave the failure layout showing once
        // the page finishes.
        web.getWebViewClient().onPageStarted(webView, info.htmlUrl, null);
        web.getWebViewClient().onReceivedError(webView, -2, "unreachable", info.htmlUrl);
        web.getWebViewClient().onPageFinished(webView, info.htmlUrl);
        View failed = detail.findViewById(R.id.loadingFailLayout);
        assertEquals(View.VISIBLE, failed.getVisibility());
        // The reload count is compared against this baseline, so earlier reloads do not matter.
        int reloads = web.getReloadInvocations();
        detail.findViewById(R.id.toolbar_reload).performClick();
        assertEquals(reloads + 1, web.getReloadInvocations());
        // A load that reports no error must hide the failure layout and show the WebView again.
        web.getWebViewClient().onPageStarted(webView, info.htmlUrl, null);
        web.getWebViewClient().onPageFinished(webView, info.htmlUrl);
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void screensOpenedWithoutTheirItemCloseAndTheirBlankPageStartsCleanly() {
        for (Class<? extends Activity> screen : Arrays.asList(DetailBMSActivity.class, BMSADBrowserActivity.class)) {
            // With no intent there is no item, and the screen must finish during setup.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            assertTrue(controller.get().isFinishing());
            WebView webView = (WebView) ((ViewGroup) controller.get().findViewById(R.id.container)).getChildAt(0);
            // destroy comes before the callback, which must then return without throwing.
            controller.destroy();
            // The WebView reports the start of the blank page loaded at destroy.
            Shadows.shadowOf(webView).getWebViewClient().onPageStarted(webView, "about:blank", null);
        }
    }

    /**
     * Counts the favorite_info rows with that id through the app's content provider; the cursor is
     * closed in finally, even if getCount throws.
     */
    private static int favorites(long id) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.zenreno.reader.provider/favorite_info"), null, "id=?",
                new String[] { String.valueOf(id) }, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
