/*
 * Handles the submit button of the course apply dialog. It reads the name and contact fields,
 * saves them to the app preferences and closes the dialog. It then sends a course submit request,
 * passing the detail activity to execute, and logs a MobclickAgent event plus a click counter.
 */
package com.zenreno.reader.biz.detail;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.net.request.RequestFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class CourseApplyClickListener implements View.OnClickListener {
    final DetailCourseActivity activity;
    final EditText nameInput;
    final EditText contactInput;
    final AlertDialog dialog;

    CourseApplyClickListener(DetailCourseActivity activity, EditText nameInput,
                             EditText contactInput, AlertDialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.contactInput = contactInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences sp = BMSApplication.getInstance().getPreferences();
        String name = nameInput.getText().toString();
        String contact = contactInput.getText().toString();

        // Each key gets its own editor and a synchronous commit on the click thread, and both keys
        // are overwritten even when a field is empty.
        sp.edit().putString("course_apply_name", name)
                .commit();
        sp.edit().putString("course_apply_contact", contact)
                .commit();

        dialog.dismiss();

        // Name and contact go into the request exactly as typed, and the second argument is an
        // empty string.
        Request request = RequestFactory.submitCourse(activity.courseInfo.id,
                        "", name, contact);
        // The activity is handed to execute alongside the request, so the outcome of the request
        // goes back to it.
        BMSApplication.getInstance().getNetService()
                .execute(request, activity);

        Map<String, String> event = new HashMap<String, String>();
        event.put("id", String.valueOf(activity.courseInfo.id));
        event.put("catalog", String.valueOf(activity.courseInfo.catalogType));
        event.put("name", name);
        event.put("contact", contact);
        MobclickAgent.onEvent(activity, "course_apply", event);

        // The counter key is backtick-separated, e.g. course 42 gives btnClick`apply`42`.
        StatCollector.getInstance().increment(
                "btnClick`apply`" + activity.courseInfo.id + "`");
    }
}
