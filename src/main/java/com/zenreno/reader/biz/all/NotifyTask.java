package com.zenreno.reader.biz.all;

// Referenced classes of package com.zenreno.reader.biz.all:
//            MarkReadTask, BmsAdapter

class NotifyTask implements Runnable {
    /**
     * Posted to the UI thread, where adapter notifications must run.
     */
    final MarkReadTask task;

    NotifyTask(MarkReadTask markreadtask) {
        task = markreadtask;
    }

    @Override
    public void run() {
        task.adapter.notifyDataSetChanged();
    }
}
