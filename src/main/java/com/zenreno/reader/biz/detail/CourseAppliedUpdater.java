/*
 * UI-thread step of CourseAppliedCheck that sets the activity's apply button to the applied label.
 */
package com.zenreno.reader.biz.detail;

class CourseAppliedUpdater implements Runnable {
    final CourseAppliedCheck parent;

    CourseAppliedUpdater(CourseAppliedCheck parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.applyButton.setText("已报名");
    }
}
