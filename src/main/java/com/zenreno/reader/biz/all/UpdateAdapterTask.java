package com.zenreno.reader.biz.all;

import java.util.List;

// Referenced classes of package com.zenreno.reader.biz.all:
//            LoadAdTask

class UpdateAdapterTask implements Runnable {
    final List list;
    final LoadAdTask task;

    UpdateAdapterTask(LoadAdTask loadadtask, List list1) {
        task = loadadtask;
        list = list1;
    }

    @Override
    public void run() {
        // Fills only an empty adapter, so rows already loaded from the network are not duplicated
        // or replaced.
        if (task.fragment.adapter.getCount() == 0)
            task.fragment.adapter.addItems(list);
    }
}
