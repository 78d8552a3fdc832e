/*
 * Drives the settings flow under Robolectric, starting from the home activity's options menu. The
 * item titled with R.string.setting is selected, and the intent it starts builds SettingActivity.
 * On that screen the test checks four things: the no-image toggle is written to the application
 * preferences and read back by a fresh instance, clearing the cache shows a toast, the shortcut
 * button broadcasts an install request aimed at UserGuideActivity, and feedback opens
 * FeedbackActivity. The feedback form is then submitted empty and then filled, and the /stat
 * bodies the rule's server received are checked. The steps run in order because each later intent
 * is taken from the shadow's queue of started activities.
 */
package com.zenreno.reader.biz.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.zenreno.reader.R;
import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.biz.feedback.FeedbackActivity;
import com.zenreno.reader.biz.home.BMSHomeActivity;
import com.zenreno.reader.biz.welcome.UserGuideActivity;
import com.zenreno.reader.testing.ApiServerRule;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** Settings, opened from home. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Starts a local API server before each test and points the app's base URL at it; the feedback
     * submission is read back from this server.
     */
    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void switchIsSavedCacheShortcutAndFeedbackWork() throws Exception {
        // setup() runs create, start and resume, so the options menu is built on a live activity.
        BMSHomeActivity home = Robolectric.buildActivity(BMSHomeActivity.class).setup().get();
        // RoboMenu is a Robolectric menu that onCreateOptionsMenu fills directly, without a real
        // window.
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        // Items are matched by title text, not by id. If no title equals R.string.setting, nothing
        // starts, the next started intent is null, and the component check fails.
        for (int i = 0; i < menu.size(); i++) {
            if (home.getString(R.string.setting).equals(menu.getItem(i).getTitle().toString())) {
                home.onOptionsItemSelected(menu.getItem(i));
            }
        }
        // getNextStartedActivity returns the intent the home activity asked to start and removes
        // it from the shadow's queue.
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();

        // The no-image switch is saved and shown as saved the next time.
        ((ToggleButton) settings.findViewById(R.id.checkNoImage)).performClick();
        // The key is read with a false default, so the check fails whether the click stored false
        // or stored nothing.
        assertTrue(BMSApplication.getInstance().getPreferences().getBoolean("2g3g_no_image", false));
        // This second instance is built without the intent, so its checked state can only come
        // from the stored preference, not from the first instance.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((ToggleButton) again.findViewById(R.id.checkNoImage)).isChecked());

        // Clearing the cache is checked only through the text of the toast it shows.
        settings.findViewById(R.id.btnClearCache).performClick();
        assertEquals("\u6E05\u695A\u7F13\u5B58", ShadowToast.getTextOfLatestToast());

        // No launcher holds a shortcut yet: one is asked for, opening the launcher activity.
        settings.findViewById(R.id.btnCreateShortCut).performClick();
        // getBroadcastIntents lists every intent broadcast through the application so far; the
        // last one is taken as this click's request.
        List<Intent> sent = Shadows.shadowOf(settings.getApplication()).getBroadcastIntents();
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(settings.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(UserGuideActivity.class.getName(), target.getComponent().getClassName());

        // The intent queue is read from the settings activity this time, not from home.
        settings.findViewById(R.id.btnFeedback).performClick();
        Intent feedback = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
        // The action bar title is compared with R.string.setting_feedback, so FeedbackActivity
        // must have an action bar.
        assertEquals(screen.getString(R.string.setting_feedback), screen.getActionBar().getTitle().toString());

        // An empty text sends nothing; a text and an address go to /stat at once and the screen closes.
        screen.findViewById(R.id.feedback_submit_btn).performClick();
        // A screen that stays open means the empty submission was refused locally.
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.feedback_content_et)).setText("字太小了");
        ((EditText) screen.findViewById(R.id.feedback_email_et)).setText("reader@example.com");
        screen.findViewById(R.id.feedback_submit_btn).performClick();
        assertTrue(screen.isFinishing());
        // awaitReceived waits up to 10 s for one /stat body, idling the main looper. The stat text
        // sits as a string under extra.data.
        String stats = server.awaitReceived("/stat", 1).get(0).getJSONObject("extra").getString("data");
        // The payload is passed as the assertion message so that a failure prints all of it. The
        // feedback fields are joined by backticks.
        assertTrue(stats, stats.contains("feedback`字太小了`reader@example.com`"));
        // An empty submission would have produced a "feedback```" record; its absence shows the
        // empty press sent nothing.
        assertFalse(stats, stats.contains("feedback```"));
    }
}
