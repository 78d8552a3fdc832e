/*
 * Checks that StatCollector stores each event as a row of the stat table, sends the rows to /stat
 * on a flush, and deletes them afterwards. rowsOf counts the rows whose payload, decoded with
 * StatCollector.UTF8, equals a key. The test increments one key twice and records a second key
 * built from parts. It then flushes a third key, parses the JSON array sent under extra.data into
 * "key=count;" text, and polls the table until the rows are gone.
 */
package com.zenreno.reader.biz.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenreno.reader.model.dao.StatDao;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.pojo.StatRecord;
import com.zenreno.reader.testing.ApiServerRule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stats kept in table stat reach /stat and leave the table. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * query(null, null) is used to scan every row of the table, and only payloads that equal the
     * key in full are counted.
     */
    private static int rowsOf(String key) {
        int rows = 0;
        for (StatRecord record : ((StatDao) DaoManager.getDao(StatDao.class)).query(null, null)) {
            rows += new String(record.payload, StatCollector.UTF8).equals(key) ? 1 : 0;
        }
        return rows;
    }

    @Test
    public void statsReachTheServerAndLeaveTheTable() throws Exception {
        StatCollector.getInstance().increment("btnClick`area``");
        StatCollector.getInstance().increment("btnClick`area``");
        // The check below expects the key favorite``bms``7, so the parts are joined with backticks
        // and the null part becomes empty.
        StatCollector.getInstance().recordStat("favorite`", "bms", null, "7");
        // Two increments leave two rows rather than one row with a count; the merging shows up
        // only in what is sent (btnClick`area``=2).
        assertEquals(2, rowsOf("btnClick`area``"));

        // The true argument makes this call also start the send; the test then waits for one /stat
        // body.
        StatCollector.getInstance().recordAndFlush("breakdown```", true);
        JSONObject body = api.awaitReceived("/stat", 1).get(0);
        JSONArray sent = new JSONArray(body.getJSONObject("extra").getString("data"));
        // Each sent entry is rendered as key=count; so that one contains check matches key and
        // count together. For example, two increments give "btnClick`area``=2;".
        String counts = "";
        for (int i = 0; i < sent.length(); i++) {
            counts += sent.getJSONObject(i).getString("key") + "=" + sent.getJSONObject(i).getInt("count") + ";";
        }
        assertTrue(counts, counts.contains("btnClick`area``=2;"));
        assertTrue(counts, counts.contains("favorite``bms``7=1;"));
        assertTrue(counts, counts.contains("breakdown```=1;"));

        // The rows are deleted some time after the send rather than at once, so the table is
        // polled for up to 10 s instead of being read once.
        long deadline = System.currentTimeMillis() + 10000;
        while (rowsOf("btnClick`area``") > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(0, rowsOf("btnClick`area``"));
        // The flushed key is gone too, although it was recorded in the same call that sent it.
        assertEquals(0, rowsOf("breakdown```"));
    }
}
