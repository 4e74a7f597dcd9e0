/*
 * SQLite helper for radio.db at schema version 1. Its about table holds a copy of
 * Constants.itemAbout, which addtoAbout writes.
 */
package com.braralia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braralia.item.ItemAbout;

/**
 * Local database; its "about" table keeps the app details from the last get_app_details.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "radio.db";
    public static final String TABLE_ABOUT = "about";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names must match the keys addtoAbout puts in its ContentValues, or the
        // insert fails.
        db.execSQL("CREATE TABLE " + TABLE_ABOUT + " (name TEXT, logo TEXT, version TEXT, author TEXT, contact TEXT, email TEXT, website TEXT, description TEXT, developed TEXT, privacy TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards the stored details and recreates an empty table; raising the version
        // in the constructor triggers it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ABOUT);
        onCreate(db);
    }

    /**
     * Replaces the stored app details with Constants.itemAbout, so the table holds one row.
     */
    public void addtoAbout() {
        // Constants.itemAbout must be set before this is called, since every getter below reads
        // it.
        ItemAbout about = Constants.itemAbout;
        ContentValues values = new ContentValues();
        values.put("name", about.getAppName());
        values.put("logo", about.getAppLogo());
        values.put("version", about.getAppVersion());
        values.put("author", about.getAuthor());
        values.put("contact", about.getContact());
        values.put("email", about.getEmail());
        values.put("website", about.getWebsite());
        values.put("description", about.getDescription());
        values.put("developed", about.getDevelopedBy());
        values.put("privacy", about.getPrivacyPolicy());

        SQLiteDatabase db = getWritableDatabase();
        // For example, two calls still leave one row. Delete and insert are not in a transaction,
        // so a failed insert leaves the table empty.
        db.delete(TABLE_ABOUT, null, null);
        db.insert(TABLE_ABOUT, null, values);
    }
}
