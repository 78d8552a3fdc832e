/*
 * Writes, reads and deletes BmsInfo rows through the content provider, with getUri choosing the
 * target URI so a subclass can redirect every method here to another table. insertAll bulk-inserts
 * a list, queryByCatalogType rebuilds BmsInfo objects from cursor columns by position, and the two
 * delete methods remove rows by catalog type or all of them. The protected constructor limits
 * creation to subclasses and the package, and context comes from the application singleton.
 * Failures are logged and turned into -1, 0 or an empty list.
 */
package com.zenreno.reader.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.model.pojo.BmsInfo;
import com.zenreno.reader.model.pojo.CourseInfo;
import com.zenreno.reader.module.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class BaseBmsInfoDao {

	protected Context context = BMSApplication.getInstance();

	private final Uri bmsInfoUri = Uri.parse("content://com.zenreno.reader.provider/bms_info");

	protected BaseBmsInfoDao() {

	}

	/**
	 * Null or empty input returns -1 before the resolver is touched; otherwise one ContentValues
	 * per item goes into a single bulkInsert, so a three-item list returns the resolver's count
	 * for those three rows. Each item must be a BmsInfo, or the cast throws and the result is -1.
	 */
	public long insertAll(List data) {
		if (data == null || data.size() <= 0) {
			return -1;
		}

		long result = -1;
		try {
			int size = data.size();
			ContentValues[] values = new ContentValues[size];
			for (int index = 0; index < size; ++index) {
				ContentValues v = new ContentValues();
				BmsInfo bmsInfo = (BmsInfo) data.get(index);
				v.put("id", bmsInfo.id);
				v.put("title", bmsInfo.title);
				v.put("summary", bmsInfo.summary);
				v.put("time", bmsInfo.time);
				v.put("icon_url", bmsInfo.iconUrl);
				v.put("file_url", bmsInfo.fileUrl);
				v.put("file_type", bmsInfo.fileType);
				v.put("comment_count", bmsInfo.commentCount);
				v.put("view_count", bmsInfo.viewCount);
				// A CourseInfo supplies its courseUrl for html_url in place of the inherited
				// htmlUrl.
				v.put("html_url", bmsInfo instanceof CourseInfo ? ((CourseInfo) bmsInfo).courseUrl : bmsInfo.htmlUrl);
				v.put("catalog_type", bmsInfo.catalogType);
				v.put("like_count", bmsInfo.likeCount);
				v.put("dislike_count", bmsInfo.dislikeCount);
				v.put("is_readed", bmsInfo.isRead);
				v.put("extend1", bmsInfo.extend1);
				v.put("extend2", bmsInfo.extend2);
				values[index] = v;
			}

			result = context.getContentResolver().bulkInsert(getUri(), values);
			Logger.debug("result: " + result);
		} catch (Exception e) {
			Logger.warn(e);
			result = -1;
		}

		return result;
	}

	protected Uri getUri() {
		return bmsInfoUri;
	}

	/**
	 * Reads columns by index, so the provider's column order must match: 1 is id through 13
	 * dislike count, then 15 and 16 for the extend fields, with columns 0 and 14 not read. An
	 * empty cursor gives an empty list.
	 */
	public final List queryByCatalogType(int catalogType) {
		List data = new ArrayList();

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(getUri(), null,
					"catalog_type=" + catalogType, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						if (!cursor.isAfterLast()) {
							BmsInfo bmsInfo = new BmsInfo();
							bmsInfo.id = cursor.getLong(1);
							bmsInfo.title = cursor.getString(2);
							bmsInfo.summary = cursor.getString(3);
							bmsInfo.time = cursor.getString(4);
							bmsInfo.iconUrl = cursor.getString(5);
							bmsInfo.fileUrl = cursor.getString(6);
							bmsInfo.fileType = cursor.getInt(7);
							bmsInfo.commentCount = cursor.getInt(8);
							bmsInfo.viewCount = cursor.getInt(9);
							bmsInfo.htmlUrl = cursor.getString(10);
							bmsInfo.catalogType = cursor.getInt(11);
							bmsInfo.likeCount = cursor.getInt(12);
							bmsInfo.dislikeCount = cursor.getInt(13);
							// the read state is looked up by id instead of taken from the cursor
							bmsInfo.isRead = com.zenreno.reader.util.LocalInfoDao
									.getReadState(bmsInfo.id);
							bmsInfo.extend1 = cursor.getInt(15);
							bmsInfo.extend2 = cursor.getString(16);
							data.add(bmsInfo);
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

	public final int deleteByCatalogType(int catalogType) {
		int result = 0;
		try {
			result = context.getContentResolver().delete(getUri(),
					"catalog_type=" + catalogType, null);
			Logger.debug("result: " + result);
		} catch (Exception e) {
			Logger.warn(e);
			result = 0;
		}

		return result;
	}

	public final int deleteAll() {
		int result = 0;
		try {
			result = context.getContentResolver().delete(getUri(), null, null);
			Logger.debug("result: " + result);
		} catch (Exception e) {
			Logger.warn(e);
			result = 0;
		}

		return result;
	}
}
