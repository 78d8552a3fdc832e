/*
 * Deletes one favorite by id through the favorite DAO, then sends event 3, which makes listeners
 * such as FavoriteAdapter reload.
 */
package com.zenreno.reader.biz.favorite;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.dao.FavoriteDao;
import com.zenreno.reader.model.pojo.FavoriteInfo;

class FavoriteRemoveTask implements Runnable {
    final FavoriteAdapter adapter;
    final FavoriteInfo info;

    FavoriteRemoveTask(FavoriteAdapter adapter, FavoriteInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void run() {
        ((FavoriteDao) DaoManager.getDao(FavoriteDao.class))
                .deleteById(info.id);
        // Sent after the delete, so a reload already sees the row gone.
        BMSApplication.getInstance().getModuleManager()
                .sendEvent(3, (Object) null);
    }
}
