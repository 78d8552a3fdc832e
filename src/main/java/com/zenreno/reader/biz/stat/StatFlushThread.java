package com.zenreno.reader.biz.stat;

import android.content.Context;

import com.zenreno.reader.R;
import com.zenreno.reader.model.dao.StatDao;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.pojo.StatRecord;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.net.operation.StatOperation;
import com.zenreno.reader.net.request.RequestFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the collected stats to /stat every send_stat_interval seconds, or at once when
 * StatCollector.recordAndFlush asks; after a failed send it waits send_stat_long_interval. Rows
 * are deleted only once the server took them.
 */
public class StatFlushThread extends Thread {
    private static StatFlushThread running;

    private final Context context;
    private boolean flushRequested = false;

    private StatFlushThread(Context context) {
        super("StatFlushThread");
        this.context = context;
        setDaemon(true);
    }

    public static synchronized void start(Context context) {
        if (running != null) {
            running.interrupt();
        }
        running = new StatFlushThread(context.getApplicationContext());
        running.start();
    }

    static synchronized void flushNow() {
        if (running != null) {
            running.requestFlush();
        }
    }

    private synchronized void requestFlush() {
        flushRequested = true;
        notifyAll();
    }

    @Override
    public void run() {
        long interval = context.getResources().getInteger(R.integer.send_stat_interval) * 1000L;
        long longInterval = context.getResources().getInteger(R.integer.send_stat_long_interval) * 1000L;
        long wait = interval;
        try {
            while (!isInterrupted()) {
                synchronized (this) {
                    if (!flushRequested) {
                        wait(wait);
                    }
                    flushRequested = false;
                }
                wait = flush(context) ? interval : longInterval;
            }
        } catch (InterruptedException e) {
            // stopped by a newer start()
        }
    }

    /** Sends every stat row and deletes the ones sent; false when the send failed. */
    static synchronized boolean flush(Context context) {
        StatDao dao = (StatDao) DaoManager.getDao(StatDao.class);
        List<StatRecord> records = dao.queryByPriorityAndExtend(StatCollector.KIND_BUSINESS, 1);
        if (records.isEmpty()) {
            return true;
        }
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        StringBuilder ids = new StringBuilder("(");
        for (StatRecord record : records) {
            String key = new String(record.payload, StatCollector.UTF8);
            Integer count = counts.get(key);
            counts.put(key, count == null ? 1 : count + 1);
            ids.append(ids.length() > 1 ? "," : "").append(record.id);
        }
        ids.append(")");
        try {
            JSONArray data = new JSONArray();
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                data.put(new JSONObject().put("key", entry.getKey()).put("count", entry.getValue()));
            }
            new StatOperation().execute(context, RequestFactory.sendStat(data.toString()));
        } catch (Exception e) {
            Logger.debug("stat# send failed: " + e);
            return false;
        }
        dao.deleteByIds(ids.toString());
        return true;
    }
}
