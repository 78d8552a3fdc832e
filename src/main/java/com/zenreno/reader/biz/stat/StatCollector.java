package com.zenreno.reader.biz.stat;

import com.zenreno.reader.model.dao.StatDao;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.pojo.StatRecord;

import java.nio.charset.Charset;

/**
 * Business stats. Every count is a row of table stat whose data is its key, four parts joined by
 * back-ticks ("btnClick`area``"); StatFlushThread sends the rows to /stat, counted per key, and
 * deletes what was sent.
 */
public class StatCollector {
    /** extend1 of the rows kept here. */
    static final int KIND_BUSINESS = 0;
    static final int PRIORITY_NORMAL = 0;
    static final int PRIORITY_URGENT = 2;
    static final Charset UTF8 = Charset.forName("UTF-8");

    private static StatCollector instance;

    private StatCollector() {
    }

    public static synchronized StatCollector getInstance() {
        if (instance == null) {
            instance = new StatCollector();
        }
        return instance;
    }

    /** Counts one more of key. */
    public void increment(String key) {
        save(key, PRIORITY_NORMAL);
    }

    /** Counts one more of the four parts a, b, c and d. */
    public void recordStat(String a, String b, String c, String d) {
        increment(part(a) + "`" + part(b) + "`" + part(c) + "`" + part(d));
    }

    /** Counts one more of key and, when now is true, sends the stats at once. */
    public void recordAndFlush(String key, boolean now) {
        save(key, now ? PRIORITY_URGENT : PRIORITY_NORMAL);
        if (now) {
            StatFlushThread.flushNow();
        }
    }

    private static String part(String value) {
        return value == null ? "" : value;
    }

    private void save(String key, int priority) {
        StatDao dao = (StatDao) DaoManager.getDao(StatDao.class);
        dao.insert(new StatRecord(0, key.getBytes(UTF8), priority, System.currentTimeMillis(),
                KIND_BUSINESS, null));
    }
}
