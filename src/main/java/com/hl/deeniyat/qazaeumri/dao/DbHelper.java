/*
 * Opens the app's SQLite database and, on first creation, builds one QAZAE_UMRI table holding a
 * row per date with a numeric NAMAZ_STATUS; version 1 defines no upgrade steps.
 */
package com.hl.deeniyat.qazaeumri.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "qazaeumri.db";
    private static final int DATABASE_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only when the database file is first created; an existing file keeps the table it
        // already has.
        String CREATE_QAZAEUMRI_TABLE = "CREATE TABLE QAZAE_UMRI ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "NAMAZ_DATE DATE, "
                + "NAMAZ_STATUS NUMBER"
                + ")";
        database.execSQL(CREATE_QAZAEUMRI_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
