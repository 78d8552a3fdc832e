/*
 * UI-thread step of FavoriteLoadTask: it replaces the adapter's list with a fresh copy-on-write
 * list holding the loaded favorites and refreshes the view.
 */
package com.zenreno.reader.biz.favorite;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class FavoriteLoadResult implements Runnable {
    final FavoriteLoadTask task;
    final List list;

    FavoriteLoadResult(FavoriteLoadTask task, List list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public void run() {
        task.adapter.favorites = new CopyOnWriteArrayList();
        task.adapter.favorites.addAll(list);
        task.adapter.notifyDataSetChanged();
    }
}
