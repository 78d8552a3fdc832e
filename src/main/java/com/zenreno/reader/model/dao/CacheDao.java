/*
 * Keeps string values with an expiry time under string keys through the provider's cache URI. put
 * inserts one row, and get reads back value and expire_time for a key as a CacheEntry. The private
 * constructor takes the context from the application singleton.
 */
package com.zenreno.reader.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.module.bitmapcache.CacheEntry;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.util.CommonUtils;

public class CacheDao {

	protected static final Uri cacheUri = Uri.parse("content://com.zenreno.reader.provider/cache");

	private Context context;

	private CacheDao() {
		context = BMSApplication.getInstance();
	}

	/**
	 * The key goes in as a selection argument and only the first matching row is used. No match or
	 * any exception, which is printed rather than logged, makes the method return null.
	 */
	public CacheEntry get(String key) {
		Cursor cursor = null;
		try {
			key = CommonUtils.escapeSingleQuotes(key);
			cursor = context.getContentResolver().query(cacheUri,
					new String[] { "value", "expire_time" },
					"key=?",
					new String[] { key }, null);
			if (cursor.moveToFirst()) {
				if (!cursor.isAfterLast()) {
					String value = cursor.getString(0);
					Logger.debug("Value: " + value);
					long expireTime = cursor.getLong(1);
					return new CacheEntry(value, expireTime, 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}

	/**
	 * Returns true only when the provider hands back a row URI. The key is stored escaped, as get
	 * looks it up; the value is stored as given.
	 */
	public boolean put(String key, String value, long expireTime) {
		boolean result = false;
		try {
			ContentValues values = new ContentValues();
			key = CommonUtils.escapeSingleQuotes(key);
			values.put("key", key);
			values.put("value", value);
			values.put("expire_time", expireTime);
			Uri uri = context.getContentResolver().insert(cacheUri, values);
			Logger.debug("result: " + uri);
			if (uri != null) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
