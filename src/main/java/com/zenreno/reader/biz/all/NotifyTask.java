/*
 * Posted to the UI thread by MarkReadTask so the list redraws with the new read state.
 */
package com.zenreno.reader.biz.all;

class NotifyTask implements Runnable {
    final MarkReadTask task;

    NotifyTask(MarkReadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.adapter.notifyDataSetChanged();
    }
}
