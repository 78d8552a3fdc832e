/*
 * Stores and reads applied-course records through the content provider at the apply_course_info
 * URI, as a CourseDao subclass that supplies that URI through getContentUri. insertCourseInfo maps
 * one CourseInfo to a row. deleteById and existsById match on the id column that insert fills,
 * count tallies rows, and getAll hands off to the inherited queryAll. Each method here catches any
 * exception, logs it and returns a fallback value instead of throwing.
 */
package com.zenreno.reader.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zenreno.reader.model.pojo.CourseInfo;
import com.zenreno.reader.module.log.Logger;

import java.util.List;

public class ApplyCourseDao extends CourseDao {

	private static final Uri applyCourseUri = Uri
			.parse("content://com.zenreno.reader.provider/apply_course_info");

	/**
	 * Matches the stored id column, not _id, and returns the resolver's deleted-row count; an
	 * exception yields 0, the same as no match.
	 */
	@Override
	public int deleteById(long dbId) {
		int result = 0;
		try {
			result = context.getContentResolver().delete(getContentUri(),
					"id=" + dbId, null);
			Logger.debug("result: " + result);
		} catch (Exception e) {
			Logger.warn(e);
			result = 0;
		}

		return result;
	}

	/**
	 * Returns 1 when the provider gives back a row URI and -1 otherwise, not a row id; the course
	 * URL is stored in the html_url column.
	 */
	public final long insertCourseInfo(CourseInfo courseInfo) {
		long result = -1;
		try {
			ContentValues values = new ContentValues();
			values.put("id", courseInfo.id);
			values.put("title", courseInfo.title);
			values.put("summary", courseInfo.summary);
			values.put("time", courseInfo.time);
			values.put("icon_url", courseInfo.iconUrl);
			values.put("file_url", courseInfo.fileUrl);
			values.put("file_type", courseInfo.fileType);
			values.put("comment_count", courseInfo.commentCount);
			values.put("view_count", courseInfo.viewCount);
			values.put("apply_count", courseInfo.applyCount);
			values.put("html_url", courseInfo.courseUrl);
			values.put("catalog_type", courseInfo.catalogType);
			values.put("phone", courseInfo.phone);
			values.put("deadline", courseInfo.deadline);
			values.put("area", courseInfo.area);
			values.put("area_code", courseInfo.areaCode);
			values.put("like_count", courseInfo.likeCount);
			values.put("dislike_count", courseInfo.dislikeCount);
			values.put("is_readed", courseInfo.isRead);
			values.put("extend1", courseInfo.extend1);
			values.put("extend2", courseInfo.extend2);
			Uri uri = context.getContentResolver().insert(getContentUri(),
					values);
			Logger.debug("result: " + uri);
			if (uri != null) {
				result = 1;
			}
		} catch (Exception e) {
			Logger.warn(e);
		}

		return result;
	}

	@Override
	protected Uri getContentUri() {
		return applyCourseUri;
	}

	public final List getAll() {
		return super.queryAll();
	}

	/**
	 * Queries only _id for rows whose id column equals the argument; the result is true when at
	 * least one row comes back, and false on no match, a null cursor or an exception.
	 */
	public boolean existsById(long bmsId) {
		boolean result = false;

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(getContentUri(),
					new String[] {"_id"},
					"id" + "=" + bmsId,
					null, null);
			if (cursor != null) {
				result = cursor.getCount() > 0;
				return result;
			}
		} catch (Exception e) {
			Logger.warn(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Counts rows by fetching only _id for the whole table; a null cursor or an exception gives 0,
	 * the same as an empty table.
	 */
	@Override
	public int count() {
		int result = 0;

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(getContentUri(),
					new String[] {"_id"},
					null,
					null, null);
			if (cursor != null) {
				result = cursor.getCount();
				return result;
			}
		} catch (Exception e) {
			Logger.warn(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

}
