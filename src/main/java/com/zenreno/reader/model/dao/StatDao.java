/*
 * Records and reads StatRecord rows in the provider's stat table, mapping payload, priority,
 * timestamp, kind and label to the data, priority, insert_time, extend1 and extend2 columns.
 * Unlike the course DAOs, it uses STAT_URI directly and passes selection arguments for its
 * filtered query. deleteByIds instead concatenates a list built by the caller. Exceptions are
 * logged and become -1, 0 or a possibly partial list.
 */
package com.zenreno.reader.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.model.pojo.StatRecord;
import com.zenreno.reader.module.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class StatDao {
    /**
     * Every method here uses this URI directly; there is no overridable hook.
     */
    private static final Uri STAT_URI = Uri.parse("content://com.zenreno.reader.provider/stat");

    private Context context;

    /**
     * Private, so instances can only be created inside this class.
     */
    private StatDao() {
        context = BMSApplication.getInstance();
    }

    /**
     * Insert a record
     *
     * @return 1 on success, -1 on failure
     */
    public long insert(StatRecord o) {
        long ret = -1;
        try {
            ContentValues cv = new ContentValues();
            cv.put("data", o.payload);
            cv.put("priority", o.priority);
            cv.put("insert_time", o.timestamp);
            cv.put("extend1", o.kind);
            cv.put("extend2", o.label);
            Uri uri = context.getContentResolver().insert(STAT_URI, cv);
            Logger.debug("result: " + uri);
            // Gives 1 when the provider returns a row URI, and -1 for a null URI; a null o throws,
            // is caught, and also leaves -1.
            ret = (uri == null ? -1 : 1);
        } catch (Exception e) {
            Logger.warn(e);
        }
        return ret;
    }

    /**
     * Priority 1 matches on extend1 only; any other priority matches on both.
     */
    public List<StatRecord> queryByPriorityAndExtend(int extend1, int priority) {
        // For example, extend1 3 with priority 1 queries extend1=? with ["3"], while priority 2
        // queries priority=? AND extend1=? with ["2","3"].
        if (priority == 1) {
            return query("extend1=?", new String[] {
                String.valueOf(extend1)
            });
        } else {
            return query("priority=? AND extend1=?",
                    new String[] {
                        String.valueOf(priority),
                        String.valueOf(extend1)
                    });
        }
    }

    public List<StatRecord> query(String selection, String[] selectionArgs) {
        List<StatRecord> ret = new ArrayList<StatRecord>();
        Cursor cursor = null;
        try {
            // The null projection returns all columns; their order must match the positions read
            // below.
            cursor = context.getContentResolver().query(STAT_URI, null, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Iterate each row to convert POJOs
                while (!cursor.isAfterLast()) {
                    // Columns 0 to 5 go to the StatRecord constructor in that order, with column 1
                    // read as a blob.
                    ret.add(new StatRecord(cursor.getInt(0), cursor.getBlob(1), cursor.getInt(2),
                            cursor.getLong(3), cursor.getInt(4), cursor.getString(5)));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.warn(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    public int deleteByIds(String ids) {
        int result = 0;
        try {
            result = context.getContentResolver().delete(STAT_URI,
                    "_id in " + ids, null);
            Logger.debug("result: " + result);
        } catch (Exception e) {
            Logger.warn(e);
            result = 0;
        }
        return result;
    }
}
