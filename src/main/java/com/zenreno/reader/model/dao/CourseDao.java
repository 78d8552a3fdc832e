/*
 * Maps CourseInfo objects to and from rows of a content-provider table, using the application
 * context taken at construction. Every operation goes through the ContentResolver with the URI
 * from getContentUri(), which subclasses override to run the same code against another table. Each
 * public operation catches and logs exceptions instead of throwing, so callers get sentinel
 * results: -1 from insertAll, 0 from the deletes and count, and an empty or partial list from the
 * queries. Both queries share queryCourses, which reads columns by fixed position, so the
 * provider's column order must match the indices used there.
 */
package com.zenreno.reader.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.model.pojo.CourseInfo;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.util.LocalInfoDao;

import java.util.ArrayList;
import java.util.List;

public class CourseDao {

    /**
     * Default table URI; subclasses switch tables by overriding getContentUri, not by changing
     * this constant.
     */
    private static final Uri COURSE_URI = Uri.parse("content://com.zenreno.reader.provider/course_info");

    /**
     * Set once in the constructor to the application instance, and shared by subclasses for all
     * resolver calls.
     */
    protected Context context;

    /**
     * Protected, so instances come only from subclasses or classes in this package.
     */
    protected CourseDao() {
        context = BMSApplication.getInstance();
    }

    /**
     * Bulk insert records
     *
     * @return inserted count, -1 on failure
     */
    public final long insertAll(List<CourseInfo> list) {
        // ret stays -1 for a null or empty list, and also when building the values or the bulk
        // insert throws.
        long ret = -1;
        if (list != null && list.size() > 0) {
            // One ContentValues is built per element, in list order; the keys below are the
            // provider's column names.
            ContentValues[] cvs = new ContentValues[list.size()];
            try {
                for(int i = 0; i < cvs.length; i++) {
                    ContentValues cv = new ContentValues();
                    CourseInfo o = list.get(i);
                    cv.put("id", o.id);
                    cv.put("title", o.title);
                    cv.put("summary", o.summary);
                    cv.put("time", o.time);
                    cv.put("icon_url", o.iconUrl);
                    cv.put("file_url", o.fileUrl);
                    cv.put("file_type", o.fileType);
                    cv.put("comment_count", o.commentCount);
                    cv.put("view_count", o.viewCount);
                    cv.put("apply_count", o.applyCount);
                    cv.put("html_url", o.courseUrl);
                    cv.put("catalog_type", o.catalogType);
                    cv.put("phone", o.phone);
                    cv.put("deadline", o.deadline);
                    cv.put("area", o.area);
                    cv.put("area_code", o.areaCode);
                    cv.put("like_count", o.likeCount);
                    cv.put("dislike_count", o.dislikeCount);
                    cv.put("is_readed", o.isRead);
                    cv.put("extend1", o.extend1);
                    cv.put("extend2", o.extend2);
                    cvs[i] = cv;
                }
                // The URI comes from getContentUri, so an overriding subclass inserts into its own
                // table; the result is the row count the provider reports.
                int result = context.getContentResolver().bulkInsert(getContentUri(), cvs);
                Logger.debug("result: " + result);
                ret = result;
            } catch (Exception e) {
                Logger.warn(e);
            }
        }
        return ret;
    }

    /**
     * Delete record by specific ID
     *
     * @return delete result, 0 on failure
     */
    public int deleteById(long id) {
        int result = 0;
        try {
            // For deleteById(42) the selection is id=42; the provider's count of removed rows is
            // returned, which is 0 when nothing matches.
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
     * Delete all
     *
     * @return delete result, 0 on failure
     */
    public int deleteAll() {
        int result = 0;
        try {
            // A null selection removes every row in the table behind getContentUri.
            result = context.getContentResolver().delete(getContentUri(),
                    null, null);
            Logger.debug("CourseDAO#removeAll result: " + result);
        } catch (Exception e) {
            Logger.warn(e);
            result = 0;
        }
        return result;
    }

    /**
     * Count records
     *
     * @return records count, 0 on failure
     */
    public int count() {
        Cursor cursor = null;
        try {
            // Only _id is projected, because just the row count is needed.
            cursor = context.getContentResolver().query(getContentUri(), new String[] {
                    "_id"
            }, null, null, null);
            // The finally block still closes the cursor after this value is computed.
            return cursor != null ? cursor.getCount() : 0;
        } catch (Exception e) {
            Logger.warn(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only when the query threw.
        return 0;
    }

    /**
     * Query all records
     *
     * @return records list
     */
    public final List<CourseInfo> queryAll() {
        // A null selection returns every row.
        return queryCourses(null);
    }

    /**
     * Query record by specific area code
     *
     * @return records list
     */
    public final List<CourseInfo> queryByAreaCode(int area_code) {
        // For example, an area code of 310 gives the selection area_code=310.
        return queryCourses("area_code=" + area_code);
    }

    /**
     * Queries with the given selection, a null projection and the default order, then converts
     * each row into a CourseInfo.
     */
    private final List<CourseInfo> queryCourses(String selection) {
        List<CourseInfo> ret = new ArrayList<CourseInfo>();
        Cursor cursor = null;
        CourseInfo o;
        try {
            cursor = context.getContentResolver().query(
                    getContentUri(), null, selection, null, null);
            // moveToFirst returns false for an empty result, which leaves the list empty.
            if (cursor != null && cursor.moveToFirst()) {
                // Iterate each row to convert POJOs
                while (!cursor.isAfterLast()) {
                    o = new CourseInfo();
                    // Columns are read by position. Indices from 1 onward follow the key order
                    // used in insertAll, index 0 is never read, and index 19 (is_readed) is
                    // skipped. Reordering the table's columns would shift every field.
                    o.id = cursor.getLong(1);
                    o.title = cursor.getString(2);
                    o.summary = cursor.getString(3);
                    o.time = cursor.getString(4);
                    o.iconUrl = cursor.getString(5);
                    o.fileUrl = cursor.getString(6);
                    o.fileType = cursor.getInt(7);
                    o.commentCount = cursor.getInt(8);
                    o.viewCount = cursor.getInt(9);
                    o.applyCount = cursor.getInt(10);
                    o.courseUrl = cursor.getString(11);
                    o.catalogType = cursor.getInt(12);
                    o.phone = cursor.getString(13);
                    o.deadline = cursor.getString(14);
                    o.area = cursor.getString(15);
                    o.areaCode = cursor.getInt(16);
                    o.likeCount = cursor.getInt(17);
                    o.dislikeCount = cursor.getInt(18);
                    // The read state comes from LocalInfoDao for this id, not from the cursor.
                    o.isRead = LocalInfoDao.getReadState(o.id);
                    o.extend1 = cursor.getInt(20);
                    o.extend2 = cursor.getString(21);
                    ret.add(o);
                    // Advancing here is what eventually makes isAfterLast true and ends the loop.
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // An exception during iteration keeps the rows already added, so the caller gets a
            // partial list.
            Logger.warn(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Overridable hook; every resolver call in this class resolves its table through it.
     */
    protected Uri getContentUri() {
        return COURSE_URI;
    }
}
