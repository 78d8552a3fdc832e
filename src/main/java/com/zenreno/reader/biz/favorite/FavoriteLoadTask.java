/*
 * Queries the favorites through the favorite DAO and hands the list to FavoriteLoadResult on the
 * UI thread, so the adapter's list is replaced only there.
 */
package com.zenreno.reader.biz.favorite;

import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.dao.FavoriteDao;

import java.util.List;

class FavoriteLoadTask implements Runnable {
    final FavoriteAdapter adapter;

    FavoriteLoadTask(FavoriteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        FavoriteDao favoriteDao = (FavoriteDao) DaoManager
                .getDao(FavoriteDao.class);
        final List list = favoriteDao.queryFavorites();
        TaskRunner.runOnUiThread(new FavoriteLoadResult(this, list));
    }
}
