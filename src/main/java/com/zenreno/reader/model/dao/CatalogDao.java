/*
 * Stores catalog entries through the provider's catalog URI: insertAll bulk-inserts a list of
 * CatalogInfo, getAll reads them back and deleteAll clears the table. Errors are logged and mapped
 * to -1, an empty list or 0.
 */
package com.zenreno.reader.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.model.pojo.CatalogInfo;
import com.zenreno.reader.module.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CatalogDao {
	public static final Uri catalogUri = Uri.parse("content://com.zenreno.reader.provider/catalog");
	
	private Context context;
	
	private CatalogDao() {
		this.context = BMSApplication.getInstance();
	}
	
	/**
	 * Null or empty input returns -1 without a resolver call; every element must be a CatalogInfo,
	 * or the cast fails and -1 is returned.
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
				CatalogInfo catalogInfo = (CatalogInfo) data.get(index);
				v.put("id", catalogInfo.id);
				v.put("catalog_type", catalogInfo.catalogType);
				v.put("catalog_name", catalogInfo.catalogName);
				v.put("extend1", catalogInfo.extend1);
				v.put("extend2", catalogInfo.extend2);
				values[index] = v;
			}
			
			result = context.getContentResolver().bulkInsert(catalogUri, values);
			Logger.debug("result: " + result);
		} catch (Exception e) {
			Logger.warn(e);
			result = -1;
		}
		
		return result;
	}
	
	/**
	 * Columns are read by position from 1 to 5, skipping column 0. Rows whose catalog name is null
	 * or empty are logged as errors and left out, so the list can be shorter than the table; an
	 * empty cursor yields an empty list.
	 */
	public List getAll() {
		List data = new ArrayList();
		
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(catalogUri, null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						if (!cursor.isAfterLast()) {
							CatalogInfo catalogInfo = new CatalogInfo();
							catalogInfo.id = cursor.getLong(1);
							catalogInfo.catalogType = cursor.getInt(2);
							catalogInfo.catalogName = cursor.getString(3);
							catalogInfo.extend1 = cursor.getInt(4);
							catalogInfo.extend2 = cursor.getString(5);
							if (TextUtils.isEmpty(catalogInfo.catalogName)) {
								Logger.error("catalog_name is null: " + catalogInfo);
							} else {
								data.add(catalogInfo);
							}							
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
	 * Returns the number of rows removed; an exception also yields 0.
	 */
	public int deleteAll() {
		int result = 0;
		try {
			result = context.getContentResolver().delete(catalogUri, null, null);
			Logger.debug("result: " + result);
		} catch (Exception e) {
			Logger.warn(e);
			result = 0;
		}
		
		return result;
	}
}
