/*
 * Points the inherited BmsInfo operations at the bms_all_info URI by overriding getUri, so
 * insertAll, queryByCatalogType and both deletes from the base class act on that table. It adds
 * getAll to read every row without a catalog filter.
 */
package com.zenreno.reader.model.dao;

import android.database.Cursor;
import android.net.Uri;

import com.zenreno.reader.model.pojo.BmsInfo;
import com.zenreno.reader.module.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class BmsInfoDao extends BaseBmsInfoDao {

	private final Uri bmsAllUri = Uri.parse("content://com.zenreno.reader.provider/bms_all_info");

	@Override
	protected Uri getUri() {
		return bmsAllUri;
	}

	/**
	 * Uses the same column mapping as queryByCatalogType in the base class, with no selection. An
	 * empty cursor, a null cursor or an exception all give an empty list, and any change to column
	 * order has to be made in both places.
	 */
	public final List getAll() {
		List data = new ArrayList();

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(getUri(), null, null,
					null, null);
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
}
