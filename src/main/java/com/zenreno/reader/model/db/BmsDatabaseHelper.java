/*
 * Creates the schema of "bms.db" at version 1. The bms_info and bms_all_info tables share
 * BMS_COLUMNS, course_info and apply_course_info share COURSE_COLUMNS, and the other five tables
 * spell out their own columns. Every table has an auto-increment _id key. SQLiteOpenHelper runs
 * onCreate only when the file does not exist yet, so editing these statements leaves databases
 * already on a device as they were; onUpgrade is empty.
 */
package com.zenreno.reader.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database. The DAOs in model.dao read whole rows by column position, so the
 * column order of each table is part of their contract.
 */
public class BmsDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "bms.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, and onUpgrade
     * currently changes nothing.
     */
    private static final int DB_VERSION = 1;

    /**
     * Both bms tables use this list, so their column positions are identical, and a column
     * inserted in the middle shifts every later position in both tables.
     */
    private static final String BMS_COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,"
            + " title TEXT, summary TEXT, time TEXT, icon_url TEXT, file_url TEXT, file_type INTEGER,"
            + " comment_count INTEGER, view_count INTEGER, html_url TEXT, catalog_type INTEGER,"
            + " like_count INTEGER, dislike_count INTEGER, is_readed INTEGER, extend1 INTEGER,"
            + " extend2 TEXT)";

    /**
     * Same as BMS_COLUMNS plus apply_count after view_count, and phone, deadline, area and
     * area_code after catalog_type. Positions from html_url onward therefore differ between the
     * two lists.
     */
    private static final String COURSE_COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,"
            + " title TEXT, summary TEXT, time TEXT, icon_url TEXT, file_url TEXT, file_type INTEGER,"
            + " comment_count INTEGER, view_count INTEGER, apply_count INTEGER, html_url TEXT,"
            + " catalog_type INTEGER, phone TEXT, deadline TEXT, area TEXT, area_code INTEGER,"
            + " like_count INTEGER, dislike_count INTEGER, is_readed INTEGER, extend1 INTEGER,"
            + " extend2 TEXT)";

    /** Table names, each one a path of content://com.zenreno.reader.provider/. */
    static final String[] TABLES = {
            "bms_info", "bms_all_info", "course_info", "apply_course_info", "favorite_info",
            "catalog", "course_area", "cache", "stat"
    };

    public BmsDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bms_info " + BMS_COLUMNS);
        db.execSQL("CREATE TABLE bms_all_info " + BMS_COLUMNS);
        db.execSQL("CREATE TABLE course_info " + COURSE_COLUMNS);
        db.execSQL("CREATE TABLE apply_course_info " + COURSE_COLUMNS);
        // Has neither the count columns nor is_readed, so its positions match neither shared list
        // even where the names agree.
        db.execSQL("CREATE TABLE favorite_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,"
                + " title TEXT, summary TEXT, time TEXT, icon_url TEXT, file_url TEXT,"
                + " file_type INTEGER, html_url TEXT, catalog_type INTEGER, phone TEXT,"
                + " deadline TEXT, area TEXT, area_code INTEGER, extend1 INTEGER, extend2 TEXT)");
        db.execSQL("CREATE TABLE catalog (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,"
                + " catalog_type INTEGER, catalog_name TEXT, extend1 INTEGER, extend2 TEXT)");
        db.execSQL("CREATE TABLE course_area (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,"
                + " area_code INTEGER, area TEXT, first_pingyin TEXT)");
        // One row per key: a newer put replaces the older one.
        db.execSQL("CREATE TABLE cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " key TEXT UNIQUE ON CONFLICT REPLACE, value TEXT, expire_time INTEGER)");
        db.execSQL("CREATE TABLE stat (_id INTEGER PRIMARY KEY AUTOINCREMENT, data BLOB,"
                + " priority INTEGER, insert_time INTEGER, extend1 INTEGER, extend2 TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
