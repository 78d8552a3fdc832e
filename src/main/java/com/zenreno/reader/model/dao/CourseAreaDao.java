/*
 * Stores area records with id, area code, name and pinyin through the provider's course_area URI.
 * insertAll bulk-inserts AreaInfo items, getByAreaCode returns the first row for one code, getAll
 * reads every row and deleteAll clears the table. The two readers map cursor columns 1 to 4 onto
 * AreaInfo in the order insertAll writes them. Failures are logged and reported as -1, null, an
 * empty list or 0.
 */
package com.zenreno.reader.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.model.pojo.AreaInfo;
import com.zenreno.reader.module.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CourseAreaDao {
    public static final Uri courseAreaUri = Uri.parse("content://com.zenreno.reader.provider/course_area");

    private Context context;

    private CourseAreaDao() {
        this.context = BMSApplication.getInstance();
    }

    /**
     * Null or empty input returns -1 before any resolver call. areaPinyin is written to the
     * first_pingyin column, and each element must be an AreaInfo, or the cast fails and -1 comes
     * back.
     */
    public long insertAll(List data) {
        if (data == null || data.size() <= 0) {
            return -1;
        }

        long result = -1;
        try {
            int size = data.size();
            ContentValues[] values = new ContentValues[size];
            for (int i = 0; i < size; i++) {
                ContentValues v = new ContentValues();
                AreaInfo areaInfo = (AreaInfo) data.get(i);
                v.put("id", areaInfo.id);
                v.put("area_code", areaInfo.areaCode);
                v.put("area", areaInfo.area);
                v.put("first_pingyin", areaInfo.areaPinyin);
                values[i] = v;
            }

            result = context.getContentResolver().bulkInsert(courseAreaUri, values);
            Logger.debug("result: " + result);
        } catch (Exception e) {
            Logger.warn(e);
            result = -1;
        }

        return result;
    }

    /**
     * Builds the selection from the int code, so only exact matches count. When several rows share
     * a code only the first is returned, and no match, a null cursor or an exception gives null.
     * The cursor is closed in finally even on the early return.
     */
    public AreaInfo getByAreaCode(int areaCode) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(courseAreaUri, null, "area_code=" + areaCode, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    AreaInfo areaInfo = new AreaInfo();
                    areaInfo.id = cursor.getLong(1);
                    areaInfo.areaCode = cursor.getInt(2);
                    areaInfo.area = cursor.getString(3);
                    areaInfo.areaPinyin = cursor.getString(4);
                    return areaInfo;
                }
            }
        } catch (Exception e) {
            Logger.warn(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Walks the cursor from the first row until isAfterLast, so an empty table gives an empty list
     * rather than null.
     */
    public List getAll() {
        List data = new ArrayList();

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(courseAreaUri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        if (!cursor.isAfterLast()) {
                            AreaInfo areaInfo = new AreaInfo();
                            areaInfo.id = cursor.getLong(1);
                            areaInfo.areaCode = cursor.getInt(2);
                            areaInfo.area = cursor.getString(3);
                            areaInfo.areaPinyin = cursor.getString(4);
                            data.add(areaInfo);
                        } else {
                            break;
                        }
                        cursor.moveToNext();
                    } while (true);
                }
            }
        } catch (Exception e) {
            Logger.warn(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return data;
    }

    /**
     * Returns the deleted-row count, with an exception also reported as 0.
     */
    public int deleteAll() {
        int result = 0;
        try {
            result = context.getContentResolver().delete(courseAreaUri, null, null);
            Logger.debug("result: " + result);
        } catch (Exception e) {
            Logger.warn(e);
            result = 0;
        }

        return result;
    }
}
