/*
 * Runs on the UI thread after a load-more reply: it appends the fetched page to the adapter, or
 * shows a short toast when the page came back null or empty.
 */
package com.zenreno.reader.biz.all;

import android.widget.Toast;

import java.util.ArrayList;

class AppendListTask
    implements Runnable {
    final ArrayList items;
    final HandleBmsInfoTask task;

    AppendListTask(HandleBmsInfoTask task, ArrayList items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public void run() {
        if (items != null && items.size() > 0)
            task.fragment.adapter.addItems(items);
        else
            Toast.makeText(task.fragment.activity, "\u6CA1\u6709\u6570\u636E\u4E86", Toast.LENGTH_SHORT).show();
    }
}
