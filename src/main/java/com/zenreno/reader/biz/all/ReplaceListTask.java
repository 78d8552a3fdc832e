package com.zenreno.reader.biz.all;

import java.util.ArrayList;

// Referenced classes of package com.zenreno.reader.biz.all:
//            HandleBmsInfoTask

class ReplaceListTask
    implements Runnable {
    final ArrayList items;
    final HandleBmsInfoTask task;

    ReplaceListTask(HandleBmsInfoTask handlebmsinfotask, ArrayList arraylist) {
        task = handlebmsinfotask;
        items = arraylist;
    }

    @Override
    public void run() {
        // An empty or missing response keeps the current rows instead of clearing the list.
        if (items != null && items.size() > 0)
            task.fragment.adapter.replaceItems(items);
    }
}
