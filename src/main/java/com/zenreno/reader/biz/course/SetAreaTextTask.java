/*
 * Sets the area button label on the UI thread, using the name LoadLocalDataTask resolved off it.
 */
package com.zenreno.reader.biz.course;

class SetAreaTextTask implements Runnable {

    final LoadLocalDataTask task;
    final String areaName;

    SetAreaTextTask(LoadLocalDataTask task, String areaName) {
        this.task = task;
        this.areaName = areaName;
    }

    @Override
    public void run() {
        task.fragment.areaButton.setText(areaName);

    }
}
