/*
 * Fills the adapter with the stored items on the UI thread, but only while it is still empty, so a
 * faster network refresh is not overwritten.
 */
package com.zenreno.reader.biz.all;

import java.util.List;

class UpdateAdapterTask implements Runnable {
    final List list;
    final LoadAdTask task;

    UpdateAdapterTask(LoadAdTask task, List list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public void run() {
        if (task.fragment.adapter.getCount() == 0)
            task.fragment.adapter.addItems(list);
    }
}
