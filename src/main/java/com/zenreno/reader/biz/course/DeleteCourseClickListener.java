/*
 * Handles the buttons of a course's delete dialog in MyCourseActivity. Any button closes the
 * dialog, but only the delete button removes the course at the stored position and counts the
 * deletion.
 */
package com.zenreno.reader.biz.course;

import android.app.AlertDialog;
import android.view.View;

import com.zenreno.reader.R;
import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.model.pojo.CourseInfo;

class DeleteCourseClickListener implements View.OnClickListener {

    final MyCourseActivity activity;
    final AlertDialog dialog;
    /**
     * List position captured when the dialog was built; it must still point at the same course
     * when the button is pressed.
     */
    final int position;

    DeleteCourseClickListener(MyCourseActivity activity, AlertDialog dialog,
            int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (v.getId() == R.id.btn_delete) {
            CourseInfo info = activity.adapter.removeCourse(position);
            StatCollector.getInstance().increment("btnDelete`myCourse`"+info.id+"`");
        }
    }

}
