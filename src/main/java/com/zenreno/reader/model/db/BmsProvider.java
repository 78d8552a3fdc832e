/*
 * Exposes the BmsDatabaseHelper tables through a ContentProvider. The first path segment of each
 * URI is mapped to a table name, and the projection, selection, values and sort order are passed
 * straight to SQLiteDatabase. Only names listed in BmsDatabaseHelper.TABLES are accepted.
 */
package com.zenreno.reader.model.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * The provider behind content://com.zenreno.reader.provider/&lt;table&gt;: each path is a table of
 * BmsDatabaseHelper.
 */
public class BmsProvider extends ContentProvider {

    private static final List<String> TABLES = Arrays.asList(BmsDatabaseHelper.TABLES);

    private BmsDatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = new BmsDatabaseHelper(getContext());
        return true;
    }

    private static String getTable(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // Only the first segment is checked, so ".../bms_info/5" still maps to bms_info and the 5
        // plays no part in the query. A path with no segments or with an unlisted name throws
        // IllegalArgumentException.
        if (segments.isEmpty() || !TABLES.contains(segments.get(0))) {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        return segments.get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return helper.getReadableDatabase().query(getTable(uri), projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = helper.getWritableDatabase().insert(getTable(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure, which becomes a null Uri. Otherwise the row
        // id is appended, so inserting row 7 into .../cache returns .../cache/7.
        return rowId == -1 ? null : ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
