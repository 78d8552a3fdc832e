/*
 * UI-thread step of CourseApplySubmitTask that sets the activity's apply button to the applied
 * label.
 */
package com.zenreno.reader.biz.detail;

class CourseApplyUiUpdater implements Runnable {
    final CourseApplySubmitTask parent;

    CourseApplyUiUpdater(CourseApplySubmitTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.applyButton.setText("已报名");
    }
}
