/*
 * Stores and reads FavoriteInfo rows in a separate favorites table. It reuses CourseDao's context
 * and resolver access and overrides getContentUri, so inherited methods such as deleteAll, count
 * and insertAll also act on the favorites table. It adds a single-row insert, a full-list query
 * and an existence check by id, all logging exceptions and returning -1, 0, false or a partial
 * list. The favorites layout read by queryFavorites is shorter than the course layout: it stops at
 * index 15.
 */
package com.zenreno.reader.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zenreno.reader.model.pojo.FavoriteInfo;
import com.zenreno.reader.module.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The implicit default constructor calls CourseDao's protected constructor, which sets context.
 */
public class FavoriteDao extends CourseDao {
    /**
     * Returned by the overriding getContentUri.
     */
    private static final Uri FAVORITE_URI = Uri.parse("content://com.zenreno.reader.provider/favorite_info");

    /**
     * Insert a record
     *
     * @return 1 on success, -1 on failure
     */
    public long insert(FavoriteInfo o) {
        // Stays -1 when o is null, because the first put then throws and the exception is caught.
        long ret = -1;
        try {
            ContentValues cv = new ContentValues();
            cv.put("id", o.id);
            cv.put("title", o.title);
            cv.put("summary", o.summary);
            cv.put("time", o.time);
            cv.put("icon_url", o.iconUrl);
            cv.put("file_url", o.fileUrl);
            cv.put("file_type", o.fileType);
            cv.put("html_url", o.htmlUrl);
            cv.put("catalog_type", o.catalogType);
            cv.put("phone", o.phone);
            cv.put("deadline", o.deadline);
            cv.put("area", o.area);
            cv.put("area_code", o.areaCode);
            cv.put("extend1", o.extend1);
            cv.put("extend2", o.extend2);
            // insert returns the new row's URI or null; only that distinction is kept, and any row
            // id in the URI is dropped.
            Uri uri = context.getContentResolver().insert(getContentUri(), cv);
            Logger.debug("result: " + uri);
            ret = (uri == null ? -1 : 1);
        } catch (Exception e) {
            Logger.warn(e);
        }
        return ret;
    }

    /**
     * Delete record by specific ID
     *
     * @return delete result, 0 on failure
     */
    @Override
    public int deleteById(long id) {
        // Acts on the favorites table through getContentUri; for example, deleteById(7) removes
        // favorites whose id column is 7 and returns how many were removed.
        int result = 0;
        try {
            result = context.getContentResolver().delete(getContentUri(),
                    "id=" + id, null);
            Logger.debug("result: " + result);
        } catch (Exception e) {
            Logger.warn(e);
            result = 0;
        }
        return result;
    }

    /**
     * Query all records
     *
     * @return records list
     */
    public final List<FavoriteInfo> queryFavorites() {
        List<FavoriteInfo> ret = new ArrayList<FavoriteInfo>();
        Cursor cursor = null;
        FavoriteInfo o;
        try {
            // With no projection and no selection, this returns every favorite in the provider's
            // default order.
            cursor = context.getContentResolver().query(getContentUri(), null, null, null, null);
            if(cursor != null && cursor.moveToFirst()) {
                // Iterate each row to convert POJOs
                while (!cursor.isAfterLast()) {
                    o = new FavoriteInfo();
                    // Indices 1 to 15 follow the key order written by insert; index 0 is not read.
                    o.id = cursor.getLong(1);
                    o.title = cursor.getString(2);
                    o.summary = cursor.getString(3);
                    o.time = cursor.getString(4);
                    o.iconUrl = cursor.getString(5);
                    o.fileUrl = cursor.getString(6);
                    o.fileType = cursor.getInt(7);
                    o.htmlUrl = cursor.getString(8);
                    o.catalogType = cursor.getInt(9);
                    o.phone = cursor.getString(10);
                    o.deadline = cursor.getString(11);
                    o.area = cursor.getString(12);
                    o.areaCode = cursor.getInt(13);
                    o.extend1 = cursor.getInt(14);
                    o.extend2 = cursor.getString(15);
                    ret.add(o);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Rows converted before the exception are still returned.
            Logger.warn(e);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * True when at least one favorite has the given id column; only _id is projected. Returns
     * false on a null cursor or an exception.
     */
    public boolean existsById(long id) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(getContentUri(), new String[] {
                    "_id"
            }, "id=" + id, null, null);
            return cursor != null ? cursor.getCount() > 0 : false;
        } catch (Exception e) {
            Logger.warn(e);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Redirects every inherited CourseDao operation to the favorites table.
     */
    @Override
    protected Uri getContentUri() {
        return FAVORITE_URI;
    }
}
