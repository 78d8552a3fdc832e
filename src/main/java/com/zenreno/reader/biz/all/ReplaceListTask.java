/*
 * Runs on the UI thread after a refresh and swaps in the new items; a null or empty reply keeps
 * the current list.
 */
package com.zenreno.reader.biz.all;

import java.util.ArrayList;

class ReplaceListTask
    implements Runnable {
    final ArrayList items;
    final HandleBmsInfoTask task;

    ReplaceListTask(HandleBmsInfoTask task, ArrayList items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public void run() {
        if (items != null && items.size() > 0)
            task.fragment.adapter.replaceItems(items);
    }
}
