/*
 * Replaces the stored feed with the adapter's current items in the background: every stored row is
 * deleted and the list reinserted, which LoadAdTask reads back on the next start.
 */
package com.zenreno.reader.biz.all;

import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.dao.BmsInfoDao;

import java.util.List;

class RefreshLocalTask implements Runnable {
    final AllFragment fragment;

    RefreshLocalTask(AllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List list = fragment.adapter.getItems();
        BmsInfoDao bmsinfodao = (BmsInfoDao)DaoManager.getDao(BmsInfoDao.class);
        bmsinfodao.deleteAll();
        bmsinfodao.insertAll(list);
    }
}
