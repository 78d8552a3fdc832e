/*
 * Background half of a type-8 bus event: it marks the first adapter item whose id matches as read,
 * then always posts a NotifyTask to redraw, whether or not a match was found.
 */
package com.zenreno.reader.biz.all;

import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.pojo.BmsInfo;

import java.util.Iterator;

class MarkReadTask implements Runnable {
    final BmsAdapter adapter;
    final long id;

    MarkReadTask(BmsAdapter adapter, long id) {
        this.adapter = adapter;
        this.id = id;
    }

    @Override
    public void run() {
        Iterator iterator = adapter.items.iterator();
        do {
            if (!iterator.hasNext())
                break;
            BmsInfo bmsinfo = (BmsInfo) iterator.next();
            if (bmsinfo.id != id)
                continue;
            bmsinfo.isRead = 1;
            break;
        } while (true);
        TaskRunner.runOnUiThread(new NotifyTask(this));
    }
}
