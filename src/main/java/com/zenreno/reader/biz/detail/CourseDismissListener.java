/*
 * Makes the course detail's apply button visible again whenever the dialog this listener is
 * attached to is dismissed, however it closes, and logs the dismissal at debug level.
 */
package com.zenreno.reader.biz.detail;

import android.content.DialogInterface;
import android.view.View;

import com.zenreno.reader.module.log.Logger;

class CourseDismissListener implements DialogInterface.OnDismissListener {
    final DetailCourseActivity activity;

    CourseDismissListener(DetailCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.applyButton.setVisibility(View.VISIBLE);
        Logger.debug("course_apply_dialog onDismiss");
    }
}
